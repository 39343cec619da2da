/*
 * Shows one question. The title passed in the extras appears at once, then problemDetail fetches
 * the entry by the "id" extra, overwrites the title and fills the body with the server's text. Any
 * failure leaves the passed title in place and shows a generic failure toast.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;

import org.json.JSONObject;

/** One FAQ entry: extras "id" (problemId) and "title". */
public class QuestionDetailActivity extends BaseActivity {

    private TextView tvQuestionTitle;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail, "问题详情");
        getDoingView().setVisibility(View.GONE);
        tvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Shown before the request so the page has a heading while loading and if the request
        // fails.
        tvQuestionTitle.setText(getIntent().getStringExtra("title"));
        problemDetail(getIntent().getStringExtra("id"));
    }

    private void problemDetail(String problemId) {
        showLoad("");
        RequestParams params = new RequestParams();
        // The "id" extra is sent as problemId.
        params.put("problemId", problemId);
        CoreHttpClient.post("problemDetail", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    // The server's title replaces the one from the extras, so the two can differ.
                    tvQuestionTitle.setText(json.optString("title"));
                    tvContent.setText(json.optString("content"));
                } else {
                    showToast("请求失败");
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
