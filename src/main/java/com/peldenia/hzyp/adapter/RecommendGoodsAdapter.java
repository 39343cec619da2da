/*
 * Shows recommended goods as cards with an image, name, freight line, origin address and a price
 * whose integer part is enlarged. On every bind, each image's height is set from the screen width
 * before the picture is loaded, so the cards scale with the device. The caller fills the public
 * data list and then notifies the adapter.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.GoodItemsBean;
import com.peldenia.hzyp.utils.AppInfoUtil;
import com.peldenia.hzyp.utils.StringUtil;
import com.peldenia.hzyp.utils.Utils;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {

    public List<GoodItemsBean> data = new ArrayList<>();
    private Context mContext;

    public RecommendGoodsAdapter(Context context) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_goods, null);
        }
        ImageView iv_goods = ViewHolder.get(convertView, R.id.iv_goods);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_fee = ViewHolder.get(convertView, R.id.tv_fee);
        TextView tv_city = ViewHolder.get(convertView, R.id.tv_city);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);

        // Runs on every bind, so a recycled view always gets its height set again before Glide
        // loads the new image into it.
        setWidthAndHeight(iv_goods);

        GoodItemsBean bean = data.get(position);
        Glide.with(mContext).load(bean.getGoodImage())
                .centerCrop().placeholder(R.mipmap.logo)
                .crossFade()
                .into(iv_goods);
        tv_name.setText(bean.getGoodName());
        // A freight of exactly 0 shows the free-shipping text; any other value is formatted by
        // StringUtil.twoDecimalPoint.
        tv_fee.setText("快递："+(bean.getFreight() == 0? "免运费" : StringUtil.twoDecimalPoint(bean.getFreight())));
        tv_city.setText(bean.getGoodAddress());
        String string = "¥ " + StringUtil.twoDecimalPoint(bean.getCost());
        SpannableString builder = new SpannableString(string);
        // Uses the same split as the order total. For "¥ 8.00" (length 6), indices 1 to 3, " 8.",
        // become 60 pixels, while the sign and the last two digits stay at normal size.
        builder.setSpan(new AbsoluteSizeSpan(60), 1, string.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(builder);
        return convertView;
    }

    private void setWidthAndHeight(View view) {
        int screenWidth = AppInfoUtil.getScreenWidth(mContext);
        // The height is half of the screen width minus 10dp. On a 1080-pixel screen where dip2px
        // returns 30, (1080 − 30) / 2 = 525. Only the height is changed; the width comes from the
        // layout. Integer division drops any odd pixel.
        view.getLayoutParams().height = (screenWidth - Utils.dip2px(mContext, 10)) / 2;
    }

}
