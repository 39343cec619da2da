/*
 * Shows the logged-in user's invite code and partner list, and shares an invitation through the
 * ShareSDK Wechat, WechatMoments and QQ platforms. onCreate initializes MobSDK, binds views, sets
 * up the adapter and then calls myPartner, whose response fills tvCode, inviteCode and the list.
 * Every share text embeds inviteCode, so a share started before that response arrives carries an
 * empty code. All three share paths report to the same listener, which only shows toasts.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mob.MobSDK;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.JoinAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.MyPartnerList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class JoinActivity extends BaseActivity {
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_wechat)
    TextView tvWechat;
    @Bind(R.id.tv_qq)
    TextView tvQq;
    @Bind(R.id.tv_circle)
    TextView tvCircle;
    @Bind(R.id.listView)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join, "合伙人");
        // MobSDK is initialized here, before any ShareSDK.getPlatform call in onViewClicked.
        MobSDK.init(getApplicationContext());
        ButterKnife.bind(this);
        // The action view gets a label here, and doing() below opens the invitation rules screen.
        getDoingView().setText("邀请规则");
        initView();
        myPartner();
    }

    private JoinAdapter joinAdapter;

    private void initView() {
        joinAdapter = new JoinAdapter(this);
        listView.setAdapter(joinAdapter);
    }

    /**
     * Calls the base behaviour first, then opens InviteRulesActivity with no extras.
     */
    @Override
    public void doing() {
        super.doing();
        startActivityForNoIntent(InviteRulesActivity.class);
    }

    private final String shareAddress = "http://app.qq.com/#id=detail&appid=APP_ID_PLACEHOLDER";// 分享url
    private final String shareImageUrl = "http://images.example/share_logo.jpg";// 分享imageurl
    /**
     * Filled by myPartner and read by every share branch.
     */
    private String inviteCode = "";

    @OnClick({R.id.tv_wechat, R.id.tv_qq, R.id.tv_circle})
    public void onViewClicked(View view) {
        // This parameter object is used only by the two Wechat branches. The QQ branch builds its
        // own in createQQShare because it links the title with setTitleUrl and sets no share type.
        Platform.ShareParams sp = new Platform.ShareParams();
        switch (view.getId()) {
            case R.id.tv_wechat:  //微信
                sp.setTitle("惠众优品");
                sp.setText("惠众优品\n(我的推荐码：" + inviteCode + ")");
                sp.setUrl(shareAddress);
                sp.setImageUrl(shareImageUrl);
                // SHARE_WEBPAGE sends a link card made from the title, text, image and URL set
                // above.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.setPlatformActionListener(listener); // 设置分享事件回调
                weChat.share(sp);
                break;
            case R.id.tv_qq:  //QQ
                createQQShare();
                break;
            case R.id.tv_circle:  //朋友圈
                sp.setTitle("惠众优品");
                sp.setText("惠众优品\n(我的推荐码：" + inviteCode + ")");
                sp.setUrl(shareAddress);
                sp.setImageUrl(shareImageUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat2 = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat2.setPlatformActionListener(listener); // 设置分享事件回调
                weChat2.share(sp);
                break;
        }
    }

    // 回调
    private PlatformActionListener listener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            showToast("分享失败");
            LogUtil.i("tag", "-------分享失败--------" + action);
            throwable.printStackTrace();
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> result) {
            showToast("分享成功");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            showToast("取消分享");

        }
    };

    //我的合伙人
    private void myPartner() {
        showLoad("");
        RequestParams params = new RequestParams();
        // Reads the user id from the login bean held by MyApplication, so this screen assumes a
        // logged-in user.
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("myPartner", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    // Parsing and display share one try block, so a failure shows the same toast
                    // as a failed request. Views updated before the failure keep their new values.
                    try {
                        MyPartnerList myPartnerList = new Gson().fromJson(json.toString(), MyPartnerList.class);
                        tvCode.setText(myPartnerList.getInviteCode());
                        inviteCode = myPartnerList.getInviteCode();
                        // Clearing before addAll makes the response replace the list instead of
                        // appending to it.
                        joinAdapter.data.clear();
                        joinAdapter.data.addAll(myPartnerList.getItems());
                        joinAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        showToast("请求失败");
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


    /**
     * Builds the QQ share with the same title, text and image as the Wechat shares, but links the
     * title to the share address instead of using setUrl.
     */
    private void createQQShare() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("惠众优品\n(我的推荐码：" + inviteCode + ")");
        sp.setTitle("惠众优品");
        sp.setTitleUrl(shareAddress); // 标题的超链接
        sp.setImageUrl(shareImageUrl);
        Platform mPlatform = ShareSDK.getPlatform(QQ.NAME);
        mPlatform.setPlatformActionListener(listener);
        mPlatform.share(sp);
    }

}
