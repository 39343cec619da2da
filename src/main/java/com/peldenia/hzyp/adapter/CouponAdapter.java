/*
 * Lists coupons showing the amount, minimum spend and end date. A single flag, usable, switches
 * every row between the normal colours and an all-grey look with a state label. The flag belongs
 * to the adapter, not to each coupon, so one list shows either usable or expired coupons. The
 * owner sets it before filling data.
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
import com.peldenia.hzyp.bean.XnCouponListBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券. usable true: normal look; false: expired look (grey).
 */
public class CouponAdapter extends BaseAdapter {

    public List<XnCouponListBean> data = new ArrayList<>();
    public boolean usable = true;
    private Context mContext;

    public CouponAdapter(Context context) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null);
        }
        TextView tv_coupon_money = ViewHolder.get(convertView, R.id.tv_coupon_money);
        TextView tv_coupon_full = ViewHolder.get(convertView, R.id.tv_coupon_full);
        TextView tv_coupon_end = ViewHolder.get(convertView, R.id.tv_coupon_end);
        TextView tv_coupon_state = ViewHolder.get(convertView, R.id.tv_coupon_state);
        XnCouponListBean bean = data.get(position);
        tv_coupon_money.setText("¥ " + bean.getMoney());
        // The minimum spend is wrapped in fixed text before and after the value.
        tv_coupon_full.setText("满" + bean.getFullMoney() + "可用");
        tv_coupon_end.setText("有效期至 " + bean.getEndTime());
        // One grey is shared by all three texts in the expired look.
        int grey = Color.parseColor("#cccccc");
        // Each colour is set in both modes, so a reused row never keeps the look of the other
        // mode.
        tv_coupon_money.setTextColor(usable ? Color.parseColor("#f7b606") : grey);
        tv_coupon_full.setTextColor(usable ? Color.parseColor("#333333") : grey);
        tv_coupon_end.setTextColor(usable ? Color.parseColor("#999999") : grey);
        // The state label appears only in the expired look and is hidden with GONE otherwise.
        tv_coupon_state.setVisibility(usable ? View.GONE : View.VISIBLE);
        return convertView;
    }

}
