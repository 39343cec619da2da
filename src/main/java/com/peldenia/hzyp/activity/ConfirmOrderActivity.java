/*
 * Shows an order for confirmation, lets the user pick a delivery address, a coupon and a payment
 * channel, and then pays through Alipay, WeChat Pay or account balance. onCreate reads the order
 * beans from the Intent, and initView fills the address, totals and goods list while computing
 * cost (the goods total) and money (cost plus freight). onViewClicked records the user's choices,
 * and onActivityResult takes the address and coupon picked on child screens (request codes 1 and
 * 2). The pay click runs paymentOrder for balance payments or when nothing is left to pay,
 * orderPay for Alipay, or wxPay, whose chain runs GetPrepayIdTask, genPayReq and sendPayReq. The
 * fields cost, money, coupomMoney, coupleId, addressId and payType are shared state read by every
 * request builder.
 */
package com.peldenia.hzyp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.OrderGoodsAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.AliPay;
import com.peldenia.hzyp.bean.BuyNowBean;
import com.peldenia.hzyp.bean.PickAddressItemsBean;
import com.peldenia.hzyp.bean.SettlementBean;
import com.peldenia.hzyp.bean.XnCouponListBean;
import com.peldenia.hzyp.bean.XnOrderListGoodBean;
import com.peldenia.hzyp.bean.XnOrderListOrderBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.payUtils.PayResult;
import com.peldenia.hzyp.payUtils.SharedPreferencesUtils;
import com.peldenia.hzyp.payUtils.Util;
import com.peldenia.hzyp.utils.AliPayManage;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;
import com.peldenia.hzyp.view.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Goods subtotal without freight. initView adds to it with +=, so initView must run only once
     * per instance or the total doubles.
     */
    double cost;
    /**
     * cost plus freight. The coupon discount is never stored here; each request subtracts
     * coupomMoney from this value instead.
     */
    double money;
    OrderGoodsAdapter orderGoodsAdapter;
    BuyNowBean buyNowBean;
    SettlementBean settlementBean;
    /**
     * Required in both initView branches: it supplies the goods list shown in the adapter and the
     * unit cost strings.
     */
    XnOrderListOrderBean xnOrderListOrderBean;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.rl_choose_address)
    RelativeLayout rlChooseAddress;
    @Bind(R.id.iv_alipay)
    ImageView ivAlipay;
    @Bind(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @Bind(R.id.iv_wechat)
    ImageView ivWechat;
    @Bind(R.id.rl_wechat)
    RelativeLayout rlWechat;
    @Bind(R.id.iv_remain)
    ImageView ivRemain;
    @Bind(R.id.rl_remain)
    RelativeLayout rlRemain;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.listView)
    MyListView listView;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv_all_count)
    TextView tvAllCount;
    @Bind(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.ll_has)
    LinearLayout llHas;
    @Bind(R.id.tv_not_has)
    TextView tvNotHas;
    @Bind(R.id.tv_real_price)
    TextView tvRealPrice;
    @Bind(R.id.tv_coupon_price)
    TextView tvCouponPrice;

    /**
     * Drives both the dispatch on the pay click and the changeType sent by paymentOrder.
     * onViewClicked keeps it in step with the checkmark set by choosePayType.
     */
    int payType = 1;//1:支付宝 2:微信 3:余额
    /**
     * "-1" is sent when no coupon is chosen, and the coupon screen's not_use result resets it to
     * that value.
     */
    String coupleId = "-1";
    /**
     * "-1" means no address. The pay click checks for a missing address through tvNotHas
     * visibility, not through this value.
     */
    String addressId = "-1";
    /**
     * Stays 0 until a coupon is picked and may be larger than money, which is why every amount
     * sent out is clamped at 0.
     */
    double coupomMoney;

    /**
     * Message codes for mHandler. Messages with SDK_PAY_FLAG carry a Map<String, String> of
     * payment result fields in obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private AliPay aliPay;
    private IWXAPI api;
    /**
     * Holds the signed order string taken from the paymentAdd response, which is handed to
     * AliPayManage.alipay.
     */
    private String finalSign = "";


    /**
     * Created during field initialisation on the UI thread, so its messages are handled there and
     * can show toasts and call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The cast is unchecked; whoever sends SDK_PAY_FLAG must put a Map<String,
                    // String> in obj, or this line throws ClassCastException.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    aliPay = new Gson().fromJson(resultInfo.toString(), AliPay.class);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("购买成功");
                        finish();
                    } else {
                        // 8000表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ConfirmOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ConfirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            Log.e("fail", MyApplication.getInstance().getPayId());
                            finish();
                        }
                    }
                    break;
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ConfirmOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView takes the screen title. It must run before
        // ButterKnife.bind so the views exist to be found.
        setContentView(R.layout.activity_confirm_order, "确认订单");
        // Every method below relies on the bound fields, so nothing may touch them before this
        // call.
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Exactly one order source is expected. A BuyNowBean means a single purchase; otherwise
        // initView reads SettlementBean and dereferences it without a null check.
        buyNowBean = (BuyNowBean) getIntent().getSerializableExtra("BuyNowBean");
        settlementBean = (SettlementBean) getIntent().getSerializableExtra("SettlementBean");

        xnOrderListOrderBean = (XnOrderListOrderBean) getIntent().getSerializableExtra("XnOrderListOrderBean");
        initView();
        rechargeNo= StringUtil.getOutTradeNo();
    }

    /**
     * Two branches fill the same views. For example, a settlement with items 2 × "10.5" and 1 ×
     * "3" and freight 6 gives cost 24.0, money 30.0 and "共3件商品". The buy-now branch takes cost
     * from the first item's cost string alone and takes the item count from the bean.
     */
    private void initView() {
        orderGoodsAdapter = new OrderGoodsAdapter(this, false);
        listView.setAdapter(orderGoodsAdapter);
        if (buyNowBean != null) {
            // An address id of "-1" shows the placeholder instead of the address block. That
            // placeholder's visibility later serves as the no-address flag on the pay click.
            if (buyNowBean.getAddressId().equals("-1")) {
                llHas.setVisibility(View.GONE);
                tvNotHas.setVisibility(View.VISIBLE);
            } else {
                addressId = buyNowBean.getAddressId();
                llHas.setVisibility(View.VISIBLE);
                tvNotHas.setVisibility(View.GONE);
                tvName.setText(buyNowBean.getPickName());
                tvPhone.setText(buyNowBean.getTelephone());
                tvAddress.setText(buyNowBean.getAddDetail());
            }
            // Double.parseDouble throws NumberFormatException when the cost string is not numeric,
            // and get(0) needs at least one goods item.
            cost = Double.parseDouble(xnOrderListOrderBean.getGoodItems().get(0).getCost());
            money = cost + buyNowBean.getFreight();
            tvFreight.setText("快递：¥" + StringUtil.twoDecimalPoint(buyNowBean.getFreight()));
            tvAllCount.setText("共" + buyNowBean.getGoodNum() + "件商品");
            tvTotalPrice.setText("¥" + StringUtil.twoDecimalPoint(cost));
            tvRealPrice.setText("实付款¥" + StringUtil.twoDecimalPoint(money));
        } else {
            if (settlementBean.getAddressId().equals("-1")) {
                llHas.setVisibility(View.GONE);
                tvNotHas.setVisibility(View.VISIBLE);
            } else {
                addressId = settlementBean.getAddressId();
                llHas.setVisibility(View.VISIBLE);
                tvNotHas.setVisibility(View.GONE);
                tvName.setText(settlementBean.getPickName());
                tvPhone.setText(settlementBean.getTelephone());
                tvAddress.setText(settlementBean.getAddDetail());
            }
            int allCount = 0;
            // Sums buyNum times unit cost for each line, and buyNum for the item count; an empty
            // goods list leaves both at 0.
            for (int i = 0; i < xnOrderListOrderBean.getGoodItems().size(); i++) {
                allCount += xnOrderListOrderBean.getGoodItems().get(i).getBuyNum();
                cost += xnOrderListOrderBean.getGoodItems().get(i).getBuyNum() * Double.parseDouble(xnOrderListOrderBean.getGoodItems().get(i).getCost());
            }
            money = cost + settlementBean.getFreight();
            tvFreight.setText("快递：¥" + StringUtil.twoDecimalPoint(settlementBean.getFreight()));
            tvAllCount.setText("共" + allCount + "件商品");
            tvTotalPrice.setText("¥" + StringUtil.twoDecimalPoint(cost));
            tvRealPrice.setText("实付款¥" + StringUtil.twoDecimalPoint(money));
        }
        tvGoodsName.setText("示例商城");


        // Clearing before addAll replaces rather than appends the adapter's list, and
        // notifyDataSetChanged makes the list view redraw.
        orderGoodsAdapter.data.clear();
        orderGoodsAdapter.data.addAll(xnOrderListOrderBean.getGoodItems());
        orderGoodsAdapter.notifyDataSetChanged();


    }

    /**
     * 支付
     */
    private void paymentOrder() {
        // Posts to the paymentOrder endpoint and is used for balance payments and for orders whose
        // amount due rounds to zero. changeType carries payType; with money 30 and a coupon of 50,
        // money is sent as "0.0".
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("orderId", buyNowBean != null ? buyNowBean.getOrderId() : settlementBean.getOrderId());
        params.put("changeType", payType + "");
        params.put("addressId", addressId);
        params.put("coupleId", coupleId);
        params.put("cost", cost + "");
        params.put("money", (money - coupomMoney < 0 ? 0 : money - coupomMoney) + "");
        CoreHttpClient.post("paymentOrder", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                // CoreHttpClient.checkJson decides success. On failure the server's returnResult
                // text is shown instead of a fixed message.
                if (CoreHttpClient.checkJson(json)) {
                    showToast("购买成功");
                    finish();
                } else {
                    showToast(json.optString("returnResult"));
                }
            }

            @Override
            public void onRequestFailed() {
                // Every callback path calls dismiss, so the loading indicator closes whatever the
                // outcome.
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
     * One handler serves all six clickable views and branches on the clicked view's id.
     */
    @OnClick({R.id.rl_choose_address, R.id.rl_alipay, R.id.rl_wechat, R.id.rl_remain, R.id.rl_coupon, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_address:
                // Request code 1 is matched in onActivityResult, which reads the picked address
                // from the result.
                startActivityForResult(new Intent(this, AddressManageActivity.class)
                        .putExtra("flag", true), 1);
                break;
            case R.id.rl_alipay:
                // choosePayType takes indexes 0 to 2, while payType uses 1 to 3; each case sets
                // both so the icon and the value agree.
                choosePayType(0);
                payType = 1;
                break;
            case R.id.rl_wechat:
                choosePayType(1);
                payType = 2;
                break;
            case R.id.rl_remain:
                choosePayType(2);
                payType = 3;
                break;
            case R.id.rl_coupon:
                // Request code 2. The coupon screen receives cost without freight under the key
                // "money".
                startActivityForResult(new Intent(this, CouponActivity.class)
                        .putExtra("flag", true)
                        .putExtra("money", cost), 2);
                break;
            case R.id.tv_pay:
                // The placeholder's visibility is the only guard against paying without an
                // address.
                if (tvNotHas.getVisibility() == View.VISIBLE) {
                    showToast("请先选择收货地址");
                    return;
                }
                if (payType == 1) {
                    // The amount due is rounded to whole cents first. For example, money 30.0 with
                    // a coupon of 29.996 gives 0.4 cents, which rounds to 0, so the order goes to
                    // paymentOrder instead of Alipay.
                    if (Math.round((money - coupomMoney) * 100) <= 0) {
                        paymentOrder();
                    } else {
                        orderPay();
                    }
                } else if (payType == 2) {
                    if (Math.round((money - coupomMoney) * 100) <= 0) {
                        paymentOrder();
                    } else {
                        // These values are written to shared preferences under fixed keys so they
                        // stay available after control passes to WeChat; WX_fromWhere marks the
                        // payment as coming from this screen.
                        SharedPreferencesUtils.putShareValue(this, "WX_fromWhere", "orderPay");
                        SharedPreferencesUtils.putShareValue(this, "orderId", buyNowBean != null ? buyNowBean.getOrderId() : settlementBean.getOrderId());
                        SharedPreferencesUtils.putShareValue(this, "addressId", addressId);
                        SharedPreferencesUtils.putShareValue(this, "coupleId", coupleId);
                        SharedPreferencesUtils.putShareValue(this, "cost", cost + "");
                        SharedPreferencesUtils.putShareValue(this, "money", money - coupomMoney+ "");
                        wxPay();

                    }
                } else if (payType == 3) {
                    // A balance payment always goes to paymentOrder, whatever the amount.
                    paymentOrder();
                }
                break;
        }
    }

    /**
     * Requests the paymentAdd endpoint with changeType "1". On success it passes orderStr to
     * AliPayManage.alipay together with mHandler, through which the outcome comes back as an
     * SDK_PAY_FLAG message.
     */
    private void orderPay() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("shopId", "-1");
        params.put("money", (money - coupomMoney < 0 ? 0 : money - coupomMoney) + "");
        params.put("cashierId", "-1");
        params.put("billType", "1");
        params.put("osType", "1");
        params.put("changeType", "1");
        params.put("orderId", buyNowBean != null ? buyNowBean.getOrderId() : settlementBean.getOrderId());
        params.put("addressId", addressId);
        params.put("coupleId", coupleId);
        params.put("cost", cost + "");

        CoreHttpClient.post("paymentAdd", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                Log.e("json", json.toString());
                if (CoreHttpClient.checkJson(json)) {
                    finalSign = json.optString("orderStr");
                    AliPayManage.alipay(ConfirmOrderActivity.this, mHandler, finalSign);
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
     * Exactly one of the three icons ends up checked. A type outside 0 to 2 leaves all icons
     * unchanged.
     */
    private void choosePayType(int type) {
        switch (type) {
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the earlier address and coupon choices stay in effect.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    llHas.setVisibility(View.VISIBLE);
                    tvNotHas.setVisibility(View.GONE);

                    // The data Intent must carry a PickAddressItemsBean; the shown address joins
                    // the area name and the detail with no separator.
                    PickAddressItemsBean pickAddressItemsBean = (PickAddressItemsBean) data.getSerializableExtra("PickAddressItemsBean");
                    addressId = pickAddressItemsBean.getId();
                    tvName.setText(pickAddressItemsBean.getPickName());
                    tvPhone.setText(pickAddressItemsBean.getTelephone());
                    tvAddress.setText(pickAddressItemsBean.getAddName() + pickAddressItemsBean.getAddDetail());
                    break;
                case 2:
                    // The not_use flag clears the coupon so that later requests send "-1" and
                    // subtract nothing.
                    if (data.getBooleanExtra("not_use", false)) {
                        coupleId = "-1";
                        tvCouponPrice.setText("-¥0");
                        coupomMoney = 0;
                    } else {
                        XnCouponListBean xnCouponListBean = (XnCouponListBean) data.getSerializableExtra("XnCouponListBean");
                        coupleId = xnCouponListBean.getId();
                        tvCouponPrice.setText("-¥" + xnCouponListBean.getMoney());
                        // Double.parseDouble throws NumberFormatException when the coupon's money
                        // string is not numeric.
                        coupomMoney = Double.parseDouble(xnCouponListBean.getMoney());
                    }
                    // money itself never changes, so each coupon pick is computed from the full
                    // amount. For example, money 30 with a coupon of 50 gives -20, which is shown
                    // as 0.00.
                    double realMoney=money - coupomMoney;
                    if (realMoney<0){
                        realMoney=0;
                    }
                    tvRealPrice.setText("实付款¥" + StringUtil.twoDecimalPoint(realMoney));
                    break;
            }
        }
    }

    private String rechargeNo; //统一订单号
    Map<String, String> resultunifiedorder;
    /**
     * Created with a null app id during field initialisation; sendPayReq registers it before
     * sending.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * A single PayReq is reused across payments, and genPayReq overwrites each of its fields
     * before it is sent.
     */
    PayReq req = new PayReq();
    /**
     * Only ever appended to, collecting the prepay id and sign text from each WeChat payment
     * attempt.
     */
    StringBuffer sb = new StringBuffer();

    /**
     * The chain is the progress dialog in onPreExecute, the HTTP request in doInBackground, then
     * onPostExecute on the UI thread, which calls genPayReq and then sendPayReq.
     */
    private void wxPay() {
        // 向服务器请求预支付信息
        GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
        getPrepayId.execute();
    }

    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background request starts and closed in
            // onPostExecute.
            dialog = ProgressDialog.show(ConfirmOrderActivity.this, getString(R.string.app_tip),
                    getString(R.string.getting_prepayid));
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            // Must be set before genPayReq runs, because genPayReq reads every payment field from
            // this map.
            resultunifiedorder = result;
            genPayReq();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            String url = String.format(Constants.PAY_URL);

            String entity = null;
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();

            // Uses the same amount, clamped at 0, as the Alipay path; unlike orderPay, changeType
            // here is "2".
            packageParams.add(new BasicNameValuePair("money",  (money - coupomMoney < 0 ? 0 : money - coupomMoney)+""));//金额
            packageParams.add(new BasicNameValuePair("userId", MyApplication.getInstance().getLoginBean().getUserId()));//用户id
            packageParams.add(new BasicNameValuePair("shopId", "-1"));//门店id
            packageParams.add(new BasicNameValuePair("cashierId", "-1"));//收银员
            packageParams.add(new BasicNameValuePair("changeType", "2"));//支付类型1:支付宝;2微信
            packageParams.add(new BasicNameValuePair("osType", "1"));

            packageParams.add(new BasicNameValuePair("billType", "1"));

            packageParams.add(new BasicNameValuePair("phoneIp", Util.getPhoneIp()));
            packageParams.add(new BasicNameValuePair("orderId", buyNowBean != null ? buyNowBean.getOrderId() : settlementBean.getOrderId()));
            packageParams.add(new BasicNameValuePair("addressId", addressId));
            packageParams.add(new BasicNameValuePair("coupleId", coupleId));
            packageParams.add(new BasicNameValuePair("cost", cost + ""));

            // Util.genProductArgs turns the parameter list into the request body, which
            // Util.httpPost then sends to the pay URL.
            entity = Util.genProductArgs(packageParams);
            byte[] buf = Util.httpPost(url, entity);

            // new String(byte[]) decodes with the platform's default charset.
            String content = new String(buf);

            // The parsed map's keys are the lowercase names that genPayReq later reads.
            Map<String, String> xml = Util.parse(content);
            return xml;

        }

    }

    /**
     * Copies the server-signed fields into req by key; Map.get returns null for a missing key,
     * which leaves that field null.
     */
    private void genPayReq() {

        req.appId = resultunifiedorder.get("appid");
        req.partnerId = resultunifiedorder.get("partnerid");
        req.prepayId = resultunifiedorder.get("prepayid");
        req.packageValue = resultunifiedorder.get("package");
        req.nonceStr = resultunifiedorder.get("noncestr");
        req.timeStamp = resultunifiedorder.get("timestamp");
        req.extData = "app data"; // optional
        req.sign = resultunifiedorder.get("sign");
        sb.append("sign\n" + req.sign + "\n\n");

        sendPayReq();
    }

    private void sendPayReq() {

        msgApi.registerApp("YOUR_WECHAT_APP_ID"); // 替换成自己注册的 APP_ID
        msgApi.sendReq(req);

        // The Timer runs the task once on its own background thread after 3000 ms, and cancelling
        // the timer inside run lets that thread end.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                finish();// 3秒后finish activity
                timer.cancel();
            }

        };
        timer.schedule(task, 3000);
    }

}
