/*
 * Shows the discovery page: a pull-to-refresh grid of recommended goods below a header that holds
 * an image slideshow and four category buttons. onCreateView binds the views and runs initView to
 * build the header and wire the listeners, then calls findPage unless the fragment is hidden.
 * findPage posts to the findPage endpoint; a successful reply fills the slideshow and replaces the
 * adapter's goods. Once past the null check, each of the three reply paths ends the spring
 * animation and resets isRefresh. After onDestroyView unbinds the views, late replies see a null
 * springView and return.
 */
package com.peldenia.hzyp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.GoodsDetailActivity;
import com.peldenia.hzyp.activity.GoodsListActivity;
import com.peldenia.hzyp.activity.LoginActivity;
import com.peldenia.hzyp.activity.MyMessageActivity;
import com.peldenia.hzyp.activity.SearchGoodsActivity;
import com.peldenia.hzyp.activity.ShopCartActivity;
import com.peldenia.hzyp.adapter.RecommendGoodsAdapter;
import com.peldenia.hzyp.base.BaseFragment;
import com.peldenia.hzyp.bean.FindPageBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.AppInfoUtil;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.view.HeaderGridView;
import com.peldenia.hzyp.view.SlideShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现页面
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.iv_message)
    ImageView ivMessage;
    @Bind(R.id.iv_cart)
    ImageView ivCart;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.gridView)
    HeaderGridView gridView;
    @Bind(R.id.springView)
    SpringView springView;
    private View rootView;
    private RecommendGoodsAdapter adapter;
    /**
     * True only while a load started by pulling down is running; findPage skips callFresh in that
     * case, and each reply path resets the flag to false.
     */
    boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the view this method returns.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discovery, null);
        ButterKnife.bind(this, rootView);
        initView();
        // A fragment created hidden loads nothing here, and onHiddenChanged adds no load, so its
        // grid stays empty until the user pulls to refresh.
        if (!isHidden()) {
            findPage();
        }
        return rootView;
    }

    View headView;
    SlideShowView slideShowView;
    LinearLayout llEat;//吃喝
    LinearLayout llPlay;//玩乐
    LinearLayout llDay;//品质生活
    LinearLayout llOther;//全部

    private void initView() {
        // The header is inflated on its own and added to the grid further down, so its views are
        // found through headView rather than bound by ButterKnife.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_discovery, null);
        slideShowView = (SlideShowView) headView.findViewById(R.id.slideShowView);
        llEat = (LinearLayout) headView.findViewById(R.id.ll_eat);
        llPlay = (LinearLayout) headView.findViewById(R.id.ll_play);
        llDay = (LinearLayout) headView.findViewById(R.id.ll_day);
        llOther = (LinearLayout) headView.findViewById(R.id.ll_other);

        ivMessage.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llEat.setOnClickListener(this);
        llPlay.setOnClickListener(this);
        llDay.setOnClickListener(this);
        llOther.setOnClickListener(this);

        // Sizes the slideshow to the screen width at a 750:320 ratio; on a screen 1080 pixels wide
        // the height is 1080 * 320 / 750 = 460 after integer division.
        int width = AppInfoUtil.getScreenWidth(getActivity());
        slideShowView.getLayoutParams().width = width;
        slideShowView.getLayoutParams().height = (width * 320) / 750;

        adapter = new RecommendGoodsAdapter(getActivity());
        gridView.addHeaderView(headView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LogUtil.d("lamp", "position = " + position);
                // The header comes before the goods in the grid's positions; subtracting 2 maps
                // position 2 to data index 0 and position 5 to index 3, so taps open the right
                // goods only while the header takes exactly two positions.
                int realPosition = position - 2;
                startActivity(new Intent(getActivity(), GoodsDetailActivity.class)
                        .putExtra("goodId", adapter.data.get(realPosition).getGoodId())
                        .putExtra("goodImg", adapter.data.get(realPosition).getGoodImage()));
            }
        });

        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                findPage();//下拉的时候刷新数据
            }

            @Override
            public void onLoadmore() {
                // No further page is fetched; the footer animation is simply closed after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // null when the view was destroyed within that second
                        if (springView != null) springView.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
    }

    private void findPage() {
        // A load that was not started by a pull, such as the first one from onCreateView, starts
        // the header animation itself.
        if (!isRefresh) {
            springView.callFresh();
            LogUtil.d("lamp", "springView.callFresh()");
        }
        RequestParams params = new RequestParams();
        // The request carries no parameters. Each callback first finishes the spring animation,
        // clears isRefresh and calls dismiss, and only then handles the result.
        CoreHttpClient.post("findPage", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply that comes after the view was destroyed (bound views null) is dropped.
                if (springView == null) return;
                springView.onFinishFreshAndLoad();
                isRefresh = false;
                dismiss();
                Log.e("jspon", json.toString());
                // checkJson decides whether the body counts as a success; only then is it parsed
                // with Gson into FindPageBean, otherwise a failure toast is shown.
                if (CoreHttpClient.checkJson(json)) {
                    FindPageBean findPageBean = new Gson().fromJson(json.toString(), FindPageBean.class);
                    //轮播
                    List<String> ls = new ArrayList<>();
                    // Collects the advert image URLs in the order the reply gives them, and the
                    // slideshow is restarted with them on each successful load.
                    for (int i = 0; i < findPageBean.getTopAdItems().size(); i++) {
                        ls.add(findPageBean.getTopAdItems().get(i).getImageUrl());
                    }
                    slideShowView.setImagePath(ls);
                    slideShowView.startPlay();
                    // Clearing before addAll replaces the goods instead of appending them, so
                    // repeated refreshes do not duplicate grid items.
                    adapter.data.clear();
                    adapter.data.addAll(findPageBean.getGoodItems());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("请求失败");
                }
            }

            @Override
            public void onRequestFailed() {
                // A failed request gets the same null check and cleanup as a reply, then the
                // failure toast.
                if (springView == null) return;
                springView.onFinishFreshAndLoad();
                isRefresh = false;
                dismiss();
                showToast("请求失败");
            }

            @Override
            public void onException() {
                // An exception during the request is handled exactly like a failed request.
                if (springView == null) return;
                springView.onFinishFreshAndLoad();
                isRefresh = false;
                dismiss();
                showToast("请求失败");
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only passes the change on to the superclass, so showing the fragment again does not
        // reload the page.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and the pending callbacks above check springView for
        // null before they use it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                startActivityForNoIntent(MyMessageActivity.class);
                break;
            case R.id.iv_cart:
                // The cart needs a login: when the stored "is_login" flag is true the cart screen
                // opens, otherwise the login screen does.
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    startActivityForNoIntent(ShopCartActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.tv_search:
                startActivityForNoIntent(SearchGoodsActivity.class);
                break;
            case R.id.ll_eat:
                // All four category entries open the same goods list screen; they differ only in
                // the title text and the type code, 1 to 4, that they pass.
                startActivity(new Intent(getActivity(), GoodsListActivity.class).putExtra("title", "吃喝").putExtra("type", 1));
                break;
            case R.id.ll_play:
                startActivity(new Intent(getActivity(), GoodsListActivity.class).putExtra("title", "玩乐").putExtra("type", 2));
                break;
            case R.id.ll_day:
                startActivity(new Intent(getActivity(), GoodsListActivity.class).putExtra("title", "品质生活").putExtra("type", 3));
                break;
            case R.id.ll_other:
                startActivity(new Intent(getActivity(), GoodsListActivity.class).putExtra("title", "全部").putExtra("type", 4));
                break;
        }
    }
}
