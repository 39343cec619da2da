/*
 * Shows the user's cash-back records and their total, loaded once from the server's cashBackList
 * action when the screen is created. Gson parses the reply into CashBackListList. Its items fill
 * the adapter, and its total, formatted by StringUtil.twoDecimalPoint, fills tvMoney.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.CashBackAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.CashBackListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;

import org.json.JSONObject;

public class CashBackActivity extends BaseActivity {


    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.listView)
    ListView listView;
    private CashBackAdapter cashBackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashback, "返现");
        ButterKnife.bind(this);
        // The base class's action view is hidden; this screen does not override doing.
        getDoingView().setVisibility(View.GONE);
        initView();
        // The list is loaded only in onCreate, not onResume, so it is fetched once per screen
        // instance; initView must run first so the adapter exists when the reply arrives.
        cashBackList();
    }

    private void initView() {
        cashBackAdapter = new CashBackAdapter(this);
        listView.setAdapter(cashBackAdapter);
    }


    /**
     * 返现列表
     */

    private void cashBackList() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("cashBackList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // dismiss runs before parsing, so the loading indicator closes even when parsing
                // later fails.
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    Gson gson = new Gson();
                    // Any exception from parsing or from filling the views is caught and ignored,
                    // leaving the list and total as they were, with no toast.
                    try {
                        CashBackListList list = gson.fromJson(json.toString(), CashBackListList.class);

                        cashBackAdapter.data.clear();
                        cashBackAdapter.data.addAll(list.getItems());
                        cashBackAdapter.notifyDataSetChanged();
                        tvMoney.setText(StringUtil.twoDecimalPoint(list.getTotal()));
                    } catch (Exception e) {

                    }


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
