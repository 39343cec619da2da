/*
 * Searches shops by keyword around the stored location and lists the matches; tapping a row opens
 * that shop's detail screen. The search label's click handler trims the input, shows a toast for
 * an empty keyword, and otherwise calls searchShop. searchShop posts the keyword together with
 * longitude and latitude to the "searchShop" endpoint. On an accepted response the parsed shop
 * items replace homeShopAdapter.data, the same list that row taps index into, and the list is
 * redrawn. A rejected, failed or throwing request only ends the loading state and shows one shared
 * failure toast.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.HomeShopAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.ShopListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONObject;

public class SearchShopActivity extends BaseActivity {

    private EditText etSearch;
    private ListView listView;
    private HomeShopAdapter homeShopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop, "搜索商家");
        getDoingView().setVisibility(View.GONE);
        etSearch = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.listView);
        homeShopAdapter = new HomeShopAdapter(this);
        listView.setAdapter(homeShopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the shop id is passed on; it is read from the entry at the tapped position
                // of the current results.
                startActivity(new Intent(SearchShopActivity.this, ShopDetailActivity.class)
                        .putExtra("shopId", homeShopAdapter.data.get(position).getId()));
            }
        });
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first turns space-only input into an empty keyword, which is stopped
                // below with a toast.
                String keyword = etSearch.getEditableText().toString().trim();
                if (keyword.equals("")) {
                    showToast("请输入关键字");
                    return;
                }
                searchShop(keyword);
            }
        });
    }

    private void searchShop(String keyword) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // The coordinates are read from MyApplication's stored values under "lng" and "lat" at the
        // moment of each search, so a location saved later is used by the next search.
        params.put("longitude", MyApplication.getInstance().getStringValue("lng"));
        params.put("latitude", MyApplication.getInstance().getStringValue("lat"));
        CoreHttpClient.post("searchShop", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // dismiss runs first in each callback, pairing with the showLoad call before the
                // request.
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    ShopListList shopListList = new Gson().fromJson(json.toString(), ShopListList.class);
                    // The old results are cleared before the new ones are added, so each search
                    // replaces the list rather than growing it.
                    homeShopAdapter.data.clear();
                    homeShopAdapter.data.addAll(shopListList.getShopItems());
                    homeShopAdapter.notifyDataSetChanged();
                } else {
                    // On a rejected response the earlier results stay visible; only the toast
                    // reports the failure.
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
