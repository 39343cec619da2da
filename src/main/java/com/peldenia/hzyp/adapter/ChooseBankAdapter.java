/*
 * Offers a fixed list of twelve bank names to pick from, colouring the row at selectedIndex with
 * the theme colour. The names sit in a public array, so getCount, getItem and getView all follow
 * whatever array is assigned to banks. selectedIndex starts at -1, so nothing is highlighted at
 * first.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.utils.ViewHolder;

/**
 * 选择开户行
 */
public class ChooseBankAdapter extends BaseAdapter {

    public String[] banks = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行",
            "招商银行", "中国邮政储蓄银行", "中信银行", "中国光大银行", "中国民生银行", "兴业银行", "浦发银行"};
    public int selectedIndex = -1;
    private Context mContext;

    public ChooseBankAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return banks.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the bank name itself, so a click handler can read the chosen name straight
        // from getItem.
        return banks[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_bank, null);
        }
        TextView tv_bank_item = ViewHolder.get(convertView, R.id.tv_bank_item);
        tv_bank_item.setText(banks[position]);
        // Both branches set a colour resource, so a reused row drops the theme colour once it no
        // longer sits at selectedIndex.
        tv_bank_item.setTextColor(mContext.getResources().getColor(
                position == selectedIndex ? R.color.themeColor : R.color.normal_text_color));
        return convertView;
    }

}
