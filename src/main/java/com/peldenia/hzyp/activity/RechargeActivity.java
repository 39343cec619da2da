/*
 * Tops up the user's balance. onClick tracks the chosen method in payType and, on pay, checks the
 * amount, formats it into reMoney and starts one of two flows. In the Alipay flow, paymentAdd asks
 * the server for a signed order string, AliPayManage.alipay runs the payment, and mHandler reads
 * the result. In the WeChat flow, the amount and origin go into shared preferences,
 * GetPrepayIdTask fetches prepay fields on a background thread, and the PayReq is handed to
 * WeChat, whose answer is handled elsewhere. Both flows share reMoney, which must be set before
 * either starts.
 */
package com.peldenia.hzyp.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.payUtils.PayResult;
import com.peldenia.hzyp.payUtils.SharedPreferencesUtils;
import com.peldenia.hzyp.payUtils.Util;
import com.peldenia.hzyp.utils.AliPayManage;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.MyApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Balance top-up (billType "2") by Alipay (changeType 1) or WeChat (changeType 2), the same pay
 * flows as ScanResultActivity without a shop.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etMoney;
    private ImageView ivAlipay, ivWechat;
    /** 1 Alipay, 2 WeChat, as sent in changeType. */
    private int payType = 1;
    /**
     * Amount as sent to the server. It is set on each pay click before either flow runs, since
     * both flows read it rather than the text field.
     */
    private String reMoney = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge, "充值");
        getDoingView().setVisibility(View.GONE);
        etMoney = (EditText) findViewById(R.id.et_money);
        ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_wechat).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_alipay:
                payType = 1;
                ivAlipay.setImageResource(R.mipmap.icon_checked);
                ivWechat.setImageResource(R.mipmap.icon_uncheck);
                break;
            case R.id.rl_wechat:
                payType = 2;
                ivWechat.setImageResource(R.mipmap.icon_checked);
                ivAlipay.setImageResource(R.mipmap.icon_uncheck);
                break;
            case R.id.tv_pay:
                String text = etMoney.getEditableText().toString();
                // Checks run in order and stop at the first failure: empty text, text that does
                // not parse, then zero or a leading dot. For example "0.00" parses to 0 and ".5"
                // parses to 0.5, yet both are rejected here.
                if (text.equals("")) {
                    showToast("请输入金额");
                    return;
                }
                double money;
                try {
                    money = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    showToast("请输入正确金额");
                    return;
                }
                if (money == 0 || text.startsWith(".")) {
                    showToast("请输入正确金额");
                    return;
                }
                // Both flows send this formatted string, not the raw text or the parsed double.
                reMoney = ScanResultActivity.getPrettyNumber(text);
                if (payType == 1) {
                    paymentAdd();
                } else {
                    // Read by WXPayEntryActivity when WeChat answers.
                    SharedPreferencesUtils.putShareValue(this, "WX_fromWhere", "recharge");
                    // Both values are written before the task starts, so they are in place
                    // whenever WeChat answers.
                    SharedPreferencesUtils.putShareValue(this, "money", reMoney);
                    new GetPrepayIdTask().execute();
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AliPayManage.SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    showToast("充值成功");
                    finish();
                } else {
                    showToast("支付失败");
                }
            }
        }
    };

    /** Alipay: the server creates the recharge bill and returns a signed orderStr. */
    private void paymentAdd() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("money", reMoney);
        // changeType 1 marks Alipay and billType 2 a top-up; the fields a top-up does not use are
        // sent as "-1".
        params.put("changeType", "1");
        params.put("billType", "2");
        params.put("osType", "1");
        params.put("shopId", "-1");
        params.put("cashierId", "-1");
        params.put("orderId", "-1");
        params.put("addressId", "-1");
        params.put("coupleId", "-1");
        params.put("cost", "-1");
        CoreHttpClient.post("paymentAdd", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    // The order string is passed unchanged to the Alipay helper, which reports
                    // back through mHandler.
                    AliPayManage.alipay(RechargeActivity.this, mHandler, json.optString("orderStr"));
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

    /** WeChat: prepay data from Constants.PAY_URL, then the PayReq goes to WeChat. */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loading indicator is up while
            // the network call runs.
            showLoad(getString(R.string.getting_prepayid));
        }

        @Override
        protected Map<String, String> doInBackground(Void... voids) {
            // Same fields as the Alipay request but with changeType 2 and the phone's IP added.
            // They are sent as form pairs to Constants.PAY_URL instead of through CoreHttpClient.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("money", reMoney));
            packageParams.add(new BasicNameValuePair("userId", MyApplication.getInstance().getLoginBean().getUserId()));
            packageParams.add(new BasicNameValuePair("shopId", "-1"));
            packageParams.add(new BasicNameValuePair("cashierId", "-1"));
            packageParams.add(new BasicNameValuePair("changeType", "2"));
            packageParams.add(new BasicNameValuePair("osType", "1"));
            packageParams.add(new BasicNameValuePair("billType", "2"));
            packageParams.add(new BasicNameValuePair("phoneIp", Util.getPhoneIp()));
            packageParams.add(new BasicNameValuePair("orderId", "-1"));
            packageParams.add(new BasicNameValuePair("addressId", "-1"));
            packageParams.add(new BasicNameValuePair("coupleId", "-1"));
            packageParams.add(new BasicNameValuePair("cost", "-1"));
            byte[] buf = Util.httpPost(Constants.PAY_URL, Util.genProductArgs(packageParams));
            // The raw response bytes become a string, and Util.parse turns them into the key map
            // read in onPostExecute.
            return Util.parse(new String(buf));
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // Back on the main thread. Each PayReq field is copied from its map key, so a missing
            // key leaves that field null.
            dismiss();
            PayReq req = new PayReq();
            req.appId = result.get("appid");
            req.partnerId = result.get("partnerid");
            req.prepayId = result.get("prepayid");
            req.packageValue = result.get("package");
            req.nonceStr = result.get("noncestr");
            req.timeStamp = result.get("timestamp");
            req.extData = "app data";
            req.sign = result.get("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, null);
            api.registerApp("YOUR_WECHAT_APP_ID");
            // Only sends the request; the payment result arrives later outside this activity, so
            // nothing here closes the screen.
            api.sendReq(req);
        }
    }
}
