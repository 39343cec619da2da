/*
 * Lists the user's bound bank cards, fetched from the server's tiMoneyList action each time the
 * screen resumes, and lets the user pick one, add one or unbind one. A tap marks the row, returns
 * the chosen TiMoneyListBean to the caller as the result and finishes the screen. A long press
 * asks for confirmation, then posts deleteBank and reloads the list on success. The add icon opens
 * AddBankCardActivity, and the onResume reload shows the new card on return.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.BankAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.TiMoneyListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.view.CommonDialog;

import org.json.JSONObject;

public class BankListActivity extends BaseActivity {


    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.img_pic)
    ImageView doing;
    @Bind(R.id.listView)
    ListView listView;
    private BankAdapter bankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses the one-argument setContentView with no title; the layout supplies its own
        // back and add icons, which are bound below.
        setContentView(R.layout.activity_bank_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tiMoneyList();
    }

    private void initView() {
        bankAdapter = new BankAdapter(this);
        listView.setAdapter(bankAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankAdapter.selectedIndex = position;
                bankAdapter.notifyDataSetChanged();
                // The launching intent is reused as the result, so its own extras go back along
                // with the selected card.
                Intent it = getIntent();
                // putExtra accepts an object only as Serializable or Parcelable, so
                // TiMoneyListBean must be one of these; position indexes adapter.data directly.
                it.putExtra("TiMoneyListBean", bankAdapter.data.get(position));
                BankListActivity.this.setResult(RESULT_OK, it);
                finish();


            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                CommonDialog commonDialog = new CommonDialog(BankListActivity.this, false, "", "确定解绑该银行卡吗？", "取消", "解除绑定");
                commonDialog.setOnSureListener(new CommonDialog.OnListener() {
                    @Override
                    public void YesListener() {
                        // The bank id is read at confirm time from whatever row sits at position
                        // in adapter.data then.
                        deletBank(bankAdapter.data.get(position).getBankId());
                    }
                });
                commonDialog.show();
                // Returning true consumes the long press, so the item click, which would pick the
                // card and finish, does not also fire.
                return true;
            }
        });


    }

    @OnClick({R.id.back, R.id.img_pic})
    public void onViewClicked(View view) {
        // One handler serves both icons; the view id decides between closing the screen and
        // opening the add-card screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_pic:
                // No result is awaited here; a card added there is picked up by the onResume
                // reload.
                startActivityForNoIntent(AddBankCardActivity.class);
                break;
        }
    }


    /**
     * Called on every resume and after a successful unbind; the adapter list is cleared before the
     * items are added, so each reload replaces the rows rather than appending to them.
     */
    private void tiMoneyList() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("tiMoneyList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    Gson gson = new Gson();
                    TiMoneyListList list = gson.fromJson(json.toString(), TiMoneyListList.class);
                    bankAdapter.data.clear();
                    bankAdapter.data.addAll(list.getItems());
                    bankAdapter.notifyDataSetChanged();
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


    /**
     * Takes the bank id of the long-pressed card; the list is refreshed only when checkJson
     * accepts the reply.
     */
    private void deletBank(String bankId) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("bankId", bankId);
        CoreHttpClient.post("deleteBank", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.e("json", json.toString());
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("解绑成功");
                    // Reloading from the server, rather than removing the row locally, keeps the
                    // list in step with the server; the reload opens its own loading indicator
                    // after this one was dismissed.
                    tiMoneyList();
                } else {
                    showToast("解绑失败");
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
