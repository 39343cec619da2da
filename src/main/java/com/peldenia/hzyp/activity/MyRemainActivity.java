/*
 * Shows the user's balance, fetched from the server each time the screen resumes. The amount is
 * formatted to two decimals, displayed, and stored in the application object. The header action
 * opens MyBillActivity, and the two views open RechargeActivity and EnchashmentActivity, the
 * latter receiving the shown amount as its "remain" extra.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;

import org.json.JSONObject;

public class MyRemainActivity extends BaseActivity {
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_recharge)
    TextView tvRecharge;
    @Bind(R.id.tv_enchashment)
    TextView tvEnchashment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_remain, "余额");
        ButterKnife.bind(this);
        getDoingView().setText("明细");
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastPrice();
    }

    @Override
    public void doing() {
        super.doing();
        startActivityForNoIntent(MyBillActivity.class);
    }

    private void lastPrice() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("lastPrice", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    // optDouble gives NaN when lastPrice is missing or not numeric, so the
                    // formatter receives NaN in that case.
                    tvMoney.setText(StringUtil.twoDecimalPoint(json.optDouble("lastPrice")));
                    // The same formatted text shown on screen is also stored in the application
                    // object.
                    MyApplication.getInstance().setMoney(StringUtil.twoDecimalPoint(json.optDouble("lastPrice")));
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

    @OnClick({R.id.tv_recharge, R.id.tv_enchashment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                startActivityForNoIntent(RechargeActivity.class);
                break;
            case R.id.tv_enchashment:
                // Passes the text currently displayed, not a fresh server value, so before the
                // first reply it is whatever the layout holds.
                startActivity(new Intent(this, EnchashmentActivity.class).putExtra("remain", tvMoney.getText().toString()));
                break;
        }
    }
}
