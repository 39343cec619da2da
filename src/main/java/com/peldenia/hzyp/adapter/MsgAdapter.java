/*
 * Binds message beans to rows showing the title, creation time and content. Rows are inflated once
 * and then reused. Owners fill the public data list and call notifyDataSetChanged; getCount and
 * getItem follow that list.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.SysMessageListBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息 / 返现通知
 */
public class MsgAdapter extends BaseAdapter {

    public List<SysMessageListBean> data = new ArrayList<>();
    private Context mContext;

    public MsgAdapter(Context context) {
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
            // Reused rows skip inflation; the title, time and content are all rewritten, so
            // nothing from an earlier message remains.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg, null);
        }
        TextView tv_msg_title = ViewHolder.get(convertView, R.id.tv_msg_title);
        TextView tv_msg_time = ViewHolder.get(convertView, R.id.tv_msg_time);
        TextView tv_msg_content = ViewHolder.get(convertView, R.id.tv_msg_content);
        SysMessageListBean bean = data.get(position);
        tv_msg_title.setText(bean.getTitle());
        tv_msg_time.setText(bean.getCreateTime());
        tv_msg_content.setText(bean.getContent());
        return convertView;
    }

}
