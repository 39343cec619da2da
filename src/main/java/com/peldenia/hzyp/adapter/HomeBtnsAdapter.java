/*
 * Shows the home category buttons, each made of an icon and a label taken from two parallel lists.
 * The count comes from data alone, so dataName must hold at least as many entries as data, and the
 * entries at the same index belong together. getItem returns the icon id, not the label.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页行业分类: data holds mipmap ids, dataName the labels at the same positions.
 */
public class HomeBtnsAdapter extends BaseAdapter {

    public List<Integer> data = new ArrayList<>();
    public List<String> dataName = new ArrayList<>();
    private Context mContext;

    public HomeBtnsAdapter(Context context) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_btn, null);
        }
        ImageView iv_btn_icon = ViewHolder.get(convertView, R.id.iv_btn_icon);
        TextView tv_btn_name = ViewHolder.get(convertView, R.id.tv_btn_name);
        // Each value in data is used directly as a drawable resource id.
        iv_btn_icon.setImageResource(data.get(position));
        // The label is read at the same index as the icon; this relies on the two lists being
        // filled in the same order.
        tv_btn_name.setText(dataName.get(position));
        return convertView;
    }

}
