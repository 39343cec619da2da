/*
 * Lets a user pay a scanned shop an entered amount by Alipay, WeChat or account balance, showing
 * the shop name, discount and current balance. onCreate reads the shop from the intent, binds
 * views and loads the balance. The method rows set payType through choosePayType, and the confirm
 * button validates the amount, normalises it into reMoney and dispatches on payType. Alipay runs
 * orderPay and then mHandler's result handling, WeChat runs GetPrepayIdTask, genPayReq and
 * sendPayReq, and balance runs scanningPayment. All three paths share reMoney, payType and
 * searchShopByIdBean.
 */
package com.peldenia.hzyp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.AliPay;
import com.peldenia.hzyp.bean.SearchShopByIdBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.payUtils.PayResult;
import com.peldenia.hzyp.payUtils.SharedPreferencesUtils;
import com.peldenia.hzyp.payUtils.Util;
import com.peldenia.hzyp.utils.AliPayManage;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ScanResultActivity extends BaseActivity {
    @Bind(R.id.tv_shopname)
    TextView tvShopname;
    @Bind(R.id.tv_discount)
    TextView tvDiscount;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @Bind(R.id.rl_wechat)
    RelativeLayout rlWechat;
    @Bind(R.id.rl_remain)
    RelativeLayout rlRemain;
    @Bind(R.id.op_ok)
    TextView opOk;
    private Context mContext;
    private String rechargeNo;
    @Bind(R.id.iv_alipay)
    ImageView ivAlipay;
    @Bind(R.id.iv_wechat)
    ImageView ivWechat;
    @Bind(R.id.iv_remain)
    ImageView ivRemain;
    @Bind(R.id.tv_leftMoney)
    TextView tv_leftMoney;
    /**
     * Selected method: 1 Alipay, 2 WeChat, 3 balance. It is set to choosePayType's index plus one
     * and starts at 1, so confirming without tapping a row takes the Alipay path.
     */
    int payType = 1;
    private AliPay aliPay;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * This instance, not api, sends the WeChat request; it is registered with the app id only
     * inside sendPayReq.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    PayReq req = new PayReq();
    /**
     * Response map from GetPrepayIdTask; genPayReq reads its appid, partnerid, prepayid, package,
     * noncestr, timestamp and sign keys.
     */
    Map<String, String> resultunifiedorder;
    StringBuffer sb = new StringBuffer();
    private IWXAPI api;
    /**
     * Normalised amount from getPrettyNumber, set on each valid confirm and sent by every payment
     * path and to PaySuccessActivity.
     */
    String reMoney = "";
    double money;
    /**
     * Shop from the launching intent; supplies shop id, name, discount and cashier id to the UI
     * and every request.
     */
    SearchShopByIdBean searchShopByIdBean;
    private IntentFilter wxFilter = new IntentFilter("WXPAY_SUCCESS");

    /**
     * Never yields null or empty: "" or null gives "-1", while "17" is returned as is.
     */
    private String getCashierId() {
        String id = searchShopByIdBean.getCashierId();
        return id == null || id.isEmpty() ? "-1" : id;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result, "支付");
        getDoingView().setVisibility(View.GONE);
        mContext = this;

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        searchShopByIdBean = (SearchShopByIdBean) getIntent().getSerializableExtra("SearchShopByIdBean");

        // Must follow setContentView so the views exist, and precede initData, which writes to the
        // bound fields.
        ButterKnife.bind(this);


        if (searchShopByIdBean != null) {
            initData();
        }
        rechargeNo = StringUtil
                .getOutTradeNo();
        // The balance is loaded whether or not the intent carried a shop.
        lastPrice();
    }

    /**
     * Posts the user id to lastPrice, shows the returned balance with two decimals and caches the
     * same string on MyApplication. Every failure only toasts, leaving the label unchanged.
     */
    private void lastPrice() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("lastPrice", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Each callback dismisses first so the loading view from showLoad closes on every
                // outcome.
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    tv_leftMoney.setText("余额：" + StringUtil.twoDecimalPoint(json.optDouble("lastPrice")));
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

    /**
     * Runs only with a shop bean. It installs the decimal limiter on the amount field and fills
     * the shop name and discount labels.
     */
    private void initData() {

        etMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // 限制最多两位小数
                String temp = edt.toString();
                // With no dot (-1) or a leading dot (0) nothing is trimmed; the leading-dot case
                // is rejected later when confirming.
                int posDot = temp.indexOf(".");
                if (posDot <= 0)
                    return;
                // Example "1.234": posDot 1, length 5, 5-1-1 = 3 > 2, so index 4 is deleted,
                // giving "1.23". The edit fires afterTextChanged again, so a longer pasted tail
                // shrinks one character per pass.
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
        tvShopname.setText(searchShopByIdBean.getShopName());
        tvDiscount.setText("折扣" + searchShopByIdBean.getBackPer() + "%");
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // The synchronous result string is parsed into the aliPay field.
                    aliPay = new Gson().fromJson(resultInfo.toString(), AliPay.class);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {

                        // Success opens PaySuccessActivity with the amount and shop name, then
                        // closes this screen.
                        Intent intent = new Intent();
                        intent.putExtra("money", reMoney);
                        intent.putExtra("name", searchShopByIdBean.getShopName());
                        intent.setClass(ScanResultActivity.this, PaySuccessActivity.class);
                        startActivity(intent);

                        finish();
                        showToast("支付成功");

                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ScanResultActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ScanResultActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                            // On failure the payment id is logged and the screen closes, whereas
                            // the pending case above keeps it open.
                            Log.e("fail", MyApplication.getInstance().getPayId());

                            finish();
                        }
                    }
                    break;
                }
                // Shows whatever object the check message carries.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ScanResultActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    @OnClick({R.id.rl_alipay, R.id.rl_wechat, R.id.rl_remain, R.id.op_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_alipay:
                choosePayType(0);
                break;
            case R.id.rl_wechat:
                choosePayType(1);
                break;
            case R.id.rl_remain:
                choosePayType(2);
                break;
            case R.id.op_ok:
                // The amount must be non-empty, parse as a double, be non-zero and not start with
                // a dot; each failure toasts and returns without paying.
                if (etMoney.getEditableText().toString().equals("")) {
                    showToast("请输入金额");
                    return;
                } else {
                    try {
                        money = Double.parseDouble(etMoney.getEditableText().toString());
                    } catch (NumberFormatException e) {
                        showToast("请输入正确金额");
                        return;
                    }
                    if (money == 0) {
                        showToast("请输入正确金额");
                        return;
                    } else {
                        // ".5" parses to 0.5 and passes the checks above, so it is rejected here.
                        // substring is safe because the empty case already returned.
                        if (etMoney.getText().toString().substring(0, 1).equals(".")) {
                            showToast("请输入正确金额");
                            return;
                        }
                        // For example, "12.50" becomes "12.5", and this string is what every path
                        // sends.
                        reMoney = getPrettyNumber(etMoney.getEditableText().toString());
                        // Dispatch follows payType: 1 Alipay order, 2 WeChat, 3 balance.
                        if (payType == 1) {
                            orderPay(payType);
                        } else if (payType == 2) {
                            //微信
                            SharedPreferencesUtils.putShareValue(this, "WX_fromWhere", "scanPay");
                            // Shop, amount, cashier and origin are saved to preferences before the
                            // WeChat request, so they persist after sendPayReq finishes this
                            // activity.
                            SharedPreferencesUtils.putShareValue(this, "shopId", searchShopByIdBean.getShopId());
                            SharedPreferencesUtils.putShareValue(this, "money", reMoney);
                            SharedPreferencesUtils.putShareValue(this, "cashierId", getCashierId());
                            wxPay();
                        } else if (payType == 3) {
                            //余额
                            scanningPayment();
                        }

                    }
                }
                break;

        }
    }

    /**
     * 去除字符串末尾多余的0
     */
    public static String getPrettyNumber(String number) {
        // "12.50" becomes 12.5 and then "12.5"; "100" becomes BigDecimal 100.0, which strips to
        // 1E+2 and prints plainly as "100". Non-numeric input throws NumberFormatException, but
        // callers pass only text already parsed in onViewClicked.
        return BigDecimal.valueOf(Double.parseDouble(number)).stripTrailingZeros().toPlainString();
    }

    /**
     * Index 0, 1 or 2 checks one icon and unchecks the other two; any other index changes no icon
     * but still sets payType.
     */
    private void choosePayType(int index) {
        switch (index) {
            case 0:
                ivAlipay.setImageResource(R.mipmap.icon_checked);
                ivWechat.setImageResource(R.mipmap.icon_uncheck);
                ivRemain.setImageResource(R.mipmap.icon_uncheck);
                break;
            case 1:
                ivWechat.setImageResource(R.mipmap.icon_checked);
                ivAlipay.setImageResource(R.mipmap.icon_uncheck);
                ivRemain.setImageResource(R.mipmap.icon_uncheck);
                break;
            case 2:
                ivRemain.setImageResource(R.mipmap.icon_checked);
                ivWechat.setImageResource(R.mipmap.icon_uncheck);
                ivAlipay.setImageResource(R.mipmap.icon_uncheck);
                break;
        }
        payType = index + 1;
    }

    /**
     * Pays from the account balance by posting the user, shop, method, amount and cashier to
     * scanningPayment. On success it opens PaySuccessActivity and finishes.
     */
    private void scanningPayment() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("shopId", searchShopByIdBean.getShopId());
        params.put("changeType", "" + payType);//1-支付宝；2-微信，3余额
        params.put("money", reMoney);
        params.put("cashierId", getCashierId());
        CoreHttpClient.post("scanningPayment", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {

                    Intent intent = new Intent();
                    intent.putExtra("money", reMoney);
                    intent.putExtra("name", searchShopByIdBean.getShopName());
                    intent.setClass(ScanResultActivity.this, PaySuccessActivity.class);
                    startActivity(intent);

                    finish();
                    showToast("支付成功");


                } else {

                    // On rejection the server's returnResult text is shown as it is.
                    showToast(json.optString("returnResult"));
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
     * The parameter shadows the field and is always 1 from its only caller. The response's
     * orderStr is handed to AliPayManage with mHandler.
     */
    private void orderPay(final int payType) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("shopId", searchShopByIdBean.getShopId());
        params.put("money", reMoney);
        params.put("cashierId", getCashierId());
        params.put("changeType", "" + payType);//1-支付宝；2-微信
        // Bill type 5 and OS type 1 are fixed, and orderId, addressId, coupleId and cost are all
        // sent as -1 for a scan payment.
        params.put("billType", "5");
        params.put("osType", "1");
        params.put("orderId", "-1");
        params.put("addressId", "-1");
        params.put("coupleId", "-1");
        params.put("cost", "-1");
        CoreHttpClient.post("paymentAdd", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    finalSign = json.optString("orderStr");
                    AliPayManage.alipay(ScanResultActivity.this, mHandler, finalSign);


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
     * Fetches the WeChat prepay data off the main thread, showing a progress dialog. onPostExecute
     * stores the map and starts genPayReq.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;

        protected void onPreExecute() {
            dialog = ProgressDialog.show(ScanResultActivity.this, getString(R.string.app_tip), getString(R.string.getting_prepayid));
        }

        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            sb.append("prepay_id\n" + result.get("prepayid") + "\n\n");

            resultunifiedorder = result;

            genPayReq();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            // PAY_URL is formatted with no arguments.
            String url = String.format(Constants.PAY_URL);

            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();

            packageParams.add(new BasicNameValuePair("money", reMoney));
            packageParams.add(new BasicNameValuePair("userId", MyApplication.getInstance().getLoginBean().getUserId()));
            packageParams.add(new BasicNameValuePair("shopId", searchShopByIdBean.getShopId()));
            packageParams.add(new BasicNameValuePair("cashierId", getCashierId()));
            packageParams.add(new BasicNameValuePair("changeType", "" + payType));
            packageParams.add(new BasicNameValuePair("osType", "1"));
            packageParams.add(new BasicNameValuePair("billType", "5"));
            // Unlike orderPay, this request also carries the phone's IP and goes through Util
            // rather than CoreHttpClient.
            packageParams.add(new BasicNameValuePair("phoneIp", Util.getPhoneIp()));
            packageParams.add(new BasicNameValuePair("orderId", "-1"));
            packageParams.add(new BasicNameValuePair("addressId", "-1"));
            packageParams.add(new BasicNameValuePair("coupleId", "-1"));
            packageParams.add(new BasicNameValuePair("cost", "-1"));

            // Util encodes the pairs into a body, posts it and parses the reply into the key map
            // genPayReq expects.
            String entity = Util.genProductArgs(packageParams);
            byte[] buf = Util.httpPost(url, entity);

            String content = new String(buf);
            return Util.parse(content);
        }
    }

    private void wxPay() {
        new GetPrepayIdTask().execute();

    }

    /**
     * Copies the prepay keys into req; extData is the fixed text "app data", and the sign comes
     * from the server rather than being computed here.
     */
    private void genPayReq() {

        req.appId = resultunifiedorder.get("appid");
        req.partnerId = resultunifiedorder.get("partnerid");
        req.prepayId = resultunifiedorder.get("prepayid");
        req.packageValue = resultunifiedorder.get("package");
        req.nonceStr = resultunifiedorder.get("noncestr");
        req.timeStamp = resultunifiedorder.get("timestamp");
        req.extData = "app data";
        req.sign = resultunifiedorder.get("sign");

        sb.append("sign\n" + req.sign + "\n\n");

        sendPayReq();
    }

    /**
     * Registers msgApi and sends the request, then finishes this activity after 3000 ms regardless
     * of the payment outcome. The timer cancels itself after firing so its thread ends.
     */
    private void sendPayReq() {
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ScanResultActivity.this.finish();
                timer.cancel();

            }
        };
        timer.schedule(task, 3000);

    }

    /**
     * Order string from the last paymentAdd response, kept after being passed to AliPayManage.
     */
    private String finalSign = "";


}
