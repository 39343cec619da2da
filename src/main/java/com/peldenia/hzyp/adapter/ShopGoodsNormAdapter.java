/*
 * Feeds a list of goods style options to a list view, drawing each as a text cell and highlighting
 * the cell whose index equals selectPosition. Callers fill data and set selectPosition directly,
 * then call notifyDataSetChanged themselves, because changing either field does not redraw the
 * list.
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
import com.peldenia.hzyp.bean.GoodStyleItemsBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格 (selectPosition -1: none picked)
 */
public class ShopGoodsNormAdapter extends BaseAdapter {

    /**
     * Public and mutable; getCount and getView read it on every call, so the list should be
     * changed before notifying the adapter, not during drawing.
     */
    public List<GoodStyleItemsBean> data = new ArrayList<>();
    public int selectPosition = -1;
    private Context mContext;

    public ShopGoodsNormAdapter(Context context) {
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
            // Only a new cell is inflated here; a recycled convertView skips inflation and is
            // filled again below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_norm, null);
        }
        TextView tv_norm_item = ViewHolder.get(convertView, R.id.tv_norm_item);
        tv_norm_item.setText(data.get(position).getGoodStyle());
        // Text colour and background are set in both branches because a recycled view may still
        // carry the highlight of another row, e.g. row 0 reused for row 3 after the selection
        // moved.
        boolean selected = position == selectPosition;
        tv_norm_item.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        tv_norm_item.setBackgroundColor(selected ? Color.parseColor("#f7b606") : Color.parseColor("#eeeeee"));
        return convertView;
    }

}
