/*
 * Binds shop beans to rows showing the image, name, address, distance and rebate percentage. The
 * same adapter serves several shop lists. Screens such as SearchShopActivity replace data, call
 * notifyDataSetChanged, and read data by position when a row is tapped. Rows are inflated once,
 * and every field is rewritten on each bind.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.ShopItemsBean;
import com.peldenia.hzyp.utils.StringUtil;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表 (home, nearby, shop list, related shops, collected shops)
 */
public class HomeShopAdapter extends BaseAdapter {

    public List<ShopItemsBean> data = new ArrayList<>();
    private Context mContext;

    public HomeShopAdapter(Context context) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_shop, null);
        }
        ImageView iv_shop_image = ViewHolder.get(convertView, R.id.iv_shop_image);
        TextView tv_item_shop_name = ViewHolder.get(convertView, R.id.tv_item_shop_name);
        TextView tv_shop_address = ViewHolder.get(convertView, R.id.tv_shop_address);
        TextView tv_shop_distance = ViewHolder.get(convertView, R.id.tv_shop_distance);
        TextView tv_shop_back_per = ViewHolder.get(convertView, R.id.tv_shop_back_per);
        ShopItemsBean bean = data.get(position);
        // Glide loads the shop image in the background with the logo mipmap as placeholder,
        // cropped to fill the view.
        Glide.with(mContext).load(bean.getShopImage())
                .centerCrop().placeholder(R.mipmap.logo)
                .crossFade()
                .into(iv_shop_image);
        tv_item_shop_name.setText(bean.getShopName());
        tv_shop_address.setText(bean.getAddress());
        // The distance is formatted by StringUtil.twoDecimalPoint and "km" is appended with no
        // space, so a result of "1.50" shows as "1.50km".
        tv_shop_distance.setText(StringUtil.twoDecimalPoint(bean.getDistance()) + "km");
        // The rebate value is placed between fixed text and a percent sign, so a backPer of 5
        // shows as "返利 5%".
        tv_shop_back_per.setText("返利 " + bean.getBackPer() + "%");
        return convertView;
    }

}
