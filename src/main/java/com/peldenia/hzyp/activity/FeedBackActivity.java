/*
 * Collects user feedback. A submit click checks that the text field is not empty, then posts the
 * user id and the text to the addXnAdvice endpoint, and the screen closes when the reply passes
 * checkJson. Each response path calls dismiss for the load shown by showLoad before it shows its
 * toast.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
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

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.et_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback, "意见反馈");
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
    }


    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Only an exactly empty string is refused; a message made only of spaces is still sent.
        if (etContent.getEditableText().toString().equals("")) {
            showToast("请输入建议");
        } else {
            addXnAdvice();
        }
    }

    /**
     * 意见反馈
     */
    private void addXnAdvice() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        // The text is read when the request is built, so it matches what was checked in
        // onViewClicked.
        params.put("content", etContent.getText().toString());
        CoreHttpClient.post("addXnAdvice", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    showToast("提交成功");
                    finish();
                }else {
                    showToast("提交失败");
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
