/*
 * Shows a grid of goods for a list type passed by the launching intent, with the screen title
 * taken from its "title" extra. onCreate binds the grid, sets up the adapter, then calls
 * xnGoodList with the "type" extra. The response replaces the adapter's data list, and tapping an
 * item opens GoodsDetailActivity with that item's id and image.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.RecommendGoodsAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.GoodItemsList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;

import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity {
    @Bind(R.id.gridView)
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list, getIntent().getStringExtra("title"));
        getDoingView().setVisibility(View.GONE);
        ButterKnife.bind(this);
        initView();
        // If the intent carries no "type" extra, type 1 is requested.
        xnGoodList(getIntent().getIntExtra("type", 1));
    }

    private RecommendGoodsAdapter adapter;

    /**
     * Must run before xnGoodList, since its success callback writes into adapter.data.
     */
    private void initView() {
        adapter = new RecommendGoodsAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position indexes adapter.data, the same list the response fills, so
                // the extras match the item shown in that cell.
                startActivity(new Intent(GoodsListActivity.this, GoodsDetailActivity.class)
                        .putExtra("goodId",adapter.data.get(position).getGoodId())
                        .putExtra("goodImg",adapter.data.get(position).getGoodImage()));
            }
        });
    }


    private void xnGoodList(int type) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("type", "" + type);
        CoreHttpClient.post("xnGoodList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    // Gson parses the whole response into GoodItemsList. Clearing before addAll
                    // makes each load replace the list instead of appending to it, and a response
                    // that fails checkJson leaves the previous items on screen.
                    GoodItemsList goodItemsList = new Gson().fromJson(json.toString(), GoodItemsList.class);
                    adapter.data.clear();
                    adapter.data.addAll(goodItemsList.getGoodItems());
                    adapter.notifyDataSetChanged();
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
