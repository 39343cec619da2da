/*
 * Drives the login screen by two routes. In one, phone number and password go to the server's
 * login endpoint; in the other, the user authorizes through WeChat via the Umeng share API and the
 * returned unionid goes to the weixinLogin endpoint. Clicks from five views all arrive in
 * onViewClicked, which validates input or opens other screens. On success, either route marks the
 * application as logged in, records a login type in Constants, updates the shared LoginBean with
 * the returned user id and closes the screen.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.LoginBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;
import com.peldenia.hzyp.view.CommonDialog;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.iv_wx)
    ImageView iv_wx;
    @Bind(R.id.et_tel)
    EditText etTel;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_forget)
    TextView tvForget;
    /**
     * Assigned in onCreate, then used both to start WeChat authorization and to receive activity
     * results; null before that.
     */
    private UMShareAPI mShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);
        Config.isJumptoAppStore = true;
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView because the view lookup needs the layout's views to
        // exist already.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_close, R.id.tv_login, R.id.tv_register, R.id.tv_forget, R.id.iv_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_login:
                // Checks stop at the first failure. An empty number gets its own prompt before the
                // format check. A password of only spaces counts as empty, and the trimmed value
                // is what gets sent, while the phone number is used untrimmed.
                String tel = etTel.getEditableText().toString();
                if (TextUtils.isEmpty(tel)) {
                    showToast("请输入手机号");
                } else if (!StringUtil.isPhoneNum(tel)) {
                    showToast("输入的手机号不正确");
                } else if (etPwd.getEditableText().toString().trim().equals("")) {
                    showToast("请输入密码");
                } else {
                    login(tel, etPwd.getEditableText().toString().trim());
                }
                break;
            case R.id.tv_register:
                startActivityForNoIntent(RegisterActivity.class);
                break;
            case R.id.tv_forget:
                startActivityForNoIntent(ForgetPwdActivity.class);
                break;
            case R.id.iv_wx:
                getWXUserInfo();
                break;
        }
    }

    private void login(String telephone, String password) {
        // Every callback branch dismisses this loading indicator first, whether the request
        // succeeded or failed.
        showLoad("登录中...");
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("password", password);
        CoreHttpClient.post("login", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.e("a", json.toString());
                dismiss();
                // When checkJson rejects the reply, nothing is stored and the screen stays open
                // for another attempt.
                if (CoreHttpClient.checkJson(json)) {
                    showToast("登录成功");
                    // Password login records type 1 and also stores the telephone; WeChat login
                    // records 2 and stores only the user id.
                    Constants.LOGIN_TYPE = 1;
                    MyApplication.getInstance().setBooleanValue("is_login", true);
                    // The application's existing bean is modified and written back, so fields not
                    // set here keep their previous values.
                    LoginBean bean = MyApplication.getInstance().getLoginBean();
                    bean.setUserId(json.optString("userId"));
                    bean.setTelephone(json.optString("telephone"));
                    MyApplication.getInstance().setLoginBean(bean);
                    finish();
                } else {
                    showToast("登录失败，用户名或密码有误");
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


    //第三方登录
    private void loginThird(String unionId) {
        showLoad("登录中...");
        RequestParams params = new RequestParams();
        params.put("unionId", unionId);
        CoreHttpClient.post("weixinLogin", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.e("a", json.toString());
                dismiss();
                // Success here is isSuccessful equal to 0, read directly rather than through
                // checkJson; a reply missing the key also gives 0 from optInt and so counts as
                // success.
                int isSuccessful = json.optInt("isSuccessful");
                Log.e("isSuccessful", isSuccessful + "");
                if (isSuccessful == 0) {
                    showToast("登录成功");
                    Constants.LOGIN_TYPE = 2;
                    MyApplication.getInstance().setBooleanValue("is_login", true);
                    LoginBean bean = MyApplication.getInstance().getLoginBean();
                    bean.setUserId(json.optString("userId"));
                    MyApplication.getInstance().setLoginBean(bean);
                    finish();
                } else {
                    // Any nonzero value is treated as an account without a bound phone. Only the
                    // dialog's confirm button starts PhoneRegisterActivity, and this screen stays
                    // open either way.
                    CommonDialog commonDialog = new CommonDialog(LoginActivity.this, false, "", "检测到您的账号未绑定惠众优品的手机号，请绑定", "取消", "立即绑定");
                    commonDialog.setOnSureListener(new CommonDialog.OnListener() {
                        @Override
                        public void YesListener() {
                            startActivityForNoIntent(PhoneRegisterActivity.class);
                        }
                    });
                    commonDialog.show();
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

    private void getWXUserInfo() {
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e("SHARE_MEDIA", platform.toString());
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A null map leaves the screen unchanged with no message. Otherwise the three
                // values go into static Constants fields, which outlive this activity, and a
                // missing unionid key still calls loginThird with null.
                if (data != null) {
                    // Only the keys are logged; the values include access tokens
                    Log.e("map", data.keySet().toString());
                    String unionid = data.get("unionid");
                    String headUrl = data.get("profile_image_url");
                    String nickName = data.get("screen_name");
                    Constants.HEAD_URL = headUrl;
                    Constants.NICK_NAME = nickName;
                    Constants.UNIONID = unionid;
                    loginThird(unionid);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                // Errors and cancellation are only logged; no loading indicator has been shown on
                // this path, so there is nothing to dismiss.
                Log.e("weixin", "onError:--------- " + action);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.e("weixin", "onCancel:--------- " + action);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the share API, which needs it to deliver the authorization
        // callbacks in getWXUserInfo.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
