/*
 * Lets the logged-in user change the password after confirming a code sent to their telephone.
 * Tapping the get-code view requests a code, which the server returns and the activity keeps in
 * code. It also starts a background thread that counts down through the handler, and the view
 * stays disabled until the count ends. Tapping submit checks the entered code against the kept one
 * and validates both password fields, then posts the new password. On success the login flag is
 * cleared and the user is sent to the login screen.
 */
package com.peldenia.hzyp.activity;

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

public class UpdatePwdActivity extends BaseActivity {

    @Bind(R.id.tv_tel)
    TextView tvTel;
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
    /**
     * Holds the code returned by gainVolidate. While it is still empty, any non-empty entry fails
     * the match on submit, and an empty entry is stopped by the check before that.
     */
    private String code = "";
    /**
     * Seconds left before another code can be requested. The worker thread counts it down, and the
     * -8 message resets it to 60.
     */
    private int countdown = 60;

    @Override
    protected void onDestroy() {
        // Setting the count to 0 makes the worker loop's condition fail at its next check, so the
        // thread stops and sends its final message.
        countdown = 0;
        super.onDestroy();
    }
    /**
     * Runs on the thread that created the activity, so the worker thread changes the view only
     * through these messages: -9 shows the seconds left and -8 ends the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -9:
                    // The null checks skip the update once the view field is no longer set.
                    if (tvGetCode != null) {
                        tvGetCode.setText("重新发送(" + countdown + "s)");
                    }
                    break;
                case -8:
                    if (tvGetCode != null) {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setClickable(true);
                        countdown = 60;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd, "修改密码");
        getDoingView().setVisibility(View.GONE);
        ButterKnife.bind(this);
        tvTel.setText(MyApplication.getInstance().getLoginBean().getTelephone());
    }

    @OnClick({R.id.tv_get_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Disabled at once, so taps during the countdown are ignored; only the -8 message
                // makes it clickable again.
                tvGetCode.setClickable(false);
                tvGetCode.setText("重新发送(" + countdown + "s)");
                // 调获取验证码接口
                gainVolidate(tvTel.getText().toString());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting from 60, the loop sends -9 and sleeps one second for each of
                        // 60, 59, ... 1, about a minute in all. It exits when the count reaches 0
                        // and then sends -8.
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
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
                break;
            case R.id.tv_submit:
                if (etCode.getEditableText().toString().equals("")){
                    showToast("请输入验证码");
                    return;
                }
                // Compares exactly against the value kept from the last successful code request,
                // without trimming.
                if (!etCode.getEditableText().toString().equals(code)){
                    showToast("验证码输入有误");
                    return;
                }
                if (etPwd.getEditableText().toString().trim().equals("")){
                    showToast("请输入密码");
                    return;
                }
                if (etPwd.getEditableText().toString().trim().equals("")){
                    showToast("请输入密码");
                    return;
                }
                // Lengths are checked after trimming, so "  abc12  " counts as 5 characters and is
                // rejected.
                if(etPwd.getEditableText().toString().trim().length() < 6){
                    showToast("请输入6~16位密码");
                    return;
                }
                if (etPwdConfirm.getEditableText().toString().trim().equals("")){
                    showToast("请再次输入密码");
                    return;
                }
                if (etPwdConfirm.getEditableText().toString().trim().length() < 6){
                    showToast("请输入6~16位密码");
                    return;
                }
                // Both fields are compared after trimming, and the trimmed value is what
                // updatePassword sends.
                if (!etPwd.getEditableText().toString().trim().equals(etPwdConfirm.getEditableText().toString().trim())){
                    showToast("两次密码输入不一致");
                    return;
                }
                //调修改密码接口
                updatePassword(etPwd.getEditableText().toString().trim());
                break;
        }
    }

    private void gainVolidate(String telephone) {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("telephone", telephone);
        requestParams.put("type", "4");
        CoreHttpClient.post("gainVolidate", requestParams, new HttpCallBackListener() {

            @Override
            public void onSuccess(JSONObject response) {
                dismiss();

                if (CoreHttpClient.checkJson(response)) {
                    // optString gives an empty string when the reply has no validateCode, and then
                    // no code typed later can match.
                    code = response.optString("validateCode");
                    showToast("验证码获取成功");
                } else {
                    // On a rejected reply, the server's own returnResult text is shown.
                    showToast(response.optString("returnResult"));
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

    private void updatePassword(String pwd) {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("newPwd",pwd);
        requestParams.put("userId",MyApplication.getInstance().getLoginBean().getUserId());
        // The code is sent untrimmed, exactly as it was typed and matched.
        requestParams.put("code", etCode.getEditableText().toString());
        CoreHttpClient.post("updatePassword",requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject response) {
                dismiss();
                if (CoreHttpClient.checkJson(response)) {
                    showToast("密码已成功修改,请重新登录");
                    // is_login is cleared before LoginActivity opens and this screen finishes, so
                    // the user must sign in again with the new password.
                    MyApplication.getInstance().setBooleanValue("is_login", false);
                    startActivityForNoIntent(LoginActivity.class);
                    finish();
                } else {
                    showToast("修改失败");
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
