/*
 * Collects a bank name, card number, holder name and phone number, checks them in stages and posts
 * them to the server's addBank action. The bank name comes back from ChooseBankActivity through
 * onActivityResult under request code 100. doing, overridden from BaseActivity, checks the bank
 * and card number locally. checkBankNo then sends the number to the card-check URL, and only a
 * validated answer leads on to the name and phone checks and to addBank. A successful add finishes
 * the activity; every failure shows a toast.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity {

    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.et_bank_num)
    EditText etBankNum;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.rl_choose_bank)
    RelativeLayout rlChooseBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card, "添加银行卡");
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates; the @Bind fields stay null until then.
        ButterKnife.bind(this);
    }

    @Override
    public void doing() {
        super.doing();
        // The label keeps its placeholder text '选择开户行' until onActivityResult writes a chosen
        // bank, so an unchanged label means no bank was picked.
        if (tvBankName.getText().toString().equals("选择开户行")) {
            showToast("请选择开户行");
        } else if (etBankNum.getText().toString().equals("")) {
            showToast("请输入银行卡卡号");
        } else {
            checkBankNo(etBankNum.getText().toString());
        }
    }

    @OnClick(R.id.rl_choose_bank)
    public void onViewClicked() {
        // Request code 100 is matched in onActivityResult to route the chosen bank name back into
        // tvBankName.
        startActivityForResult(new Intent(this, ChooseBankActivity.class), 100);
    }

    /**
     * Reached only from checkBankNo, after the card number passed the remote check and the name
     * and phone passed their local checks; it sends all four fields plus the logged-in user's id.
     */
    private void addBank() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("bankName", tvBankName.getText().toString());
        params.put("bankNo", etBankNum.getText().toString());
        params.put("userName", etName.getText().toString());
        params.put("telephone", etPhone.getText().toString());
        CoreHttpClient.post("addBank", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Every callback calls dismiss first, so the loading indicator opened by showLoad
                // closes whatever the outcome.
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("添加成功");
                    // When opened from BankListActivity, that screen reloads its list in onResume,
                    // so the new card shows after this finish.
                    finish();
                } else {
                    // When checkJson rejects the reply, the server's returnResult text is shown as
                    // the reason.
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
     * Validates the card number with the Alipay card-bin service, then checks the
     * remaining fields before adding the card.
     */
    private void checkBankNo(String num) {

        // A new AsyncHttpClient posts straight to Constants.CARD_URL, not through CoreHttpClient,
        // with a 30 * 1000 = 30 000 ms timeout.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(30 * 1000);
        RequestParams params = new RequestParams();
        // The card number is appended to the URL as it is, followed by '&cardBinCheck=true'; for
        // num '123' the URL is CARD_URL + '123&cardBinCheck=true', and the params body is empty.
        httpClient.post(Constants.CARD_URL + num + "&cardBinCheck=true", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtil.d("result", content);
                JSONObject json;
                try {
                    // If the reply is not JSON the method returns with no toast and no further
                    // step, leaving the form as it is.
                    json = new JSONObject(content);
                } catch (JSONException e) {
                    return;
                }
                // optBoolean gives false when 'validated' is missing, so such a reply is reported
                // as an invalid card number.
                if (json.optBoolean("validated")) {
                    // Name and phone are checked only after the card passes, so a bad card number
                    // is reported before an empty name or phone.
                    if (etName.getText().toString().equals("")) {
                        showToast("请输入姓名");
                    } else if (etPhone.getText().toString().equals("")) {
                        showToast("请输入手机号");
                    } else if (!StringUtil.isPhoneNum(etPhone.getText().toString())) {
                        showToast("请输入正确的手机号");
                    } else {
                        addBank();
                    }
                } else {
                    showToast("请输入正确的银行卡号");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Network or HTTP errors from the card check show the generic failure toast, and
                // addBank is not reached.
                showToast("请求失败");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the label at its previous text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The chooser returns the bank name under the 'bank' extra; this text is what
                    // addBank later sends as bankName.
                    tvBankName.setText(data.getStringExtra("bank"));
                    break;

            }
        }

    }

}
