/*
 * Shows the user's avatar, name and phone from the stored LoginBean at once, then asks
 * personDetailById for fresh data. A successful reply replaces only the avatar and name; the phone
 * number always stays as stored. A failed check shows the server's returnResult text, while
 * network failures and exceptions show a generic failure toast.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.LoginBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONObject;

/**
 * Profile: shows the stored LoginBean at once, then the avatar and name from personDetailById.
 */
public class PersonalDataActivity extends BaseActivity {

    private ImageView ivHead;
    private TextView tvUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data, "个人资料");
        getDoingView().setVisibility(View.GONE);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        LoginBean loginBean = MyApplication.getInstance().getLoginBean();
        showHead(loginBean.getImageUrl());
        tvUsername.setText(loginBean.getUserName());
        ((TextView) findViewById(R.id.tv_phone)).setText(loginBean.getTelephone());
        personDetailById();
    }

    /**
     * Used for both the stored URL and the server's URL. The default head image shows while
     * loading, and the image is center-cropped to the view.
     */
    private void showHead(String url) {
        Glide.with(this).load(url).centerCrop()
                .placeholder(R.mipmap.default_head).crossFade().into(ivHead);
    }

    private void personDetailById() {
        showLoad("");
        RequestParams params = new RequestParams();
        // Keyed on the stored bean's user id, the same bean whose fields were shown in onCreate.
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("personDetailById", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showHead(json.optString("imageUrl"));
                    tvUsername.setText(json.optString("userName"));
                } else {
                    // Unlike the other failure paths, this shows the server's own message.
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
