/*
 * Shows the user's saved addresses and can also serve as an address picker. The list is fetched
 * again from the server's xnAddressList action on every onResume, so addresses added through
 * EditAddressActivity appear on return. When the screen is started with the boolean extra 'flag'
 * set, tapping a row returns that PickAddressItemsBean as the result and closes the screen.
 * Without the flag, taps do nothing.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.AddressAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.PickAddressItemsBean;
import com.peldenia.hzyp.bean.PickAddressItemsList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONObject;

public class AddressManageActivity extends BaseActivity {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    private AddressAdapter addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage, "地址管理");
        ButterKnife.bind(this);
        // The base class's action view is hidden; this screen does not override doing.
        getDoingView().setVisibility(View.GONE);
        // initView uses listView, so it must run after bind; the adapter it creates is filled
        // later by xnAddressList.
        initView();
    }

    private void initView() {
        addressAdapter = new AddressAdapter(this);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The default of false keeps plain launches view-only, with no result returned.
                if (getIntent().getBooleanExtra("flag", false)) {
                    PickAddressItemsBean item = addressAdapter.data.get(position);
                    // The launching intent is reused as the result, so any extras it carried, flag
                    // included, go back along with the chosen address.
                    Intent it = getIntent();
                    it.putExtra("PickAddressItemsBean", item);
                    setResult(RESULT_OK, it);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the user returns from
        // the add screen.
        xnAddressList();
    }


    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        // No result is awaited; the new address appears through the onResume reload.
        startActivity(new Intent(this, EditAddressActivity.class).putExtra("title", "添加新地址"));
    }

    /**
     * 获取地址列表
     */
    private void xnAddressList() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("xnAddressList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    Gson gson = new Gson();
                    PickAddressItemsList list = gson.fromJson(json.toString(), PickAddressItemsList.class);
                    // The list is replaced rather than appended, so repeated onResume loads don't
                    // duplicate rows.
                    addressAdapter.data.clear();
                    addressAdapter.data.addAll(list.getPickAddressItems());
                    addressAdapter.notifyDataSetChanged();
                } else {
                    showToast("地址列表获取失败");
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
