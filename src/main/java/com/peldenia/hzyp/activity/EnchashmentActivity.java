/*
 * Runs the withdrawal screen. It reads the cash balance passed in the "remain" extra, fetches the
 * user's bank cards from the tiMoneyList endpoint and shows the first card, lets the user pick
 * another card through BankListActivity, and posts the amount to tiMoneyNext. A withdrawal needs a
 * loaded card list, a non-zero balance and a parsable amount no larger than the balance. On
 * success, the card and the amount go to EnchashmentDetailActivity and this screen finishes. The
 * card and the list are shared by the network callbacks, the click handler and onActivityResult.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.TiMoneyListBean;
import com.peldenia.hzyp.bean.TiMoneyListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONObject;

/**
 * 提现界面
 */
public class EnchashmentActivity extends BaseActivity {
    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.tv_bank_num)
    TextView tvBankNum;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.rl_bank)
    RelativeLayout rlBank;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.tv_next)
    TextView tvNext;
    @Bind(R.id.ll_card)
    LinearLayout llCard;
    /**
     * Balance from the launching intent. It is 0 when the extra is missing or is not a number, and
     * a balance of 0 blocks every withdrawal.
     */
    private double remain;
    /**
     * Card the withdrawal goes to. It stays null until the list returns at least one card or
     * BankListActivity hands one back.
     */
    TiMoneyListBean tiMoneyListBean;
    /**
     * Last parsed card list. The next button checks this list, not tiMoneyListBean, to decide
     * whether a card exists.
     */
    TiMoneyListList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enchashment, "提现");
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);

        // A missing extra makes parseDouble throw just as bad text does, so both cases end up as
        // 0. For example, "12.5" gives the hint 我的现金余额12.5元.
        try {
            remain = Double.parseDouble(getIntent().getStringExtra("remain"));
        } catch (Exception e) {
            remain = 0d;
        }
        etMoney.setHint("我的现金余额" + remain + "元");


        tiMoneyList();
    }

    /** Back from adding a card with none on file: the list is fetched again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The card stays null until a non-empty list arrives or a card is picked, so every restart
        // before then repeats the request.
        if (tiMoneyListBean == null) {
            tiMoneyList();
        }
    }

    /**
     * 提现列表
     */
    private void tiMoneyList() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("tiMoneyList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                // checkJson decides success. Any other reply only shows a failure toast and leaves
                // the card section unchanged.
                if (CoreHttpClient.checkJson(jsonObject)) {
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonObject.toString(), TiMoneyListList.class);
                    // An empty list leaves llCard as it is and tiMoneyListBean null, so the next
                    // button will send the user off to add a card.
                    if (list.getItems().size() > 0) {
                        tiMoneyListBean = list.getItems().get(0);
                        tvBankName.setText(tiMoneyListBean.getBankName());
                        tvBankNum.setText(tiMoneyListBean.getBankNo());
                        tvName.setText(tiMoneyListBean.getRealName());
                        llCard.setVisibility(View.VISIBLE);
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


    @OnClick({R.id.tv_next, R.id.rl_bank, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // A card must be on file. With no list or an empty list, the user is sent to
                // AddBankCardActivity, and onRestart reloads the list on return.
                if (list != null && list.getItems().size() > 0) {
                    if (remain == 0d) {
                        showToast("余额为0无法提现");
                        return;
                    } else {
                        if (etMoney.getText().toString().equals("")) {
                            showToast("请输入提现金额");
                            return;
                        } else {
                            double money;
                            // Text such as "abc" or "." fails to parse and is treated like an
                            // empty field.
                            try {
                                money = Double.parseDouble(etMoney.getText().toString());
                            } catch (NumberFormatException e) {
                                showToast("请输入提现金额");
                                return;
                            }
                            // Example: with a balance of 100, an input of 120 is refused, while an
                            // input of 100 passes, because only a larger amount is blocked.
                            if (money > remain) {
                                showToast("余额不足无法提现");
                                return;
                            } else {
                                // money + "" turns an input of 50 into "50.0", and that string is
                                // what the server and the detail screen receive.
                                tiMoneyNext(tiMoneyListBean.getBankId(), money + "");
                            }
                        }
                    }
                } else {
                    showToast("您还未添加银行卡，请先添加一张银行卡");
                    startActivityForNoIntent(AddBankCardActivity.class);
                }
                break;
            case R.id.rl_bank:
                // onActivityResult matches request code 100 to take the chosen card.
                startActivityForResult(new Intent(EnchashmentActivity.this, BankListActivity.class), 100);
                break;
            case R.id.iv_clear:
                etMoney.setText("");
                break;
        }
    }

    /**
     * 提现下一步
     */
    private void tiMoneyNext(String bankId, final String money) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("bankId", bankId);
        params.put("money", money);
        CoreHttpClient.post("tiMoneyNext", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    showToast("提现成功");
                    // The bean and the amount string go as extras under the keys that
                    // EnchashmentDetailActivity reads. finish() means going back from the detail
                    // screen skips this form.
                    startActivity(new Intent(EnchashmentActivity.this, EnchashmentDetailActivity.class).putExtra("TiMoneyListBean", tiMoneyListBean).putExtra("money", money));
                    finish();
                } else {
                    showToast("提现失败");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with code 100 replaces the card. The returned bean overrides the
        // list's first card for the next withdrawal.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    tiMoneyListBean = (TiMoneyListBean) data.getSerializableExtra("TiMoneyListBean");
                    tvBankName.setText(tiMoneyListBean.getBankName());
                    tvBankNum.setText(tiMoneyListBean.getBankNo());
                    tvName.setText(tiMoneyListBean.getRealName());
                    llCard.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
