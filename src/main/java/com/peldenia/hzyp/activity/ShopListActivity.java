/*
 * Shows a list of shops fetched from the server for one type, and opens a shop's detail screen
 * when a row is tapped. onCreate reads the title, the type index and a flag from the launching
 * Intent, binds views, sets up the adapter in initView and then starts the request through
 * whetherOpen. shopList posts the type and coordinates, and its callback replaces the adapter's
 * data in place. The adapter created in initView must therefore exist before any response arrives.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.HomeShopAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.ShopListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONObject;

public class ShopListActivity extends BaseActivity {
    /**
     * Type index from the Intent extra "position" (default 0), sent as the request's type
     * parameter; for example, 3 is sent as "3".
     */
    int position;
    @Bind(R.id.listView)
    ListView listView;
    private HomeShopAdapter homeShopAdapter;
    /**
     * Chooses which coordinates the request sends. It is read from the Intent and defaults to
     * true.
     */
    boolean isOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list, getIntent().getStringExtra("title"));
        position = getIntent().getIntExtra("position", 0);
        isOpen = getIntent().getBooleanExtra("isOpen", true);
        LogUtil.d("lamp", "ShopListActivity---position = " + position);
        getDoingView().setVisibility(View.GONE);
        // Must run before initView, which calls methods on listView and would otherwise find the
        // field still null.
        ButterKnife.bind(this);
        initView();
        whetherOpen();
    }

    public void whetherOpen() {
        // When true, the application's stored lng and lat values are sent; otherwise a fixed
        // longitude/latitude pair is used.
        if (isOpen) {
            Log.e(MyApplication.getInstance().getStringValue("lng"), MyApplication.getInstance().getStringValue("lat"));
            shopList(MyApplication.getInstance().getStringValue("lng"), MyApplication.getInstance().getStringValue("lat"));
        } else {
            shopList("109.781327", "39.608266");
        }

    }

    private void initView() {
        homeShopAdapter = new HomeShopAdapter(this);
        listView.setAdapter(homeShopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped row's index is used straight as an index into the adapter's data
                // list, so that list must still hold the rows being shown.
                startActivity(new Intent(ShopListActivity.this, ShopDetailActivity.class)
                        .putExtra("shopId", homeShopAdapter.data.get(position).getId()));
            }
        });
    }

    private void shopList(String lng, String lat) {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", position + "");
        requestParams.put("longitude", lng);
        requestParams.put("latitude", lat);
        CoreHttpClient.post("shopList", requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject response) {
                dismiss();
                if (CoreHttpClient.checkJson(response)) {
                    ShopListList shopListList = new Gson().fromJson(response.toString(), ShopListList.class);
                    // Clearing before addAll replaces the earlier results instead of appending, so
                    // repeated calls never duplicate rows.
                    homeShopAdapter.data.clear();
                    homeShopAdapter.data.addAll(shopListList.getShopItems());
                    homeShopAdapter.notifyDataSetChanged();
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
