/*
 * Shows collected goods with image, name and price. In edit mode each cell also shows a checkbox
 * whose state is kept by position in chosePos. The owner flips canEdit and calls
 * notifyDataSetChanged to show or hide the boxes. chosePos starts empty, and a position that was
 * never written reads as false, so every box starts unchecked. Because position is the only key,
 * the checked set is tied to the current order of data.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.GoodItemsBean;
import com.peldenia.hzyp.utils.StringUtil;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商品. canEdit shows a CheckBox per cell; chosePos holds the checked positions.
 */
public class CollectGoodsAdapter extends BaseAdapter {

    public List<GoodItemsBean> data = new ArrayList<>();
    public boolean canEdit;
    public SparseBooleanArray chosePos = new SparseBooleanArray();
    private Context mContext;

    public CollectGoodsAdapter(Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_goods, null);
        }
        ImageView iv_collect_goods = ViewHolder.get(convertView, R.id.iv_collect_goods);
        TextView tv_collect_name = ViewHolder.get(convertView, R.id.tv_collect_name);
        TextView tv_collect_price = ViewHolder.get(convertView, R.id.tv_collect_price);
        CheckBox cb_collect = ViewHolder.get(convertView, R.id.cb_collect);

        GoodItemsBean bean = data.get(position);
        // Glide loads the image in the background, shows the logo mipmap until the load finishes
        // and crops it to fill the cell.
        Glide.with(mContext).load(bean.getGoodImage())
                .centerCrop().placeholder(R.mipmap.logo)
                .crossFade()
                .into(iv_collect_goods);
        tv_collect_name.setText(bean.getGoodName());
        // The price is shown behind a yen sign and a space, formatted by
        // StringUtil.twoDecimalPoint.
        tv_collect_price.setText("¥ " + StringUtil.twoDecimalPoint(bean.getCost()));

        // The box is hidden with GONE outside edit mode, but its checked state is still restored
        // below, so entries in chosePos survive leaving and re-entering edit mode.
        cb_collect.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        // Detach before restoring the state, so a recycled cell does not write into another position.
        cb_collect.setOnCheckedChangeListener(null);
        cb_collect.setChecked(chosePos.get(position));
        cb_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is final, so the listener writes back to the position this bind belongs
                // to. Unchecking stores false rather than removing the key.
                chosePos.put(position, isChecked);
            }
        });
        return convertView;
    }

}
