/*
 * Lists promotion messages; each row has a title, creation time, body text and an image loaded by
 * Glide. The caller fills the public data list and then calls notifyDataSetChanged.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.SysMessageListBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SalesPromotionAdapter extends BaseAdapter {

    public List<SysMessageListBean> data = new ArrayList<>();
    private Context mContext;

    public SalesPromotionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every text field and the image are set on each bind, so a recycled row shows only the
     * current message. Glide shows the logo placeholder until the image at getImageUrl has loaded.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sales_promotion, null);
        }
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        SysMessageListBean bean = data.get(position);
        tv_title.setText(bean.getTitle());
        tv_time.setText(bean.getCreateTime());
        tv_content.setText(bean.getContent());
        Glide.with(mContext).load(bean.getImageUrl())
                .centerCrop().placeholder(R.mipmap.logo)
                .crossFade()
                .into(iv_pic);
        return convertView;
    }

}
