/*
 * Settings screen that shows rows depending on the login state, displays the installed version
 * name, and handles every row tap in one method. onCreate binds the views, then hides the logout
 * entry when the "is_login" flag is false and hides the unbind row when Constants.LOGIN_TYPE is 1.
 * Taps can log out after a confirmation, open other screens, or compare the newest stored version
 * record with the installed version code and broadcast an update request. A tap can also unbind
 * the linked account through a POST, which sets LOGIN_TYPE to 1 and hides that row when it
 * succeeds.
 */
package com.peldenia.hzyp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.Version;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.Utils;
import com.peldenia.hzyp.view.CommonDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置中心
 */

public class SettingActivity extends BaseActivity {

    /**
     * These fields are filled by the generated view binder during ButterKnife.bind; they are null
     * before that call and after unbind.
     */
    @Bind(R.id.rl_change_pwd)
    RelativeLayout rlChangePwd;
    @Bind(R.id.rl_change_phone)
    RelativeLayout rlChangePhone;
    @Bind(R.id.rl_about)
    RelativeLayout rlAbout;
    @Bind(R.id.tv_log_out)
    TextView tvLogOut;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.rl_check)
    RelativeLayout rlCheck;
    @Bind(R.id.rl_unblind)
    RelativeLayout rl_unblind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting, "设置");
        // Binding has to follow setContentView so the ids can be found, and it has to come before
        // any field below is used.
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        // The login flag is read once at creation, so these visibilities are not refreshed if the
        // login state changes while the screen stays open.
        if (MyApplication.getInstance().getBoolValue("is_login")) {
            tvLogOut.setVisibility(View.VISIBLE);
        } else {
            tvLogOut.setVisibility(View.GONE);
        }
        // For a versionName of "1.2.0" the label reads "v 1.2.0"; if the lookup fails, the label
        // reads just "v ".
        tvVersion.setText("v " + getVersionName());
        Log.e("LOGIN_TYPE", "" + Constants.LOGIN_TYPE);
        // Only the value 1 hides the unbind row; every other value shows it.
        if (Constants.LOGIN_TYPE == 1) {
            rl_unblind.setVisibility(View.GONE);
        } else {
            rl_unblind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取软件版本名
     */
    private String getVersionName() {
        // Fallback that is returned when the package lookup throws.
        String version = "";
        try {
            // ---get the package info---
            String pkName = getPackageName();
            // A flags value of 0 requests only the basic package info, which includes versionName.
            String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = getPackageManager().getPackageInfo(pkName, 0).versionCode;
            return versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * These six ids are the same ones the view binder wires to this method.
     */
    @OnClick({R.id.tv_log_out, R.id.rl_change_phone, R.id.rl_change_pwd, R.id.rl_about, R.id.rl_check, R.id.rl_unblind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_log_out:
                // Logout happens only through the positive button; the negative button has a null
                // listener and only closes the dialog.
                new AlertDialog.Builder(this)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The login flag and the stored login bean are cleared before the
                                // screen is closed.
                                MyApplication.getInstance().setBooleanValue("is_login", false);
                                MyApplication.getInstance().setLoginBean(null);
                                finish();
                            }
                        })
                        .setTitle("确定退出登录吗？").show();
                break;
            case R.id.rl_change_pwd:
                // When the user is not logged in, the password and phone rows do nothing and show
                // no message.
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(UpdatePwdActivity.class);
                }

                break;
            case R.id.rl_change_phone:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(ChangePhoneActivity.class);
                }
                break;
            case R.id.rl_about:
                startActivityForNoIntent(AboutUsActivity.class);
                break;
            case R.id.rl_check:
                // While the static download flag is set, a toast is shown and no version query is
                // started.
                if (MainActivity.isDownloading) {
                    showToast("正在下载中...");
                    return;
                }
                showLoad("");
                // Latest-version lookup runs asynchronously, newest createdAt first, so the first
                // record is the latest version. The loader shown above is dismissed
                // in every branch of done() except a non-null, empty result.
                BmobQuery<Version> query = new BmobQuery<Version>("Version");
                query.order("-createdAt");
                query.findObjectsByTable(new QueryListener<JSONArray>() {
                    @Override
                    public void done(JSONArray ary, BmobException e) {
                        if (e == null) {
                            // On success the loader is dismissed before the result is inspected,
                            // so an empty array leaves nothing on screen and shows no message.
                            dismiss();
                            LogUtil.i("lamp", "查询成功：" + ary.toString());
                            if (ary.length() > 0) {
                                try {
                                    final JSONObject obj = (JSONObject) ary.get(0);
                                    int localCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                    // For example, a local code of 12 with a record of 13 opens
                                    // the download dialog, while a record of 12 shows the
                                    // up-to-date toast. optInt returns 0 when "version_code" is
                                    // absent, which also leads to the toast.
                                    if (localCode < obj.optInt("version_code")) {
                                        new AlertDialog.Builder(SettingActivity.this)
                                                .setNegativeButton("取消", null)
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The download is not started here; an in-process
                                                        // receiver registered for "action_update" gets the
                                                        // remote version code and md5.
                                                        Intent intent = new Intent("action_update");
                                                        intent.putExtra("versionCode", obj.optInt("version_code"));
                                                        intent.putExtra("md5", obj.optString("md5"));
                                                        LocalBroadcastManager.getInstance(SettingActivity.this)
                                                                .sendBroadcast(intent);
                                                    }
                                                })
                                                .setTitle("温馨提示").setMessage("检测到新版本，需要下载吗？").show();
                                    } else {
                                        showToast("您目前已为最新版本");
                                    }
                                } catch (JSONException | PackageManager.NameNotFoundException e1) {
                                }
                            }
                        } else {
                            // A failed query is reported as a failure, not as being up to date;
                            // the error code is only logged.
                            dismiss();
                            showToast("请求失败");
                            LogUtil.i("lamp", "失败：" + e.getMessage() + "," + e.getErrorCode());
                        }
                    }
                });

                break;
            case R.id.rl_unblind:
                // The unbind request is sent only from the dialog's confirm listener.
                CommonDialog commonDialog = new CommonDialog(this, true, "解绑微信", "确定解除与微信账号的绑定吗？",
                        "暂不解除", "解除绑定");
                commonDialog.setOnSureListener(new CommonDialog.OnListener() {
                    @Override
                    public void YesListener() {
                        weixinUnUsed();
                    }
                });
                commonDialog.show();
                break;
        }
    }

    /**
     * If an app with the given package name is installed, the app's detail page is opened through
     * it. Otherwise the web address is opened with ACTION_VIEW, which lets the system pick a
     * browser.
     */
    private void jumpToMarket() {
        if (Utils.isAvilible(this,"com.tencent.android.qqdownloader")){
            Utils.launchAppDetail(getApplicationContext(),"com.peldenia.hzyp","com.tencent.android.qqdownloader");
        } else {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.peldenia.hzyp");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    private void weixinUnUsed() {
        // The loader is dismissed in each of the three callbacks below.
        showLoad("");
        RequestParams params = new RequestParams();
        // A stored login bean is required here, because getUserId is called on it directly.
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("weixinUnUsed", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.e("json", json.toString());
                dismiss();
                // checkJson decides whether the request succeeded. On success LOGIN_TYPE becomes
                // 1, matching the rule onCreate uses to hide this row.
                if (CoreHttpClient.checkJson(json)) {
                    showToast("解绑成功");
                    Constants.LOGIN_TYPE = 1;
                    rl_unblind.setVisibility(View.GONE);
                } else {
                    showToast("解绑失败");
                }
            }

            @Override
            public void onRequestFailed() {
                // Both failure callbacks show the same toast and leave LOGIN_TYPE and the row
                // unchanged.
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
