/*
 * Runs the account page: a scrolling screen whose title bar fades in as the header scrolls away,
 * with a logged-in or logged-out header panel and entries that open other screens. onCreateView
 * inflates the layout, binds the annotated fields through ButterKnife and sizes the header;
 * onResume reads the shared "is_login" flag to pick the header panel and, when logged in and not
 * hidden, requests the user's profile, whose reply updates the stored LoginBean and the avatar and
 * name views. onViewClicked handles each clickable view by id, sending most entries to the login
 * screen when the flag is false. onDestroyView unbinds, so a late reply can find the fields null.
 */
package com.peldenia.hzyp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.AddressManageActivity;
import com.peldenia.hzyp.activity.CashBackActivity;
import com.peldenia.hzyp.activity.CollectActivity;
import com.peldenia.hzyp.activity.CouponActivity;
import com.peldenia.hzyp.activity.FeedBackActivity;
import com.peldenia.hzyp.activity.JoinActivity;
import com.peldenia.hzyp.activity.LoginActivity;
import com.peldenia.hzyp.activity.MyOrderActivity;
import com.peldenia.hzyp.activity.MyRemainActivity;
import com.peldenia.hzyp.activity.PersonalDataActivity;
import com.peldenia.hzyp.activity.QuestionActivity;
import com.peldenia.hzyp.activity.RegisterActivity;
import com.peldenia.hzyp.activity.SettingActivity;
import com.peldenia.hzyp.base.BaseFragment;
import com.peldenia.hzyp.bean.LoginBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.AppInfoUtil;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.Utils;
import com.peldenia.hzyp.view.MyScrollView;
import com.peldenia.hzyp.view.RoundImageView;

import org.json.JSONObject;

public class MineFragment extends BaseFragment {


