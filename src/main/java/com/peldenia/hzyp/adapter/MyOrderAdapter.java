/*
 * Renders one order per list row: shop name, status text, action buttons, freight, goods count, a
 * price with an enlarged integer part, and a nested list of the order's goods. Each row builds its
 * own OrderGoodsAdapter and passes it the order id, status, row position and the shared Handler,
 * so taps on goods lines act like taps on the order row. Apart from opening OrderDetailActivity,
 * every tap only posts a Message to the Handler given to the constructor, using codes 1, 2 and 3.
 * The caller fills the public data list, then calls notifyDataSetChanged.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.OrderDetailActivity;
import com.peldenia.hzyp.bean.XnOrderListOrderBean;
import com.peldenia.hzyp.utils.StringUtil;
import com.peldenia.hzyp.utils.ViewHolder;
import com.peldenia.hzyp.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    /**
     * Public so the owner can fill it directly; getCount, getItem and getView all read it by
     * position.
     */
    public List<XnOrderListOrderBean> data = new ArrayList<>();
    private Context mContext;
    private Handler handler;
    /**
     * Holds only the nested adapter made by the most recent getView call; each row keeps its own
     * adapter through its MyListView.
     */
    private OrderGoodsAdapter orderGoodsAdapter;

    public MyOrderAdapter(Context context, Handler handler) {
        mContext = context;
        this.handler = handler;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_order, null);
        }
        // A new nested adapter on every bind means a recycled row never shows goods or click
        // settings left over from another order.
        orderGoodsAdapter = new OrderGoodsAdapter(mContext, true);
        TextView tv_shop_name = ViewHolder.get(convertView, R.id.tv_shop_name);
        TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
        MyListView listView = ViewHolder.get(convertView, R.id.listView);
        TextView tv_pei_money = ViewHolder.get(convertView, R.id.tv_pei_money);
        TextView tv_total_price = ViewHolder.get(convertView, R.id.tv_total_price);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
        TextView tv_btn = ViewHolder.get(convertView, R.id.tv_btn);
        TextView tv_btn2 = ViewHolder.get(convertView, R.id.tv_btn2);
        final XnOrderListOrderBean bean = data.get(position);
        orderGoodsAdapter.setOrderId(bean.getOrderId());
        orderGoodsAdapter.setHandler(handler);
        orderGoodsAdapter.setOrderStatus(bean.getStatus());
        orderGoodsAdapter.setSuperPosition(position);

        tv_shop_name.setText("示例商城");
        // Only statuses 1, 2 and 3 are handled; any other value leaves the status text, button
        // style and second button as the recycled view last had them. Status 1 is the only case
        // that shows tv_btn2.
        switch (bean.getStatus()) {
            case 1:
                //待付款
                tv_status.setText("待付款");
                tv_btn.setText("等待付款");
                tv_btn.setBackgroundResource(R.drawable.shape_theme_line);
                tv_btn.setTextColor(Color.parseColor("#f7b606"));
                tv_btn2.setVisibility(View.VISIBLE);
                break;
            case 2:
                //待收货
                tv_status.setText("待收货");
                tv_btn.setText("确认收货");
                tv_btn.setBackgroundResource(R.drawable.shape_theme_line);
                tv_btn.setTextColor(Color.parseColor("#f7b606"));
                tv_btn2.setVisibility(View.GONE);
                break;
            case 3:
                //交易完成
                tv_status.setText("交易完成");
                tv_btn.setText("删除订单");
                tv_btn.setBackgroundResource(R.drawable.shape_gray_line);
                tv_btn.setTextColor(Color.parseColor("#cccccc"));
                tv_btn2.setVisibility(View.GONE);
                break;
        }
        tv_pei_money.setText("快递  ¥" + StringUtil.twoDecimalPoint(bean.getFreight()));
        tv_count.setText("共" + bean.getGoodNum() + "件商品");
        String string = "¥ " + StringUtil.twoDecimalPoint(bean.getTruePrice());
        SpannableString builder = new SpannableString(string);
        // Sets the characters from index 1 up to, but not including, the last two to 60 pixels.
        // For "¥ 12.50" (length 7) the span covers indices 1 to 4, " 12.", so the sign and the two
        // fraction digits keep the layout's size. The split falls on the decimals only when the
        // formatted amount ends in two fraction digits.
        builder.setSpan(new AbsoluteSizeSpan(60), 1, string.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total_price.setText(builder);
        // The adapter is attached before its list is filled; calling notifyDataSetChanged after
        // addAll makes the nested list draw the goods.
        listView.setAdapter(orderGoodsAdapter);
        orderGoodsAdapter.data.clear();
        orderGoodsAdapter.data.addAll(bean.getGoodItems());
        orderGoodsAdapter.notifyDataSetChanged();
        // Listeners are set again on every bind because convertView is reused, and each closure
        // captures this bind's bean and position. An order with status 1 posts what 3 with the row
        // position in arg1. Any other status opens the detail screen with the order id under
        // "orderId".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getStatus() == 1) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                } else {
                    mContext.startActivity(new Intent(mContext, OrderDetailActivity.class)
                            .putExtra("orderId", bean.getOrderId()));
                }
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 posts what 3 with the row position in arg1, the same message a row tap
                // sends. Status 2 posts what 1 and status 3 posts what 2, both with the order id
                // in obj.
                switch (bean.getStatus()) {
                    case 1:
                        //待付款
                        Message msgPZF = handler.obtainMessage();
                        msgPZF.what = 3;
                        msgPZF.arg1 = position;
                        handler.sendMessage(msgPZF);
                        break;
                    case 2:
                        //待收货
                        Message msgSH = handler.obtainMessage();
                        msgSH.what = 1;
                        msgSH.obj = bean.getOrderId();
                        handler.sendMessage(msgSH);
                        break;
                    case 3:
                        //交易完成
                        Message msgSC = handler.obtainMessage();
                        msgSC.what = 2;
                        msgSC.obj = bean.getOrderId();
                        handler.sendMessage(msgSC);
                        break;
                }
            }
        });

        // This button is visible only for status 1. It posts what 2 with the order id in obj, the
        // same message tv_btn sends for a completed order.
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msgQX = handler.obtainMessage();
                msgQX.what = 2;
                msgQX.obj = bean.getOrderId();
                handler.sendMessage(msgQX);
            }
        });

        return convertView;
    }

}
