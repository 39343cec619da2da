/*
 * Binds transaction detail beans to rows that show the title, creation time and amount. Rows are
 * inflated once and then reused for other positions. Callers fill the public data list and call
 * notifyDataSetChanged. getCount and getItem read that same list, so it has to stay in step with
 * the last notify.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.DetailListBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细
 */
public class BillAdapter extends BaseAdapter {

    public List<DetailListBean> data = new ArrayList<>();
    private Context mContext;

    public BillAdapter(Context context) {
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
            // Inflation happens only for the first use of a row; later binds just refill the three
            // fields.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill, null);
        }
        TextView tv_bill_title = ViewHolder.get(convertView, R.id.tv_bill_title);
        TextView tv_bill_time = ViewHolder.get(convertView, R.id.tv_bill_time);
        TextView tv_bill_money = ViewHolder.get(convertView, R.id.tv_bill_money);
        DetailListBean bean = data.get(position);
        tv_bill_title.setText(bean.getTitle());
        tv_bill_time.setText(bean.getCreateTime());
        // The amount is shown exactly as the bean gives it, with no sign or currency added.
        tv_bill_money.setText(bean.getMoney());
        return convertView;
    }

}
