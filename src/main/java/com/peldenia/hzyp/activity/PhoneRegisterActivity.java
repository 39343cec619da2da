/*
 * Binds a phone number to the account details held in Constants during registration. Tapping the
 * get-code button checks the number, asks the gainVolidate endpoint for a code and starts a worker
 * thread that counts down from 60. That thread posts messages to handler so the button text
 * updates on the main thread. The server's code is kept in code, and the register button submits
 * only when the typed code matches it. A successful weixinRegister reply marks the user logged in,
 * finishes the login screen and this one, and opens MainActivity.
 */
package com.peldenia.hzyp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_tel, et_code, et_invite_code;
    private TextView tv_register;
    private ImageView iv_close;
    /**
     * Holds the last code returned by gainVolidate. It starts empty, so registering before any
     * code has been fetched always fails the match check.
     */
    private String code = "";
    /**
     * Seconds left on the resend countdown, shared by the click handler, the worker thread,
     * handler and onDestroy. 60 is both the start value and the value restored when counting ends.
     */
    private int countdown = 60;
    private TextView tvGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonerigister);

        initView();
    }

    private void initView() {
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_code = (EditText) findViewById(R.id.et_code);
        et_invite_code = (EditText) findViewById(R.id.et_invite_code);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        tv_register.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                String tel = et_tel.getEditableText().toString();
                if (TextUtils.isEmpty(tel)) {
                    showToast("请输入手机号");
                    return;
                }
                if (StringUtil.isPhoneNum(tel) == false) {
                    showToast("输入的手机号不正确");
                    return;
                }

                // Making the button unclickable stops a second tap from starting another countdown
                // thread while one is running; the -8 message makes it clickable again.
                tvGetCode.setClickable(false);
                tvGetCode.setText("重新发送("+countdown+"s)");
                tvGetCode.setTextColor(Color.parseColor("#000000"));
                tvGetCode.setBackgroundResource(R.drawable.shape_gray_round);
                gainVolidate(tel);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass posts a -9 tick, sleeps one second and decrements. Starting at
                        // 60, that gives 60 ticks over about a minute before countdown reaches 0
                        // and the loop ends; the -8 message then resets the button.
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
                        //告知停止计时
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_register:
                String tel1 = et_tel.getEditableText().toString();
                if (TextUtils.isEmpty(tel1)) {
                    showToast("请输入手机号");
                    return;
                }
                if (StringUtil.isPhoneNum(tel1) == false) {
                    showToast("输入的手机号不正确");
                    return;
                }
                if (et_code.getEditableText().toString().equals("")) {
                    showToast("请输入验证码");
                    return;
                }
                // Matches the typed code against the one the server returned, so registration
                // never reaches the server with a code other than the last one fetched.
                if (!et_code.getEditableText().toString().equals(code)) {
                    showToast("验证码输入有误");
                    return;
                }
                registUser(Constants.UNIONID, Constants.NICK_NAME, Constants.HEAD_URL, tel1, et_code.getEditableText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Setting countdown to 0 makes the worker loop's condition fail on its next check, so the
        // thread stops instead of ticking on after the screen is gone.
        countdown = 0;
        super.onDestroy();
    }

    /**
     * Created on the main thread while the activity is constructed, so a Handler with no Looper
     * argument delivers the worker thread's -9 and -8 messages there, where views may be touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //计时中
                case -9:
                    if (tvGetCode != null) {
                        tvGetCode.setText("重新发送(" + countdown + "s)");
                    }
                    break;
                //结束计时
                case -8:
                    if (tvGetCode != null) {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setTextColor(getResources().getColor(R.color.hint_color));
                        tvGetCode.setBackgroundResource(R.drawable.layout_selector_round);
                        tvGetCode.setClickable(true);
                        // Restoring 60 readies the next countdown; it sits inside the null check,
                        // so it only happens when the button has been found.
                        countdown = 60;
                    }
                    break;
            }
        }
    };

    /**
     * 获取验证码
     */
    private void gainVolidate(final String telephone) {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("telephone", telephone);
        requestParams.put("type", "6");
        CoreHttpClient.post("gainVolidate", requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    // On success the code comes from the reply's validateCode key. When the reply
                    // is rejected, the server's returnResult text is shown as the toast.
                    code = jsonObject.optString("validateCode");
                    showToast("验证码获取成功");
                } else {
                    showToast(jsonObject.optString("returnResult"));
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
     * 注册用户
     */
    private void registUser(String unionId, String userName, String userImage, String telephone, String code) {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("telephone", telephone);
        requestParams.put("unionId", unionId);
        requestParams.put("userName", userName);
        requestParams.put("userImage", userImage);
        // An empty code is sent as "-1". The caller here always passes non-empty text, because
        // onClick rejects an empty code field.
        requestParams.put("code", code.equals("") ? "-1" : code);
        CoreHttpClient.post("weixinRegister", requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("json", jsonObject.toString());
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    showToast("绑定成功");
                    // The login type, login flag and userId are saved before LoginActivity and
                    // this screen finish and MainActivity starts. The userId is written into the
                    // existing LoginBean from MyApplication, so that bean's other fields are kept.
                    Constants.LOGIN_TYPE = 2;
                    MyApplication.getInstance().setBooleanValue("is_login", true);
                    LoginBean loginBean = MyApplication.getInstance().getLoginBean();
                    loginBean.setUserId(jsonObject.optString("userId"));
                    MyApplication.getInstance().setLoginBean(loginBean);
                    ActivityManager.getInstance().finishActivity(LoginActivity.class);
                    finish();
                    startActivityForNoIntent(MainActivity.class);
                } else {
                    // A rejected reply whose isSuccessful equals 1 is reported as a number already
                    // registered; any other rejection gets the generic failure toast.
                    if(jsonObject.optInt("isSuccessful") == 1){
                        showToast("该手机号已注册");
                    }else{
                        showToast("绑定失败");
                    }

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
