/*
 * Lists the logged-in user's system messages and lets each row be swiped to show a delete action.
 * onCreate binds views, then initView attaches the adapter and the swipe menu, and sysMessageList
 * loads the data. A delete goes through a confirmation dialog into delMessage, and its success
 * triggers a full reload, so the list shown always comes from the server and is never edited
 * locally. Every request shows a loading indicator first, and every callback path calls dismiss,
 * so the indicator closes on success, on a rejected reply and on failure.
 */
package com.peldenia.hzyp.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.MsgAdapter;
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

public class SysMsgActivity extends BaseActivity {

    @Bind(R.id.lv)
    SwipeMenuListView lv;
    private MsgAdapter msgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg, "系统消息");
        // Binding happens before initView, because initView uses lv straight away.
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        initView();
        sysMessageList();
    }

    private void initView() {
        msgAdapter = new MsgAdapter(this);
        lv.setAdapter(msgAdapter);
        // Each row's swipe menu gets exactly one item, so the only menu index the click listener
        // can receive is 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // set item background
                SwipeMenuItem deleteItem = new SwipeMenuItem(SysMsgActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x39, 0x35)));
                // set item width
                deleteItem.setWidth(lv.dp2px(70));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv.setMenuCreator(creator);
        // listen for menu item clicks
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item built by the creator above; no other index is
                // handled.
                switch (index) {
                    case 0:
                        new AlertDialog.Builder(SysMsgActivity.this).setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // position is captured when the menu is clicked, but the
                                        // adapter's data is read only when the dialog is
                                        // confirmed. The id therefore comes from whatever row sits
                                        // at that index at that moment.
                                        delMessage(msgAdapter.data.get(position).getId());
                                    }
                                }).setTitle("确定删除吗？").show();
                        break;
                }
                return false;
            }
        });
    }

    private void sysMessageList() {
        showLoad("");
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        // Same type value that delMessage sends with its request.
        requestParams.put("type","1");
        CoreHttpClient.post("sysMessageList",requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject response) {
                dismiss();
                if (CoreHttpClient.checkJson(response)){
                    SysMessageListList sysMessageListList = new Gson().fromJson(response.toString(),SysMessageListList.class);
                    // Clear, then addAll, so each reload, including the one after a delete,
                    // replaces the list instead of appending to it.
                    msgAdapter.data.clear();
                    msgAdapter.data.addAll(sysMessageListList.getItems());
                    msgAdapter.notifyDataSetChanged();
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
        requestParams.put("type","1");
        CoreHttpClient.post("delMessage",requestParams, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject response) {
                dismiss();
                if (CoreHttpClient.checkJson(response)){
                    // Nothing is removed locally; reloading from the server refreshes the adapter
                    // with the remaining messages.
                    sysMessageList();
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
