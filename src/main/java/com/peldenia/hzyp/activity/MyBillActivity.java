/*
 * Shows the logged-in user's income and expense history in a list. onCreate sets the titled
 * layout, binds the views, hides the doing view and calls initView. initView attaches an empty
 * BillAdapter and then calls detailList, which posts the user id to the detailList endpoint. A
 * response that passes checkJson replaces the adapter's data and redraws the list. Any other
 * outcome dismisses the loader and shows a failure toast.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.BillAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.DetailListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONObject;

/*收支明细*/
public class MyBillActivity extends BaseActivity {


    @Bind(R.id.listView)
    ListView listView;
    private BillAdapter billAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill, "收支明细");
        // Must run after setContentView, because ButterKnife looks up listView in the inflated
        // layout and initView needs it to be non-null.
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        billAdapter = new BillAdapter(MyBillActivity.this);
        // The adapter is attached before the request, so the reply only has to refill
        // billAdapter.data and notify.
        listView.setAdapter(billAdapter);
        detailList();
    }

    //请求接口
    private void detailList() {
        showLoad("");
        RequestParams params = new RequestParams();
        // No is_login check is made here; the user id is read straight from the login bean.
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("detailList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Each of the three callbacks dismisses the loader shown by showLoad before doing
                // anything else.
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    Gson gson = new Gson();
                    DetailListList detailListList = gson.fromJson(jsonObject.toString(), DetailListList.class);
                    // Clearing before addAll replaces the rows, so a repeated request shows the
                    // new items without duplicating the old ones.
                    billAdapter.data.clear();
                    billAdapter.data.addAll(detailListList.getItems());
                    billAdapter.notifyDataSetChanged();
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
