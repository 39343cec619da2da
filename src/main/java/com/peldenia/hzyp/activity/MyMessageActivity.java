/*
 * Shows a summary of three message rows, each with an unread count badge and the latest message
 * text, and opens the matching screen when a row is tapped. onCreate sets the titled layout, binds
 * the views, hides the doing view and calls myMessage. That request sends the user id, or "-1"
 * when is_login is false. A response that passes checkJson is parsed into a MyMessageBean that
 * fills all six labels. Each count above zero is shown as a number. A count of zero or less hides
 * its badge instead. Failures dismiss the loader and show a toast.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.MyMessageBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import org.json.JSONObject;

/*我的消息*/
public class MyMessageActivity extends BaseActivity {

    @Bind(R.id.tv_count1)
    TextView tvCount1;
    @Bind(R.id.tv_sys_msg)
    TextView tvSysMsg;
    @Bind(R.id.rl_sys_msg)
    RelativeLayout rlSysMsg;
    @Bind(R.id.tv_count2)
    TextView tvCount2;
    @Bind(R.id.tv_cuxiao_msg)
    TextView tvCuxiaoMsg;
    @Bind(R.id.rl_cuxiao_msg)
    RelativeLayout rlCuxiaoMsg;
    @Bind(R.id.tv_count3)
    TextView tvCount3;
    @Bind(R.id.tv_cashback_msg)
    TextView tvCashbackMsg;
    @Bind(R.id.rl_cashback_msg)
    RelativeLayout rlCashbackMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message, "我的消息");
        // Must follow setContentView, because ButterKnife looks up every bound view in the
        // inflated layout.
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        myMessage();
    }

    /**
     * Each id maps to one target screen; any other id matches no case and nothing happens.
     */
    @OnClick({R.id.rl_sys_msg, R.id.rl_cuxiao_msg, R.id.rl_cashback_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_sys_msg:
                startActivityForNoIntent(SysMsgActivity.class);
                break;
            case R.id.rl_cuxiao_msg:
                startActivityForNoIntent(SalesPromotionActivity.class);
                break;
            case R.id.rl_cashback_msg:
                startActivityForNoIntent(CashBackNoticeActivity.class);
                break;
        }
    }

    //我的消息
    private void myMessage() {
        showLoad("");
        RequestParams params = new RequestParams();
        // Without a login the request still goes out, with userId "-1" in place of the login
        // bean's id.
        if (MyApplication.getInstance().getBoolValue("is_login"))
            params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        else params.put("userId", "-1");
        CoreHttpClient.post("myMessage", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The loader is dismissed first in each of the three callbacks, whether the
                // request succeeds or fails.
                dismiss();
                // When checkJson returns false, the reply is handled the same way as a network
                // failure: a toast and no label updates.
                if (CoreHttpClient.checkJson(jsonObject)) {
                    Gson gson = new Gson();
                    MyMessageBean myMessageBean = gson.fromJson(jsonObject.toString(), MyMessageBean.class);
                    //未读消息数量
                    if (myMessageBean.getMessageNum() > 0)
                        tvCount1.setText(myMessageBean.getMessageNum() + "");
                    else tvCount1.setVisibility(View.GONE);
                    // Same rule as the first badge. For example, activityNum 3 shows "3" and
                    // activityNum 0 hides the label. The + "" turns the int into text, because
                    // setText with a bare int is read as a resource id.
                    if (myMessageBean.getActivityNum() > 0)
                        tvCount2.setText(myMessageBean.getActivityNum() + "");
                    else tvCount2.setVisibility(View.GONE);
                    // The third badge follows the same rule, using cashBackNum.
                    if (myMessageBean.getCashBackNum() > 0)
                        tvCount3.setText(myMessageBean.getCashBackNum() + "");
                    else tvCount3.setVisibility(View.GONE);
                    //最新一条消息
                    tvSysMsg.setText(myMessageBean.getMessage());
                    // The three text labels are filled even when their badge was hidden above.
                    tvCuxiaoMsg.setText(myMessageBean.getActivity());
                    tvCashbackMsg.setText(myMessageBean.getCashBack());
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
