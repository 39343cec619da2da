/*
 * Lists bank cards showing the bank name, a masked card number and the holder's name, and
 * highlights the row at selectedIndex. selectedIndex starts at -1, which matches no position, so
 * no row is highlighted until the owner sets it and redraws the list.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.TiMoneyListBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 */
public class BankAdapter extends BaseAdapter {

    public List<TiMoneyListBean> data = new ArrayList<>();
    public int selectedIndex = -1;
    private Context mContext;

    public BankAdapter(Context context) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank, null);
        }
        TextView tv_card_bank = ViewHolder.get(convertView, R.id.tv_card_bank);
        TextView tv_card_no = ViewHolder.get(convertView, R.id.tv_card_no);
        TextView tv_card_owner = ViewHolder.get(convertView, R.id.tv_card_owner);
        TiMoneyListBean bean = data.get(position);
        String no = bean.getBankNo();
        tv_card_bank.setText(bean.getBankName());
        // Only the last four characters are kept behind a fixed mask: "12345678" becomes "****
        // **** **** 5678". A number of four characters or fewer is shown whole after the mask.
        tv_card_no.setText("**** **** **** " + (no.length() > 4 ? no.substring(no.length() - 4) : no));
        tv_card_owner.setText(bean.getRealName());
        // Both branches set a colour, so a reused row never keeps the highlight it had at a
        // previous position.
        convertView.setBackgroundColor(position == selectedIndex ? Color.parseColor("#FFF5D6") : Color.WHITE);
        return convertView;
    }

}
