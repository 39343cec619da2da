/*
 * Searches goods by keyword and shows the results in a grid, where tapping a cell opens that
 * item's detail screen. The search label's click handler trims the input and rejects an empty
 * keyword with a toast. Otherwise it calls searchGood, which posts the keyword to the "searchGood"
 * endpoint. On a response that CoreHttpClient.checkJson accepts, the parsed items replace the
 * adapter's public data list. That same list is what item taps index into, so a tapped position
 * always refers to the latest results shown.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.RecommendGoodsAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.GoodItemsList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;

import org.json.JSONObject;

public class SearchGoodsActivity extends BaseActivity {

    private EditText etSearch;
    private GridView gridView;
    private RecommendGoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods, "搜索商品");
        getDoingView().setVisibility(View.GONE);
        etSearch = (EditText) findViewById(R.id.et_search);
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new RecommendGoodsAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id and the image are read from the same adapter entry, so the detail screen
                // receives a matching pair for the tapped cell.
                startActivity(new Intent(SearchGoodsActivity.this, GoodsDetailActivity.class)
                        .putExtra("goodId", adapter.data.get(position).getGoodId())
                        .putExtra("goodImg", adapter.data.get(position).getGoodImage()));
            }
        });
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming before the empty check means input made only of spaces counts as empty
                // and never reaches the server.
                String keyword = etSearch.getEditableText().toString().trim();
                if (keyword.equals("")) {
                    showToast("请输入关键字");
                    return;
                }
                searchGood(keyword);
            }
        });
    }

    private void searchGood(String keyword) {
        // Every callback below calls dismiss first, so the loading state started here ends whether
        // the response is accepted, rejected, failed or throws.
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        CoreHttpClient.post("searchGood", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    // Gson maps the whole response object onto GoodItemsList; only its goods item
                    // list is used afterwards.
                    GoodItemsList goodItemsList = new Gson().fromJson(json.toString(), GoodItemsList.class);
                    // Clearing before adding makes each search replace the previous results
                    // instead of appending to them. An accepted response with no items leaves the
                    // grid empty.
                    adapter.data.clear();
                    adapter.data.addAll(goodItemsList.getGoodItems());
                    // Without this notify the grid would keep drawing the old rows, even though
                    // data already holds the new results.
                    adapter.notifyDataSetChanged();
                } else {
                    // A response that checkJson rejects leaves the previous results in place and
                    // only shows the failure toast.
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
