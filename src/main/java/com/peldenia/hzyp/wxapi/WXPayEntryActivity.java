/*
 * Receives the result of a WeChat payment through the WeChat SDK. The intent that started the
 * screen, or a later one passed to onNewIntent, goes to handleIntent, which calls onResp. onResp
 * shows the outcome and then picks the next screen from values an earlier screen saved in
 * SharedPreferences. Whatever the result, the screen then closes.
 */
package com.peldenia.hzyp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.MyOrderActivity;
import com.peldenia.hzyp.activity.PaySuccessActivity;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.payUtils.SharedPreferencesUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat pay result. The paying screen has already closed, so what to do next comes from the
 * "WX_fromWhere" value it stored: scanPay, orderPay or recharge.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private TextView tvPayResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry, "支付结果");
        getDoingView().setVisibility(View.GONE);
        // onResp writes to this view, so it is looked up before the intent is handled.
        tvPayResult = (TextView) findViewById(R.id.tv_pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // In the WeChat SDK, errCode 0 means success and -2 means the user cancelled; any other
        // code is treated as a failure.
        if (resp.errCode == 0) {
            tvPayResult.setText("支付成功");
            String fromWhere = SharedPreferencesUtils.getShareValue(this, "WX_fromWhere");
            // A missing or unknown source still shows the success text but opens no other screen.
            if ("scanPay".equals(fromWhere)) {
                // The shop name and amount are passed on exactly as they were stored, as strings.
                startActivity(new Intent(this, PaySuccessActivity.class)
                        .putExtra("name", SharedPreferencesUtils.getShareValue(this, "shopName"))
                        .putExtra("money", SharedPreferencesUtils.getShareValue(this, "money")));
            } else if ("orderPay".equals(fromWhere)) {
                showToast("支付成功");
                startActivityForNoIntent(MyOrderActivity.class);
            } else if ("recharge".equals(fromWhere)) {
                showToast("充值成功");
            }
        } else if (resp.errCode == -2) {
            tvPayResult.setText("支付取消");
            showToast("支付取消");
        } else {
            tvPayResult.setText("支付失败");
            showToast("支付失败");
        }
        // Every branch ends here, so this screen closes right after starting any follow-up screen.
        finish();
    }
}
