/*
 * Registers a phone account in two steps. Asking for a code checks the phone number, disables the
 * button, calls gainVolidate and starts a thread that counts down countdown once a second through
 * handler; the code the server returns is kept in code. Registering runs the form checks in order
 * and compares the typed code with the stored one. On a successful register call it marks the user
 * logged in, saves userId and telephone into the LoginBean, and closes both this screen and
 * LoginActivity.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.LoginBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.ActivityManager;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;

import org.json.JSONObject;

/**
 * Phone registration (SMS code type "1"). On success the user is logged in as by phone login.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone, etCode, etPwd, etPwdConfirm, etInviteCode;
    private TextView tvGetCode;
    /**
     * Filled from the gainVolidate reply and empty until then. A code typed before the reply
     * arrives therefore fails with the mismatch toast.
     */
    private String code = "";
    /**
     * Seconds left before the button can be used again. The timer thread counts it down, and the
     * handler shows it and resets it to 60.
     */
    private int countdown = 60;

    @Override
    protected void onDestroy() {
        // Dropping to 0 ends the timer thread's loop, so it stops ticking once the screen is gone.
        countdown = 0;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register, "注册");
        getDoingView().setVisibility(View.GONE);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwdConfirm = (EditText) findViewById(R.id.et_pwd_confirm);
        etInviteCode = (EditText) findViewById(R.id.et_invite_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String phone = etPhone.getEditableText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!StringUtil.isPhoneNum(phone)) {
                    showToast("输入的手机号不正确");
                    return;
                }
                // Disabled before the request so a second tap cannot start a second timer thread
                // on the same counter.
                tvGetCode.setClickable(false);
                tvGetCode.setText("重新发送(" + countdown + "s)");
                gainVolidate(phone);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting at 60, each pass sends -9 and sleeps a second, so the label
                        // reads 60, 59, ... 1 over about a minute; then -8 restores the button.
                        for (; countdown > 0; countdown--) {
                            handler.sendEmptyMessage(-9);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
                break;
            case R.id.tv_register:
                String phone1 = etPhone.getEditableText().toString();
                // Passwords are trimmed before the checks and before sending; the phone number is
                // not.
                String pwd = etPwd.getEditableText().toString().trim();
                String pwdConfirm = etPwdConfirm.getEditableText().toString().trim();
                if (TextUtils.isEmpty(phone1)) {
                    showToast("请输入手机号");
                } else if (!StringUtil.isPhoneNum(phone1)) {
                    showToast("输入的手机号不正确");
                } else if (etCode.getEditableText().toString().equals("")) {
                    showToast("请输入验证码");
                } else if (!etCode.getEditableText().toString().equals(code)) {
                    showToast("验证码输入有误");
                } else if (pwd.equals("")) {
                    showToast("请输入密码");
                } else if (pwd.length() < 6) {
                    showToast("请输入6~16位密码");
                } else if (pwdConfirm.equals("")) {
                    showToast("请再次输入密码");
                } else if (pwdConfirm.length() < 6) {
                    showToast("请输入6~16位密码");
                } else if (!pwd.equals(pwdConfirm)) {
                    showToast("两次密码输入不一致");
                } else {
                    register(phone1, pwd);
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so it is the only place the timer's label and clickable state
     * change.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -9:
                    tvGetCode.setText("重新发送(" + countdown + "s)");
                    break;
                case -8:
                    tvGetCode.setText("获取验证码");
                    tvGetCode.setClickable(true);
                    // Reset so the next request starts a fresh 60-second run.
                    countdown = 60;
                    break;
            }
        }
    };

    private void gainVolidate(String telephone) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("type", "1");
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

    private void register(String telephone, String password) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("code", etCode.getEditableText().toString());
        params.put("password", password);
        // The invite code is optional and is sent only when it is non-blank after trimming.
        String inviteCode = etInviteCode.getEditableText().toString().trim();
        if (!inviteCode.equals("")) {
            params.put("inviteCode", inviteCode);
        }
        CoreHttpClient.post("register", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("注册成功");
                    // Sets LOGIN_TYPE 1 and the is_login flag, then updates only userId and
                    // telephone on the stored bean; its other fields keep their earlier values.
                    Constants.LOGIN_TYPE = 1;
                    MyApplication.getInstance().setBooleanValue("is_login", true);
                    LoginBean bean = MyApplication.getInstance().getLoginBean();
                    bean.setUserId(json.optString("userId"));
                    bean.setTelephone(json.optString("telephone"));
                    MyApplication.getInstance().setLoginBean(bean);
                    // Closing LoginActivity as well takes the user past the login screen once this
                    // one finishes.
                    ActivityManager.getInstance().finishActivity(LoginActivity.class);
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
