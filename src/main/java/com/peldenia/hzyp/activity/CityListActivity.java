/*
 * Lists cities fetched from the cityList call. Tapping one saves its name, latitude and longitude
 * into the app's string values, sends action_refresh locally with needSwitch false, and closes the
 * screen. The raw JSON array and the adapter's names are filled in the same loop, so a list
 * position is also an index into items.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * City picker: a tap stores city, lat and lng and asks the home screen to reload with them.
 */
public class CityListActivity extends BaseActivity {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Starts empty and is replaced as a whole by the server's items array on success; it must stay
     * in step with the adapter, which is built from it.
     */
    private JSONArray items = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list, "选择城市");
        getDoingView().setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position n in the list is items[n], since the adapter was filled from items in
                // order.
                JSONObject city = items.optJSONObject(position);
                MyApplication.getInstance().setStringValue("city", city.optString("cityName"));
                MyApplication.getInstance().setStringValue("lat", city.optString("latitude"));
                MyApplication.getInstance().setStringValue("lng", city.optString("longitude"));
                // Sent after all three values are saved, so a receiver that reads them sees the
                // new city.
                LocalBroadcastManager.getInstance(CityListActivity.this)
                        .sendBroadcast(new Intent("action_refresh").putExtra("needSwitch", false));
                finish();
            }
        });
        cityList();
    }

    private void cityList() {
        showLoad("");
        CoreHttpClient.post("cityList", new RequestParams(), new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    items = json.optJSONArray("items");
                    // Cleared first so a repeat load replaces the names instead of adding to them.
                    adapter.clear();
                    for (int i = 0; i < items.length(); i++) {
                        adapter.add(items.optJSONObject(i).optString("cityName"));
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
