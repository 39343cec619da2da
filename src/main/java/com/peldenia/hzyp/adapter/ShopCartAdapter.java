/*
 * Displays shopping-cart lines, each with a checkbox whose state is kept in one of two
 * position-keyed maps: one for buying and one for deleting. isBuyOrDelete picks the map that the
 * boxes read from and write to. Every checkbox change updates that map and posts empty message 1
 * to the Handler. After rows are removed, renumber realigns the marks with the new positions.
 * Tapping a line opens GoodsDetailActivity for that good.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.peldenia.hzyp.activity.GoodsDetailActivity;
import com.peldenia.hzyp.bean.ShopCartListBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends BaseAdapter {

    public List<ShopCartListBean> data = new ArrayList<>();
    /**
     * Maps row position to its buy mark. Rows never toggled have no key, and
     * SparseBooleanArray.get returns false for them.
     */
    public SparseBooleanArray buyPos = new SparseBooleanArray();
    /**
     * Maps row position to its delete mark, with the same missing-key rule as buyPos.
     */
    public SparseBooleanArray delPos = new SparseBooleanArray();
    /**
     * True selects buyPos and false selects delPos. The boxes show the other map only after the
     * rows are bound again.
     */
    public boolean isBuyOrDelete = true;
    private Context mContext;
    private Handler mHandler;

    public ShopCartAdapter(Context context, Handler mHandler) {
        mContext = context;
        this.mHandler = mHandler;
    }

    /** After rows were removed (and their keys deleted), keys the marks by the rows' new positions again. */
    public void renumber() {
        // Both maps are copied first because the originals are cleared and rebuilt. valueAt walks
        // the keys in ascending order, so marks {0: true, 2: false, 3: true} become {0: true, 1:
        // false, 2: true}.
        SparseBooleanArray buy = buyPos.clone(), del = delPos.clone();
        buyPos.clear();
        delPos.clear();
        for (int i = 0; i < buy.size(); i++) buyPos.put(i, buy.valueAt(i));
        for (int i = 0; i < del.size(); i++) delPos.put(i, del.valueAt(i));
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart, null);
        }
        TextView tv_goods_name = ViewHolder.get(convertView, R.id.tv_goods_name);
        CheckBox cb_goods = ViewHolder.get(convertView, R.id.cb_goods);
        ImageView iv_goods = ViewHolder.get(convertView, R.id.iv_goods);
        TextView tv_goods_title = ViewHolder.get(convertView, R.id.tv_goods_title);
        TextView tv_norm = ViewHolder.get(convertView, R.id.tv_norm);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
        TextView tv_singlePrice = ViewHolder.get(convertView, R.id.tv_singlePrice);
        TextView tv_total_price = ViewHolder.get(convertView, R.id.tv_total_price);

        // The listener is attached before the restore below, so a reused box drops the previous
        // row's listener. A restore that flips the box then calls this listener, which writes back
        // the value just read for this position and also posts message 1.
        cb_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isBuyOrDelete) {
                    if (isChecked) {
                        buyPos.put(position, true);
                    } else {
                        buyPos.put(position, false);
                    }
                } else {
                    if (isChecked) {
                        delPos.put(position, true);
                    } else {
                        delPos.put(position, false);
                    }
                }
                // Sent after every change in either mode, including changes caused by the restore
                // during binding.
                mHandler.sendEmptyMessage(1);
            }
        });

        ShopCartListBean bean = data.get(position);
        tv_goods_name.setText(bean.getShopName());
        Glide.with(mContext).load(bean.getGoodImage())
                .centerCrop().placeholder(R.mipmap.logo)
                .crossFade()
                .into(iv_goods);
        tv_goods_title.setText(bean.getGoodName());
        tv_norm.setText("规格：" + bean.getGoodStyle());
        tv_count.setText("数量：" + bean.getGoodNum());
        tv_singlePrice.setText("¥ " + bean.getGoodCost());
        tv_total_price.setText("小计：¥ " + bean.getCost());

        // Missing keys read as false, so rows that were never marked show unchecked.
        if (isBuyOrDelete) {
            if (buyPos.get(position)) {
                cb_goods.setChecked(true);
            } else {
                cb_goods.setChecked(false);
            }
        } else {
            if (delPos.get(position)) {
                cb_goods.setChecked(true);
            } else {
                cb_goods.setChecked(false);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data at tap time rather than using the bound bean, and passes the good id
                // as "goodId" and its image as "goodImg".
                mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class)
                        .putExtra("goodId", data.get(position).getGoodId()).putExtra("goodImg", data.get(position).getGoodImage()));
            }
        });
        return convertView;
    }

}