    @Bind(R.id.iv_kefu)
    ImageView ivKefu;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.view_bottom)
    View viewBottom;
    @Bind(R.id.ll_not_logged_in)
    LinearLayout llNotLoggedIn;
    @Bind(R.id.iv_head)
    RoundImageView ivHead;
    @Bind(R.id.ll_logged_in)
    RelativeLayout llLoggedIn;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_unpay)
    TextView tvUnpay;
    @Bind(R.id.tv_wait_delivery)
    TextView tvWaitDelivery;
    @Bind(R.id.tv_wait_finish)
    TextView tvWaitFinish;
    @Bind(R.id.ll_remain)
    LinearLayout llRemain;
    @Bind(R.id.ll_cashback)
    LinearLayout llCashback;
    @Bind(R.id.ll_coupon)
    LinearLayout llCoupon;
    @Bind(R.id.ll_join)
    LinearLayout llJoin;
    @Bind(R.id.ll_address)
    LinearLayout llAddress;
    @Bind(R.id.ll_setting)
    LinearLayout llSetting;
    @Bind(R.id.ll_collect)
    LinearLayout llCollect;
    @Bind(R.id.ll_question)
    LinearLayout llQuestion;
    @Bind(R.id.ll_feedback)
    LinearLayout llFeedback;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.rl_my_order)
    RelativeLayout rlMyOrder;
    @Bind(R.id.my_sv)
    MyScrollView mySv;
    /**
     * Held only for the lifetime of the created view; onCreateView returns it to the fragment
     * manager.
     */
    private View rootView;
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque; written
     * in initView and read by the scroll listener.
     */
    private int topHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes on the root element of
        // fragment_mine are not applied.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
        // Binding has to come before initView, which reads top and mySv and would otherwise hit
        // null fields.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }


    /**
     * Example: on a 1080 px wide screen the header is 408 * 1080 / 750 = 587 px tall, and if
     * dip2px returns 144 for 48 dp then topHeight is 587 - 144 = 443.
     */
    private void initView() {
        int width = AppInfoUtil.getScreenWidth(getActivity());
        top.getLayoutParams().width = width;
        // Keeps the header at a 750:408 width-to-height ratio; multiplying before dividing means
        // integer division truncates only once.
        top.getLayoutParams().height = 408 * width / 750;
        // Subtracting 48 dp makes the fade finish when the header's bottom edge is still 48 dp
        // below the top of the scroll view.
        topHeight = 408 * width / 750 - Utils.dip2px(getActivity(), 48);
        LogUtil.d("lamp", "topHeight = " + topHeight);
        // Fade in the title bar background as the header scrolls out of view
        mySv.setOnScollChangedListener(new MyScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Covers the resting position and any negative offset, leaving the bar fully
                // transparent.
                if (y <= 0) {
                    rlTop.setBackgroundColor(Color.argb(0, 247, 182, 6));
                } else if (y > 0 && y <= topHeight) {
                    // Example with topHeight 443: y = 221 gives scale 0.499 and alpha 127, a
                    // half-opaque bar. When topHeight is 0 or less this branch is never reached,
                    // so there is no division by zero.
                    float scale = (float) y / topHeight;
                    float alpha = 255 * scale;
                    rlTop.setBackgroundColor(Color.argb((int) alpha, 247, 182, 6));
                } else {
                    // Past topHeight the alpha is held at 255 instead of growing beyond the valid
                    // colour range.
                    rlTop.setBackgroundColor(Color.argb(255, 247, 182, 6));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so coming back from the login or settings screens refreshes
        // which header panel shows.
        boolean isLogin = MyApplication.getInstance().getBoolValue("is_login");
        if (isLogin) {
            // While the fragment is hidden the profile request is skipped, but the panels are
            // still switched so they are correct when it is shown.
            if (!isHidden()) {
                personDetailById();
            }
            // INVISIBLE keeps the hidden panel's layout space and stops it from receiving touches,
            // so ll_logged_in can only be tapped while the flag was true at the last resume.
            llNotLoggedIn.setVisibility(View.INVISIBLE);
            llLoggedIn.setVisibility(View.VISIBLE);
        } else {
            llNotLoggedIn.setVisibility(View.VISIBLE);
            llLoggedIn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field; code that runs after this, such as the profile reply, must not
        // assume the views exist.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_my_order, R.id.tv_unpay, R.id.tv_wait_delivery, R.id.tv_wait_finish,
            R.id.tv_login, R.id.tv_register, R.id.ll_remain, R.id.ll_cashback, R.id.ll_coupon, R.id.ll_join, R.id.ll_address, R.id.ll_setting,
            R.id.ll_collect, R.id.ll_question, R.id.ll_feedback, R.id.ll_logged_in, R.id.iv_kefu})
    public void onViewClicked(View view) {
        // Ids not listed fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.iv_kefu:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent phone = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "0100-5550100"));
                phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phone);
                break;
            case R.id.tv_login:
                startActivityForNoIntent(LoginActivity.class);
                break;
            case R.id.tv_register:
                startActivityForNoIntent(RegisterActivity.class);
                break;
            // Not gated on the login flag, because this panel is only visible and clickable in the
            // logged-in state.
            case R.id.ll_logged_in:
                startActivityForNoIntent(PersonalDataActivity.class);
                break;
            // Each gated entry reads the flag at click time, so a logout elsewhere takes effect
            // without waiting for onResume.
            case R.id.rl_my_order:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(MyOrderActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.tv_unpay:
                // The three status entries open the order screen with an "index" extra of 1, 2 or
                // 3, while rl_my_order passes none.
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class)
                            .putExtra("index", 1));
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.tv_wait_delivery:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class)
                            .putExtra("index", 2));
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.tv_wait_finish:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class)
                            .putExtra("index", 3));
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.ll_remain:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(MyRemainActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.ll_cashback:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(CashBackActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.ll_coupon:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(CouponActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.ll_join:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(JoinActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.ll_address:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(AddressManageActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            // Settings and the question screen open with no login check, unlike the other entries.
            case R.id.ll_setting:
                startActivityForNoIntent(SettingActivity.class);
                break;
            case R.id.ll_collect:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(CollectActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.ll_question:
                startActivityForNoIntent(QuestionActivity.class);
                break;
            case R.id.ll_feedback:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(FeedBackActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Posts the stored user's id to the "personDetailById" endpoint; it relies on getLoginBean
     * returning a bean, which onResume only calls for after the login flag is true.
     */
    private void personDetailById() {
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("personDetailById", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Every callback path calls dismiss first, whatever the outcome.
                dismiss();
                Log.e("json", json.toString());
                // checkJson decides whether the reply counts as success; otherwise the server's
                // returnResult text is shown as a toast and nothing is stored.
                if (CoreHttpClient.checkJson(json)) {
                    // The bound views are null once the view is destroyed (the user left before
                    // the reply); the profile is still stored below.
                    if (ivHead != null) {
                        Glide.with(getActivity()).load(json.optString("imageUrl")).centerCrop()
                                .placeholder(R.mipmap.default_head).crossFade().into(ivHead);
                    }
                    // The stored bean is changed in place and set back on MyApplication, so the
                    // new image URL and name persist even when the views are already gone.
                    LoginBean loginBean = MyApplication.getInstance().getLoginBean();
                    loginBean.setImageUrl(json.optString("imageUrl"));
                    loginBean.setUserName(json.optString("userName"));
                    MyApplication.getInstance().setLoginBean(loginBean);
                    // The name is read back from the bean just updated, so the view shows the same
                    // value that was stored.
                    if (tvUsername != null) {
                        tvUsername.setText(loginBean.getUserName());
                    }
                } else {
                    showToast(json.optString("returnResult"));
                }
            }

            @Override
            public void onRequestFailed() {
                dismiss();
                // Transport failures and exceptions show the same fixed message and leave the
                // stored profile untouched.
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
