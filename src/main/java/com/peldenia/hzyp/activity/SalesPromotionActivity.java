/*
 * Lists promotion messages for the logged-in user and lets each one be deleted by swiping.
 * sysMessageList fetches the list and replaces the adapter's data. The swipe menu offers one
 * delete button, which asks for confirmation and then calls delMessage with the message id at that
 * row. A successful delete reloads the whole list from the server rather than removing the row
 * locally, so after it the screen shows the server's state.
 */
package com.peldenia.hzyp.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.SalesPromotionAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.SysMessageListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenu;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenuCreator;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenuItem;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenuListView;

import org.json.JSONObject;

/** Promotion messages (message type "2"), swipe to delete. */
public class SalesPromotionActivity extends BaseActivity {

    private SwipeMenuListView lv;
    private SalesPromotionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_promotion, "促销消息");
        getDoingView().setVisibility(View.GONE);
        lv = (SwipeMenuListView) findViewById(R.id.lv);
        initView();
        sysMessageList();
    }

    private void initView() {
        // The adapter's data list is the one source that both the rows and the delete lookup read.
        adapter = new SalesPromotionAdapter(this);
        lv.setAdapter(adapter);
        // Each menu gets a single delete item, so the click listener sees it as index 0.
        lv.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(SalesPromotionActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x39, 0x35)));
                // Menu width of 70 dp, converted to pixels by the list.
                deleteItem.setWidth(lv.dp2px(70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Only the delete item is handled, and the confirmation dialog's cancel button
                // does nothing.
                if (index == 0) {
                    new AlertDialog.Builder(SalesPromotionActivity.this).setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The id is read when the user confirms, from the adapter's
                                    // data at the swiped position.
                                    delMessage(adapter.data.get(position).getId());
                                }
                            }).setTitle("确定删除吗？").show();
                }
                return false;
            }
        });
    }

    private void sysMessageList() {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        // Type 2 is sent on both the list and delete requests so they address the same kind of
        // message.
        requestParams.put("type", "2");
        CoreHttpClient.post("sysMessageList", requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject response) {
                dismiss();
                if (CoreHttpClient.checkJson(response)) {
                    // Gson maps the whole response onto SysMessageListList, whose items replace
                    // the adapter data.
                    SysMessageListList list = new Gson().fromJson(response.toString(), SysMessageListList.class);
                    // Cleared first so a reload after a delete shows exactly the server's list,
                    // not the old rows plus the new.
                    adapter.data.clear();
                    adapter.data.addAll(list.getItems());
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

    private void delMessage(String id) {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("messageId", id);
        requestParams.put("type", "2");
        CoreHttpClient.post("delMessage", requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject response) {
                dismiss();
                if (CoreHttpClient.checkJson(response)) {
                    // A full reload after a delete keeps row positions matched to adapter.data for
                    // the next swipe.
                    sysMessageList();
                } else {
                    // A rejected delete leaves the list unchanged.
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
