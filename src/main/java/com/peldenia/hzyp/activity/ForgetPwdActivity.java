/*
 * Resets a forgotten password in two steps: request a verification code for a phone number, then
 * submit that code with a new password. The get-code click starts a background thread that counts
 * the shared countdown field down once per second and posts messages to handler, which updates the
 * button on the main thread and re-enables it at the end. gainVolidate stores the code returned by
 * the server in code, and the submit branch compares the typed code against it before findPassword
 * sends the reset. onDestroy zeroes countdown so the counting thread ends.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.peldenia.hzyp.utils.StringUtil;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.et_pwd_confirm)
    EditText etPwdConfirm;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.et_phone)
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The BaseActivity overload takes the screen title along with the layout, and the view
        // from getDoingView is hidden because this screen has no action of its own.
        setContentView(R.layout.activity_forget_pwd, "忘记密码");
        getDoingView().setVisibility(View.GONE);
        // Binding must come after setContentView so that the bound views already exist.
        ButterKnife.bind(this);
    }
    /**
     * Holds validateCode from the last successful gainVolidate response. It stays empty until
     * then, and because an empty code input is rejected first, submit cannot pass before a code
     * has arrived.
     */
    private String code = "";

    @OnClick({R.id.tv_get_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The phone is checked for emptiness first and then for format with
                // StringUtil.isPhoneNum, and either failure returns before any request or
                // countdown starts.
                String phone = etPhone.getEditableText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!StringUtil.isPhoneNum(phone)) {
                    showToast("输入的手机号不正确");
                    return;
                }
                // Clicks are disabled before the thread starts so that a second tap cannot start
                // another countdown thread. The handler turns them back on when it receives -8.
                tvGetCode.setClickable(false);
                tvGetCode.setText("重新发送(" + countdown + "s)");
                gainVolidate(etPhone.getText().toString());
                // On each pass the thread posts -9 to show the current value and then sleeps one
                // second. Starting from 60, this gives 60 updates over about a minute before -8
                // resets the button, and the countdown runs whatever the result of the code
                // request.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (; countdown > 0; countdown--) {
                            handler.sendEmptyMessage(-9);
                            if (countdown <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // -8 is posted however the loop ended, including when onDestroy set
                        // countdown to 0.
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
                break;
            case R.id.tv_submit:
                String phone1 = etPhone.getEditableText().toString();
                if (TextUtils.isEmpty(phone1)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!StringUtil.isPhoneNum(phone1)) {
                    showToast("输入的手机号不正确");
                    return;
                }
                // The checks run in order, and the first that fails shows its toast and sends
                // nothing. For example, a trimmed password "abc12" has length 5 and is rejected,
                // while matching six-character passwords with the correct code reach findPassword.
                if (etCode.getEditableText().toString().equals("")) {
                    showToast("请输入验证码");
                } else if (!etCode.getEditableText().toString().equals(code)) {
                    showToast("验证码输入有误");
                } else if (etPwd.getEditableText().toString().trim().equals("")) {
                    showToast("请输入密码");
                } else if (etPwd.getEditableText().toString().trim().equals("")) {
                    showToast("请输入密码");
                } else if (etPwd.getEditableText().toString().trim().length() < 6) {
                    showToast("请输入6~16位密码");
                } else if (etPwdConfirm.getEditableText().toString().trim().equals("")) {
                    showToast("请再次输入密码");
                } else if (etPwdConfirm.getEditableText().toString().trim().length() < 6) {
                    showToast("请输入6~16位密码");
                } else if (!etPwd.getEditableText().toString().trim().equals(etPwdConfirm.getEditableText().toString().trim())) {
                    showToast("两次密码输入不一致");
                } else {
                    findPassword();
                }
                break;
        }
    }

    /**
     * Shared by the counting thread, which decrements it, and the main thread, which shows it and
     * resets it to 60 on -8.
     */
    private int countdown = 60;

    @Override
    protected void onDestroy() {
        // Setting 0 makes the counting loop's condition fail on its next check.
        countdown = 0;
        super.onDestroy();
    }

    /**
     * The handler is created as the activity is constructed, so its messages are handled on that
     * thread's looper. Only here does the countdown touch views, and the null checks cover
     * messages that arrive after unbind.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -9:
                    if (tvGetCode != null) {
                        tvGetCode.setText("重新发送(" + countdown + "s)");
                    }
                    break;
                case -8:
                    if (tvGetCode != null) {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setClickable(true);
                        // Restoring 60 prepares the next request to count a full minute again.
                        countdown = 60;
                    }
                    break;
                default:
                    break;
            }
        }
    };


    //获取验证码
    private void gainVolidate(String telephone) {
        // Posts the phone with type "5" to gainVolidate, and every callback dismisses the loading
        // view. On a response that passes checkJson it keeps validateCode for the submit check;
        // otherwise it shows the server's returnResult text.
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("type", "5");
        CoreHttpClient.post("gainVolidate", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.e("json", json.optString("returnResult"));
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

    //找回密码
    private void findPassword() {
        // Sends the phone as typed, the trimmed password and the typed code. On a response that
        // passes checkJson it finishes the activity; otherwise it shows returnResult and the
        // screen stays open.
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("telephone", etPhone.getEditableText().toString());
        params.put("password", etPwd.getText().toString().trim());
        params.put("code", etCode.getEditableText().toString());
        CoreHttpClient.post("findPassword", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("密码已成功修改");
                    finish();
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
}
