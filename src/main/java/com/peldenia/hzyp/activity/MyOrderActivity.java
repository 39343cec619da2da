/*
 * Shows the user's orders on four pages of a tab bar and loads them from the server. Each page is
 * a pull-to-refresh list with its own adapter. The selected page sets orderState, and xnOrderList
 * fetches the list for that state into the page matching the state captured when the request was
 * sent. A flag keeps one fetch in flight, and a reply fetches again if the page changed meanwhile.
 * The adapters share mHandler, which on codes 1 and 2 confirms and sends receipt or deletion, and
 * on code 3 loads the address list and opens ConfirmOrderActivity for the tapped order.
 */
package com.peldenia.hzyp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.MyOrderAdapter;
import com.peldenia.hzyp.adapter.MyViewPagerAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.PickAddressItemsBean;
import com.peldenia.hzyp.bean.PickAddressItemsList;
import com.peldenia.hzyp.bean.SettlementBean;
import com.peldenia.hzyp.bean.XnOrderListBean;
import com.peldenia.hzyp.bean.XnOrderListOrderBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {
    /**
     * Sent as orderState with every list request; onPageSelected keeps it equal to the page index,
     * except that page 0 maps to 4.
     */
    private int orderState = 4;// 4全部，1待付款，2待收货，3已完成
    @Bind(R.id.tab)
    TabLayout tab;
    @Bind(R.id.my_vp)
    ViewPager myVp;

    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private ListView listView4;
    private MyOrderAdapter myOrderAdapter1;
    private MyOrderAdapter myOrderAdapter2;
    private MyOrderAdapter myOrderAdapter3;
    private MyOrderAdapter myOrderAdapter4;
    private RefreshLayout refresh1;
    private RefreshLayout refresh2;
    private RefreshLayout refresh3;
    private RefreshLayout refresh4;
    /**
     * The handler is passed to all four adapters. Codes 1 and 2 carry the order id in msg.obj, and
     * code 3 carries a row position in msg.arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // String concatenation turns obj into text, so a null obj becomes the string
                    // "null".
                    final String orderId = msg.obj + "";
                    new AlertDialog.Builder(MyOrderActivity.this)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request goes out only on the positive button; the
                                    // negative button has no listener and just closes the dialog.
                                    receiptOrder(orderId);
                                }
                            }).setTitle("确定收货吗？").show();
                    break;
                case 2:
                    final String orderId2 = msg.obj + "";
                    new AlertDialog.Builder(MyOrderActivity.this)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOrder(orderId2);
                                }
                            }).setTitle("确定删除订单吗？").show();
                    break;
                case 3:
                    // The position is read against the adapter of the tab the tap came from,
                    // after the address list returns.
                    int pos = msg.arg1;
                    xnAddressList(pos);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order, "我的订单");
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        initView();
        // Jumps without animation to the page given by the "index" extra, defaulting to 0. The
        // page listener is already attached, so moving to a non-zero page runs onPageSelected,
        // which sets orderState and requests that list; the onResume call is then dropped while
        // that request runs.
        myVp.setCurrentItem(getIntent().getIntExtra("index", 0), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list for the current orderState each time the screen comes to the front.
        xnOrderList();
    }

    /**
     * Builds four pages from the same layout, so page i holds listView, refresh and adapter number
     * i+1. xnOrderList picks the adapter by state: 4 to adapter 1, 1 to 2, 2 to 3 and 3 to 4.
     */
    private void initView() {
        View pageView1 = LayoutInflater.from(this).inflate(R.layout.view_my_order, null);
        View pageView2 = LayoutInflater.from(this).inflate(R.layout.view_my_order, null);
        View pageView3 = LayoutInflater.from(this).inflate(R.layout.view_my_order, null);
        View pageView4 = LayoutInflater.from(this).inflate(R.layout.view_my_order, null);
        listView1 = (ListView) pageView1.findViewById(R.id.listView);
        listView2 = (ListView) pageView2.findViewById(R.id.listView);
        listView3 = (ListView) pageView3.findViewById(R.id.listView);
        listView4 = (ListView) pageView4.findViewById(R.id.listView);
        refresh1 = (RefreshLayout) pageView1.findViewById(R.id.refresh);
        refresh2 = (RefreshLayout) pageView2.findViewById(R.id.refresh);
        refresh3 = (RefreshLayout) pageView3.findViewById(R.id.refresh);
        refresh4 = (RefreshLayout) pageView4.findViewById(R.id.refresh);
        refresh1.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        refresh2.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        refresh3.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        refresh4.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        // Every page's pull runs the same xnOrderList, which fetches for the current orderState
        // rather than for the page the listener belongs to.
        refresh1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                xnOrderList();
            }
        });
        refresh2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                xnOrderList();
            }
        });
        refresh3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                xnOrderList();
            }
        });
        refresh4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                xnOrderList();
            }
        });
        // Each adapter gets mHandler so its rows can post receipt, delete and address messages
        // back to this screen.
        myOrderAdapter1 = new MyOrderAdapter(this, mHandler);
        myOrderAdapter2 = new MyOrderAdapter(this, mHandler);
        myOrderAdapter3 = new MyOrderAdapter(this, mHandler);
        myOrderAdapter4 = new MyOrderAdapter(this, mHandler);
        listView1.setAdapter(myOrderAdapter1);
        listView2.setAdapter(myOrderAdapter2);
        listView3.setAdapter(myOrderAdapter3);
        listView4.setAdapter(myOrderAdapter4);
        List<View> viewList = new ArrayList<>();
        viewList.add(pageView1);
        viewList.add(pageView2);
        viewList.add(pageView3);
        viewList.add(pageView4);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewList);
        myVp.setAdapter(myViewPagerAdapter);
        tab.setupWithViewPager(myVp);
        String[] tabsTitle = {"全部", "待付款", "待收货", "已完成"};
        // tabsTitle has four entries, so this loop stays in range only while the pager yields at
        // most four tabs.
        for (int i = 0; i < tab.getTabCount(); i++) {
            tab.getTabAt(i).setText(tabsTitle[i]);
        }
        myVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: page 0 sends state 4 (all orders), and page 2 sends state 2.
                if (position == 0) {
                    orderState = 4;
                } else {
                    orderState = position;
                }
                xnOrderList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * True while an order list request is in flight. Calls made meanwhile are dropped, not queued;
     * a tab picked meanwhile is loaded once the reply arrives.
     */
    private boolean isRequest;

    /**
     * Posts userId and orderState to xnOrderList and, on a valid reply, replaces the rows of one
     * adapter with the returned order items.
     */
    private void xnOrderList() {
        if (!isRequest) {
            isRequest = true;
            // Copied before the request because orderState can change while it runs. The copy
            // chooses the adapter and is compared with orderState when the reply arrives.
            final int state = orderState;
            showLoad("");
            RequestParams params = new RequestParams();
            params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
            params.put("orderState", "" + orderState);
            CoreHttpClient.post("xnOrderList", params, new HttpCallBackListener() {
                @Override
                public void onSuccess(JSONObject json) {
                    // Cleared before anything else so that the follow-up call below can start a
                    // new request.
                    isRequest = false;
                    dismiss();
                    // Stops every page's spinner, not only the one for this state, since the pull
                    // may have come from any page.
                    refresh1.setRefreshing(false);
                    refresh2.setRefreshing(false);
                    refresh3.setRefreshing(false);
                    refresh4.setRefreshing(false);
                    if (CoreHttpClient.checkJson(json)) {
                        Gson gson = new Gson();
                        XnOrderListBean xnOrderListBean = gson.fromJson(json.toString(), XnOrderListBean.class);
                        // The reply fills the tab of the state it was sent for.
                        switch (state) {
                            case 4:
                                // clear then addAll replaces the whole list rather than appending
                                // to it.
                                myOrderAdapter1.data.clear();
                                myOrderAdapter1.data.addAll(xnOrderListBean.getOrderItems());
                                myOrderAdapter1.notifyDataSetChanged();
                                break;
                            case 1:
                                myOrderAdapter2.data.clear();
                                myOrderAdapter2.data.addAll(xnOrderListBean.getOrderItems());
                                myOrderAdapter2.notifyDataSetChanged();
                                break;
                            case 2:
                                myOrderAdapter3.data.clear();
                                myOrderAdapter3.data.addAll(xnOrderListBean.getOrderItems());
                                myOrderAdapter3.notifyDataSetChanged();
                                break;
                            case 3:
                                myOrderAdapter4.data.clear();
                                myOrderAdapter4.data.addAll(xnOrderListBean.getOrderItems());
                                myOrderAdapter4.notifyDataSetChanged();
                                break;
                        }
                        // Example: a request goes out with state 4, and the user moves to page 2
                        // meanwhile, so orderState becomes 2 and that call is dropped. The reply
                        // fills adapter 1, then this sends a request for state 2.
                        if (state != orderState) {
                            xnOrderList();
                        }
                    } else {
                        // On a rejected reply no list changes and no follow-up fetch runs, even if
                        // the page changed meanwhile.
                        showToast("请求失败");
                    }
                }

                @Override
                public void onRequestFailed() {
                    // The flag is cleared on every outcome; otherwise every later fetch would be
                    // dropped.
                    isRequest = false;
                    dismiss();
                    showToast("请求失败");
                    refresh1.setRefreshing(false);
                    refresh2.setRefreshing(false);
                    refresh3.setRefreshing(false);
                    refresh4.setRefreshing(false);
                }

                @Override
                public void onException() {
                    isRequest = false;
                    dismiss();
                    showToast("请求失败");
                    refresh1.setRefreshing(false);
                    refresh2.setRefreshing(false);
                    refresh3.setRefreshing(false);
                    refresh4.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Posts the order id to receiptOrder. On success it reloads the current page, a reload that is
     * skipped if a list request is already running.
     */
    private void receiptOrder(String orderId) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        CoreHttpClient.post("receiptOrder", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("已确认收货");
                    xnOrderList();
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

    /**
     * Same flow as receiptOrder but posts to deleteOrder; the reload likewise depends on no list
     * request being in flight.
     */
    private void deleteOrder(String orderId) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        CoreHttpClient.post("deleteOrder", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("已删除订单");
                    xnOrderList();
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

    /**
     * Address picked from the most recent address list reply; it is reset on each reply and stays
     * null when no entry has status 1.
     */
    PickAddressItemsBean pickAddressItemsBean;

    /**
     * 获取地址列表
     */
    private void xnAddressList(final int pos) {
        // Captured at send time; it decides which adapter pos is read from once the reply arrives.
        final int state = orderState;
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("xnAddressList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    Gson gson = new Gson();
                    PickAddressItemsList pickAddressItemsList = gson.fromJson(json.toString(), PickAddressItemsList.class);
                    pickAddressItemsBean = null;
                    // Keeps the last entry with status 1, so when several have it the later one
                    // wins.
                    for (int i = 0; i < pickAddressItemsList.getPickAddressItems().size(); i++) {
                        if (pickAddressItemsList.getPickAddressItems().get(i).getStatus() == 1) {
                            pickAddressItemsBean = pickAddressItemsList.getPickAddressItems().get(i);
                        }
                    }
                    SettlementBean settlementBean=new SettlementBean();
                    XnOrderListOrderBean xnOrderListOrderBean;
                    // Only two adapters are read: state 4 reads the all-orders page, and every
                    // other state reads the page for state 1. pos must still be inside that
                    // adapter's rows when the reply arrives.
                    if(state==4){
                        xnOrderListOrderBean=myOrderAdapter1.data.get(pos);
                    }else {
                        xnOrderListOrderBean=myOrderAdapter2.data.get(pos);
                    }
                    settlementBean.setOrderId(xnOrderListOrderBean.getOrderId());
                    if(pickAddressItemsBean!=null){
                        settlementBean.setAddressId(pickAddressItemsBean.getId());
                        settlementBean.setTelephone(pickAddressItemsBean.getTelephone());
                        settlementBean.setPickName(pickAddressItemsBean.getPickName());
                        // The area name and the detail are joined directly, with no separator
                        // between them.
                        settlementBean.setAddDetail(pickAddressItemsBean.getAddName() + pickAddressItemsBean.getAddDetail());
                    }else {
                        // -1 marks that no address had status 1; telephone, name and detail are
                        // left unset.
                        settlementBean.setAddressId("-1");
                    }
                    settlementBean.setFreight(xnOrderListOrderBean.getFreight());
                    // Both objects travel as intent extras under the keys SettlementBean and
                    // XnOrderListOrderBean.
                    startActivity(new Intent(MyOrderActivity.this, ConfirmOrderActivity.class).putExtra("SettlementBean",settlementBean).putExtra("XnOrderListOrderBean",xnOrderListOrderBean));
                } else {
                    showToast("地址列表获取失败");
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
