/*
 * Lists the goods lines of one order, each showing an image, name, specification, quantity and
 * cost. MyOrderAdapter creates one per order row and sets the order id, status, parent row
 * position and Handler before attaching it, so these setters must run before any line can be
 * tapped. When built with isOrder true, tapping a line repeats the parent row's tap: a status-1
 * order posts a message and any other status opens the order detail screen.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.OrderDetailActivity;
import com.peldenia.hzyp.bean.XnOrderListGoodBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

    public List<XnOrderListGoodBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * When false, line taps do nothing, so the order fields and the Handler are never read.
     */
    private boolean isOrder;
    private String orderId;
    private int orderStatus;
    private Handler handler;
    /**
     * Position of the owning row in the outer list, sent as arg1 in the same form the outer row's
     * own tap uses.
     */
    private int superPosition;

    public OrderGoodsAdapter(Context context, boolean isOrder) {
        mContext = context;
        this.isOrder = isOrder;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setSuperPosition(int superPosition) {
        this.superPosition = superPosition;
    }

    public void setHandler(Handler handler) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods, null);
        }
        ImageView iv_goods = ViewHolder.get(convertView, R.id.iv_goods);
        TextView tv_goods_name = ViewHolder.get(convertView, R.id.tv_goods_name);
        TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
        // For status 1 this posts what 3 with superPosition in arg1. Any other status starts
        // OrderDetailActivity with the stored orderId; that includes the default 0 when
        // setOrderStatus was never called, and the id is then null if setOrderId was never called.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrder) {
                    if (orderStatus == 1) {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        msg.arg1 = superPosition;
                        handler.sendMessage(msg);
                    } else {
                        mContext.startActivity(new Intent(mContext, OrderDetailActivity.class)
                                .putExtra("orderId", orderId));
                    }
                }
            }
        });

        XnOrderListGoodBean bean = data.get(position);
        Glide.with(mContext).load(bean.getGoodImage())
                .centerCrop().placeholder(R.mipmap.logo)
                .crossFade()
                .into(iv_goods);
        tv_goods_name.setText(bean.getGoodName());
        tv_type.setText("规格：" + bean.getGoodStyle());
        tv_count.setText("数量：" + bean.getBuyNum());
        // The cost is shown exactly as the bean returns it, without the two-decimal formatting the
        // order total uses.
        tv_price.setText("¥ " + bean.getCost());
        return convertView;
    }

}
