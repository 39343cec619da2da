/*
 * Lists a user's coupons in one of two modes, chosen by the boolean "flag" extra. Without the
 * flag, two tabs each request xnCouponList with type 1 or 2, refill the shared adapter and show
 * that tab's count in its label. With the flag, the tabs are hidden and xnCoupon posts the "money"
 * extra to fetch coupons. Tapping a row then returns that coupon as the result, while the action
 * view returns "not_use". Both request methods show a loader, dismiss it in every callback and
 * toast "请求失败" on any failure.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.CouponAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.XnCouponListBean;
import com.peldenia.hzyp.bean.XnCouponListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and are package-visible so the
     * binder can assign them.
     */
    @Bind(R.id.tv_not_used)
    TextView tvNotUsed;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.rl_not_used)
    RelativeLayout rlNotUsed;
    @Bind(R.id.tv_used)
    TextView tvUsed;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.rl_used)
    RelativeLayout rlUsed;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    /**
     * A single adapter serves both modes and both tabs; each successful request replaces its whole
     * data list.
     */
    private CouponAdapter couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon, "优惠券");
        // Binding must come before initView, which calls setAdapter on listView.
        ButterKnife.bind(this);
        // The action view is hidden by default and is shown again only in pick mode.
        getDoingView().setVisibility(View.GONE);
        initView();

        // Pick mode: another screen asked for a coupon and expects a result back.
        if (getIntent().getBooleanExtra("flag", false)) {
            llTop.setVisibility(View.GONE);
            // If no "money" extra is sent, 0 is used.
            xnCoupon(getIntent().getDoubleExtra("money", 0));
            getDoingView().setVisibility(View.VISIBLE);
            getDoingView().setText("不使用优惠券");
        } else {
            // Normal mode starts by loading the not-used tab (type 1).
            xnCouponList(1);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        couponAdapter = new CouponAdapter(this);
        listView.setAdapter(couponAdapter);
        // Row taps act only in pick mode; in normal mode they do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (getIntent().getBooleanExtra("flag", false)) {
                    // No header is added to the list, so position i indexes couponAdapter.data
                    // directly.
                    XnCouponListBean xnCouponListBean = couponAdapter.data.get(i);
                    // The launching intent is reused as the result, so the caller gets back its
                    // own extras plus the chosen coupon.
                    Intent intent = getIntent();
                    intent.putExtra("XnCouponListBean", xnCouponListBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The action view is visible only in pick mode; this result carries not_use=true instead
        // of a coupon.
        getDoingView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                intent.putExtra("not_use", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Highlights the tapped tab and shows its underline, dims the other tab and hides its
     * underline, then reloads. INVISIBLE keeps the hidden underline's space in the layout.
     */
    @OnClick({R.id.rl_not_used, R.id.rl_used})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_not_used:
                tvNotUsed.setTextColor(getResources().getColor(R.color.themeColor));
                view1.setVisibility(View.VISIBLE);
                tvUsed.setTextColor(getResources().getColor(R.color.normal_text_color));
                view2.setVisibility(View.INVISIBLE);
                // A new request is sent on every tap, even when that tab is already selected.
                xnCouponList(1);
                break;
            case R.id.rl_used:
                tvUsed.setTextColor(getResources().getColor(R.color.themeColor));
                view2.setVisibility(View.VISIBLE);
                tvNotUsed.setTextColor(getResources().getColor(R.color.normal_text_color));
                view1.setVisibility(View.INVISIBLE);
                xnCouponList(2);
                break;
        }
    }

    /**
     * Loads coupons for an order amount and fills the list. Unlike xnCouponList, it leaves
     * couponAdapter.usable unchanged.
     */
    private void xnCoupon(double money) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        // String concatenation gives Double's text form, for example 30 is sent as "30.0".
        params.put("money", "" + money);
        CoreHttpClient.post("xnCoupon", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                // The list changes only when checkJson accepts the response; otherwise the
                // previous rows stay.
                if (CoreHttpClient.checkJson(jsonObject)) {
                    try {
                        XnCouponListList xnCouponListList = new Gson().fromJson(jsonObject.toString(), XnCouponListList.class);
                        couponAdapter.data.clear();
                        couponAdapter.data.addAll(xnCouponListList.getItems());
                        couponAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        showToast("请求失败");
                    }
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
     * type 1 requests the not-used coupons and type 2 the expired ones, matching the two tab
     * labels; it is final because the callback reads it.
     */
    private void xnCouponList(final int type) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("type", "" + type);
        CoreHttpClient.post("xnCouponList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    try {
                        XnCouponListList xnCouponListList = new Gson().fromJson(jsonObject.toString(), XnCouponListList.class);
                        // The adapter's look (usable or expired) is set before the data swap so the redraw uses
                        // the matching tab's mode.
                        couponAdapter.usable = type == 1;
                        couponAdapter.data.clear();
                        couponAdapter.data.addAll(xnCouponListList.getItems());
                        couponAdapter.notifyDataSetChanged();
                        // Only the requested tab's label gets a new count, for example "未使用(3)";
                        // the other tab keeps its last count.
                        if (type == 1) {
                            tvNotUsed.setText("未使用(" + xnCouponListList.getItems().size() + ")");
                        } else {
                            tvUsed.setText("已过期(" + xnCouponListList.getItems().size() + ")");
                        }
                    } catch (Exception e) {
                        showToast("请求失败");
                    }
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
