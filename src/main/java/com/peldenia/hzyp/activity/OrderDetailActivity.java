/*
 * Shows one order's details by taking an order id from the launching Intent, posting it to the
 * orderDetail endpoint and filling the bound text views and goods list from the parsed reply.
 * onCreate binds the views, then initView attaches the goods adapter and hides the scroll view;
 * only a successful reply makes the content visible. On every kind of failure the callbacks call
 * dismiss and then show a toast.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.OrderGoodsAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.OrderDetailBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.view.MyListView;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.listView)
    MyListView listView;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_shop_name)
    TextView tvShopName;
    @Bind(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.tv_discount)
    TextView tvDiscount;
    @Bind(R.id.tv_real_order_price)
    TextView tvRealOrderPrice;
    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;
    @Bind(R.id.tv_pay_time)
    TextView tvPayTime;
    @Bind(R.id.tv_send_time)
    TextView tvSendTime;
    @Bind(R.id.tv_deal_time)
    TextView tvDealTime;
    @Bind(R.id.sv_root)
    ScrollView svRoot;
    private OrderGoodsAdapter orderGoodsAdapter;
    /**
     * Read from the "orderId" extra; when it is absent, no request is sent and the content stays
     * hidden.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail, "订单详情");
        // Must run before initView, which uses listView and svRoot; without binding, those fields
        // are still null there.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        getDoingView().setVisibility(View.GONE);
        initView();
        if (orderId != null) {
            orderDetail();
        }
    }

    private void initView() {
        orderGoodsAdapter = new OrderGoodsAdapter(this, false);
        listView.setAdapter(orderGoodsAdapter);
        // Kept invisible so that empty labels are never shown. Only the success branch of
        // orderDetail makes it visible again, so a failed or skipped request leaves it hidden.
        svRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * 订单详情
     */
    private void orderDetail() {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // The request carries only orderId, and each callback first calls dismiss to close what
        // showLoad opened.
        CoreHttpClient.post("orderDetail", requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    // Gson parses the whole reply object into OrderDetailBean, so the bean's
                    // fields map to top-level keys of the response.
                    OrderDetailBean orderDetailBean = new Gson().fromJson(jsonObject.toString(), OrderDetailBean.class);
                    tvName.setText(orderDetailBean.getPickName());
                    tvPhone.setText(orderDetailBean.getTelephone());
                    tvAddress.setText(orderDetailBean.getAddDetail());
                    tvShopName.setText("惠众优品");
                    // Clearing before addAll replaces the goods rather than appending them, so
                    // repeating the request never duplicates rows.
                    orderGoodsAdapter.data.clear();
                    orderGoodsAdapter.data.addAll(orderDetailBean.getGoodItems());
                    orderGoodsAdapter.notifyDataSetChanged();
                    tvGoodsPrice.setText("¥ " + orderDetailBean.getOrderCost());
                    tvFreight.setText("¥ " + orderDetailBean.getFreight());
                    // The parentheses group cost and freight before "¥ " is prepended. The other
                    // price labels show the server values as they are, and the coupon amount gets
                    // a leading minus sign.
                    tvOrderPrice.setText("¥ " + (orderDetailBean.getOrderCost() + orderDetailBean.getFreight()));
                    tvDiscount.setText("-¥ " + orderDetailBean.getCouPrice());
                    tvRealOrderPrice.setText("¥ " + orderDetailBean.getTruePrice());
                    tvOrderNum.setText("订单编号：" + orderDetailBean.getOrderNum());
                    tvCreateTime.setText("创建时间：" + orderDetailBean.getCreateTime());
                    tvPayTime.setText("付款时间：" + orderDetailBean.getPayTime());
                    tvSendTime.setText("发货时间：" + orderDetailBean.getSendTime());
                    tvDealTime.setText("成交时间：" + orderDetailBean.getFinishTime());
                    svRoot.setVisibility(View.VISIBLE);
                } else {
                    showToast("请求失败");
                }
            }

            @Override
            public void onRequestFailed() {
                dismiss();
                showToast("请求失败");
            }

            @Override
            public void onException() {
                dismiss();
                showToast("请求失败");
            }
        });
    }

}
