/*
 * First step of changing the phone number: it shows the current number and sends a code to it. The
 * get-code tap disables the button, calls gainVolidate with the shown number, and starts a thread
 * that counts countdown down once a second. That thread posts messages to handler, which updates
 * and finally re-enables the button. Next compares the typed code with the stored server code and,
 * when they match, opens ChangePhone2Activity with that code as the "code" extra.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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

import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {

    @Bind(R.id.tv_tel)
    TextView tvTel;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.tv_next)
    TextView tvNext;
    /**
     * Set only by a successful gainVolidate. While it is null, next always shows the mismatch
     * message.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone, "修改手机号码");
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        // The number comes from the cached login bean. The get-code tap later sends this label's
        // text, not user input.
        tvTel.setText(MyApplication.getInstance().getLoginBean().getTelephone());
    }

    @OnClick({R.id.tv_get_code, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The button is disabled before the request and the thread start. Handler message
                // -8 re-enables it once the countdown reaches zero.
                tvGetCode.setClickable(false);
                tvGetCode.setText("重新发送(" + countdown + "s)");
                gainVolidate(tvTel.getText().toString());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting from 60, the thread posts -9, sleeps a second and decrements,
                        // repeating until countdown hits 0, roughly 60 seconds. It then posts -8.
                        while (countdown > 0) {
                            handler.sendEmptyMessage(-9);
                            if (countdown <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            countdown--;
                        }
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
                break;
            case R.id.tv_next:
                // An empty input and a wrong code get different messages. Only an exact match with
                // the stored code moves on.
                if (etCode.getEditableText().toString().equals("")) {
                    showToast("请输入验证码");
                }else if (!etCode.getEditableText().toString().equals(code)){
                    showToast("验证码输入有误");
                }else {
                    // Passes the verified code forward. ChangePhone2Activity sends it to the
                    // server as oldCode.
                    startActivity(new Intent(this, ChangePhone2Activity.class).putExtra("code", code));
                }


                break;
        }
    }

    /**
     * Requests a code for the current number with type "3". It stores validateCode on success and
     * otherwise shows the server's returnResult.
     */
    private void gainVolidate(String phone) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        params.put("type", "3");
        CoreHttpClient.post("gainVolidate", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    code = json.optString("validateCode");
                    showToast("验证码获取成功");
                } else {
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
     * Read and decremented by the countdown thread and reset to 60 by handler after message -8.
     */
    private int countdown = 60;

    @Override
    protected void onDestroy() {
        // Zero stops a running countdown loop at its next check once the screen is destroyed.
        countdown = 0;
        super.onDestroy();
    }

    /**
     * Message -9 shows the seconds left, and -8 restores the label, makes the button clickable and
     * resets countdown. Both skip the update when the view field is null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case -9:
                    if (tvGetCode != null)
                        tvGetCode.setText("重新发送(" + countdown + "s)");
                    break;
                case -8:
                    if (tvGetCode != null) {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setClickable(true);
                        countdown = 60;
                    }

                    break;

            }
        }
    };
}
