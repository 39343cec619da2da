/*
 * Binds partner beans to rows showing the user name, telephone and creation time. Rows are
 * inflated once and refilled on every bind. Owners fill the public data list and call
 * notifyDataSetChanged; getCount and getItem read that list directly.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.MyPartnerBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的伙伴
 */
public class JoinAdapter extends BaseAdapter {

    public List<MyPartnerBean> data = new ArrayList<>();
    private Context mContext;

    public JoinAdapter(Context context) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is available; the three fields
            // below are always overwritten, so a reused row shows only its current partner.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_join, null);
        }
        TextView tv_partner_name = ViewHolder.get(convertView, R.id.tv_partner_name);
        TextView tv_partner_phone = ViewHolder.get(convertView, R.id.tv_partner_phone);
        TextView tv_partner_time = ViewHolder.get(convertView, R.id.tv_partner_time);
        MyPartnerBean bean = data.get(position);
        tv_partner_name.setText(bean.getUserName());
        tv_partner_phone.setText(bean.getTelephone());
        tv_partner_time.setText(bean.getCreateTime());
        return convertView;
    }

}
