/*
 * Shows a swipeable list of type "3" messages for the logged-in user and lets the user delete one
 * by swiping a row and confirming. onCreate binds the views, builds the adapter and the swipe menu
 * in initView, and then loads the list with sysMessageList. A confirmed delete calls delMessage.
 * When the server accepts it, the whole list is fetched again, so the rows always mirror the
 * server. Both requests show a loading indicator first and dismiss it in every callback, and they
 * show a toast on any failure.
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

public class CashBackNoticeActivity extends BaseActivity {

    @Bind(R.id.lv)
    SwipeMenuListView lv;
    /**
     * Owns the row data in its data list. Both the delete confirmation and the list reload read or
     * replace that list.
     */
    private MsgAdapter msgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg, "返现通知");
        ButterKnife.bind(this);
        // The screen hides the shared "doing" view from BaseActivity because it uses no extra
        // action.
        getDoingView().setVisibility(View.GONE);
        initView();
        // Runs after initView so that msgAdapter already exists when the response handler clears
        // and refills its data.
        sysMessageList();

    }

    /**
     * Builds the adapter, then the swipe menu. Each row gets one red 70dp delete item, and
     * choosing it opens a confirmation dialog.
     */
    private void initView() {
        msgAdapter=new MsgAdapter(this);
        lv.setAdapter(msgAdapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(CashBackNoticeActivity.this);

                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5,0x39,0x35)));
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
        // step 2. listener item click event
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Index 0 is the only item the creator adds, the delete entry. Any other index
                    // falls through with no action.
                    case 0:
                        new AlertDialog.Builder(CashBackNoticeActivity.this).setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is the row that was swiped. The message id is read
                                // from the adapter's data only when the positive button is
                                // pressed, and a negative press does nothing.
                                delMessage(msgAdapter.data.get(position).getId());
                            }
                        }).setTitle("确定删除吗？").show();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }

    //删除消息
    private void delMessage(String messageId) {
        // The loading indicator is dismissed in all three callbacks, so it never stays up after a
        // success, a failed request or an exception.
        showLoad("");
        RequestParams params=new RequestParams();
        params.put("messageId",messageId);
        // Sends the same type value "3" that sysMessageList uses for the list.
        params.put("type", "3");
        CoreHttpClient.post("delMessage",params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                // On success the row is not removed locally. The list is reloaded from the server
                // instead.
                if (CoreHttpClient.checkJson(json)) {
                    sysMessageList();
                }else {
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
     * Fetches the messages for the current user id from MyApplication's login bean. On a good
     * response it replaces the adapter's rows.
     */
    private void sysMessageList() {
        showLoad("");
        RequestParams params=new RequestParams();
        params.put("userId",MyApplication.getInstance().getLoginBean().getUserId());
        params.put("type", "3");
        CoreHttpClient.post("sysMessageList",params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    // Re-parses the whole JSON object into SysMessageListList. Clearing data
                    // before addAll replaces the rows rather than appending, so a reload after a
                    // delete shows no duplicates.
                    SysMessageListList list=new Gson().fromJson(json.toString(),SysMessageListList.class);
                    msgAdapter.data.clear();
                    msgAdapter.data.addAll(list.getItems());
                    msgAdapter.notifyDataSetChanged();
                }else {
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
