/*
 * Lists common questions and opens a detail screen for the one tapped. onCreate binds the list,
 * attaches a QuestionAdapter and calls problemInformationList, which posts an empty request and
 * replaces the adapter's data with the reply's problem items. A tap passes that item's problem id
 * and title to QuestionDetailActivity as the "id" and "title" extras.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.QuestionAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.QuestionListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;

import org.json.JSONObject;

public class QuestionActivity extends BaseActivity {

    @Bind(R.id.listView)
    ListView listView;
    QuestionAdapter questionAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question,"常见问题");
        // Binding must come before initView, which sets the adapter and click listener on
        // listView.
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        initView();
        problemInformationList();
    }

    private void initView() {
        questionAdapter = new QuestionAdapter(this);
        listView.setAdapter(questionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes questionAdapter.data directly, so the rows shown must be
                // exactly that data with no extra rows.
                startActivity(new Intent(QuestionActivity.this,QuestionDetailActivity.class).putExtra("id",questionAdapter.data.get(position).getProblemId())
                .putExtra("title",questionAdapter.data.get(position).getTitle()));
            }
        });
    }

    /**
     * 常见问题列表
     */
    private void problemInformationList(){
        showLoad("");
        RequestParams requestParams = new RequestParams();
        // No parameters are sent. A reply that checkJson rejects, a failed request and an
        // exception all call dismiss and show the same failure toast, leaving the list as it was.
        CoreHttpClient.post("problemInformationList", requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    QuestionListList questionListList = new Gson().fromJson(jsonObject.toString(), QuestionListList.class);
                    // Clear then addAll replaces the list on each load instead of appending to it.
                    questionAdapter.data.clear();
                    questionAdapter.data.addAll(questionListList.getProblemItems());
                    questionAdapter.notifyDataSetChanged();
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
