/*
 * Binds cash back records to rows showing the shop name, creation time and amount. Rows are
 * inflated once and then reused. Owners replace or extend the public data list and call
 * notifyDataSetChanged; getCount and getItem follow that list directly.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.CashBackListBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 返现记录
 */
public class CashBackAdapter extends BaseAdapter {

    public List<CashBackListBean> data = new ArrayList<>();
    private Context mContext;

    public CashBackAdapter(Context context) {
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
            // Reused rows skip inflation; all three fields are rewritten below, so nothing from a
            // previous position stays visible.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cash_back, null);
        }
        TextView tv_cb_shop = ViewHolder.get(convertView, R.id.tv_cb_shop);
        TextView tv_cb_time = ViewHolder.get(convertView, R.id.tv_cb_time);
        TextView tv_cb_money = ViewHolder.get(convertView, R.id.tv_cb_money);
        CashBackListBean bean = data.get(position);
        tv_cb_shop.setText(bean.getShopName());
        tv_cb_time.setText(bean.getCreateTime());
        // A plus sign is prepended to the amount as given, so a money value of "5.00" displays as
        // "+5.00".
        tv_cb_money.setText("+" + bean.getMoney());
        return convertView;
    }

}
