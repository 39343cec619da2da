/*
 * Shows one product's detail page: a square image carousel, its title, price, freight, sales and
 * city, and a web fragment for the long description that a slide layout reveals. onCreate binds
 * the views, builds the fragment and style adapters, then posts the good id to the server and
 * fills the page from the parsed GoodDetailBean. The buy, cart and style buttons share one bottom
 * popup that edits common fields: the selected style id and name, the quantity allCount and the
 * total allCost. whoOpen tells the popup which button opened it. Collect, add-to-cart and buy-now
 * are separate POST requests; every failure only dismisses the loading dialog and shows a toast.
 */
package com.peldenia.hzyp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.ShopGoodsColorAdapter;
import com.peldenia.hzyp.adapter.ShopGoodsNormAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.BuyNowBean;
import com.peldenia.hzyp.bean.GoodDetailBean;
import com.peldenia.hzyp.bean.XnOrderListGoodBean;
import com.peldenia.hzyp.bean.XnOrderListOrderBean;
import com.peldenia.hzyp.fragment.GoodsInfoWebFragment;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.AppInfoUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.view.MyGridView;
import com.peldenia.hzyp.view.SlideDetailsLayout;
import com.peldenia.hzyp.view.SlideShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the slide listener so the floating button follows the open or closed state of
 * svSwitch.
 */
public class GoodsDetailActivity extends BaseActivity implements SlideDetailsLayout.OnSlideDetailsListener {

    @Bind(R.id.slideShowView)
    SlideShowView slideShowView;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.tv_sales)
    TextView tv_sales;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.rl_choose_spec)
    RelativeLayout rlChooseSpec;
    @Bind(R.id.sv_goods_info)
    ScrollView svGoodsInfo;
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.sv_switch)
    SlideDetailsLayout svSwitch;
    @Bind(R.id.fab_up_slide)
    FloatingActionButton fabUpSlide;
    @Bind(R.id.tv_buy)
    TextView tvBuy;
    @Bind(R.id.tv_add_cart)
    TextView tvAddCart;
    @Bind(R.id.tv_collect)
    TextView tvCollect;
    @Bind(R.id.tv_cart)
    TextView tvCart;
    @Bind(R.id.ll_pull_up)
    LinearLayout llPullUp;
    private boolean flag;
    /**
     * Rebuilt on every showNormWindow call; it stays null until the popup has been shown once.
     */
    private PopupWindow normPopupWindow;
    @Bind(R.id.view_bg)
    View viewBg;
    @Bind(R.id.tv_color_norm)
    TextView tvColorNorm;
    public ShopGoodsNormAdapter normAdapter;
    public ShopGoodsColorAdapter colorAdapter;
    /**
     * Quantity shared by the popup and the buy request. It starts at 1, is kept at or above 1 by
     * the minus button and capped at stock by the plus button, and becomes 0 when a chosen style
     * has zero stock.
     */
    public int allCount = 1;
    String goodId;
    /**
     * Null until the goodDetail request succeeds; the collect, popup and buy code all read it.
     */
    GoodDetailBean goodDetailBean;
    /**
     * Unit cost of the selected style times allCount. It is only updated by a style click or the
     * plus and minus buttons, and buyNow sends it as the order line's cost.
     */
    public double allCost;
    /**
     * Null until a style is chosen in the popup. The popup, cart and buy paths use it as the
     * "style chosen" check.
     */
    String goodStyleId;
    String goodStyle;
    int whoOpen = 0;//判断从哪个按钮点进来的规格选择   0-选择 1-加入购物车 2-购买
    public GoodsInfoWebFragment goodsInfoWebFragment;
    @Bind(R.id.view_anchor)
    View viewAnchor;
    @Bind(R.id.ll_root)
    RelativeLayout llRoot;
    /**
     * Passed in by the caller; loaded into the popup image and copied onto the order line in
     * buyNow.
     */
    String goodImg;

    /**
     * Order matters. Views exist only after setContentView, so ButterKnife.bind must follow it.
     * initView must run before goodDetail because the success callback uses goodsInfoWebFragment
     * and normAdapter, which initView creates. Without a goodId no request is made and llRoot
     * stays hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail, "商品详情");
        goodId = getIntent().getStringExtra("goodId");
        goodImg = getIntent().getStringExtra("goodImg");
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        initView();
        if (goodId != null)
            goodDetail();
    }


    private void initView() {
        // Width and height both get the screen width, so the carousel is a square as wide as the
        // screen.
        int width = AppInfoUtil.getScreenWidth(this);
        slideShowView.getLayoutParams().width = width;
        slideShowView.getLayoutParams().height = width;

        //文本属性设置
        String string = "¥ 65.00";
        SpannableString msp = new SpannableString(string);
        // The span covers characters 1 to 4 of "¥ 65.00", the end index 5 being exclusive, so "
        // 65." is drawn at 60px. goodDetail later replaces this with plain unstyled text.
        msp.setSpan(new AbsoluteSizeSpan(60), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(msp);

        svSwitch.setOnSlideDetailsListener(this);


        //网页信息
        goodsInfoWebFragment = new GoodsInfoWebFragment();
        // Adds the description fragment into fl_content. commitAllowingStateLoss lets the commit
        // go ahead even if the activity state has already been saved.
        getFragmentManager().beginTransaction().add(R.id.fl_content, goodsInfoWebFragment).commitAllowingStateLoss();

        //fab隐藏
        fabUpSlide.hide();

        //规格适配器
        normAdapter = new ShopGoodsNormAdapter(this);
        //颜色适配器
        colorAdapter = new ShopGoodsColorAdapter(this);

        // Hidden so the empty page is not shown; goodDetail makes it visible once the data has
        // been applied.
        llRoot.setVisibility(View.GONE);
    }


    /**
     * Sends the good id with the logged-in user's id, or "-1" when nobody is logged in. The
     * reply's status field then drives how the collect button is drawn.
     */
    private void goodDetail() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("goodId", goodId);
        if (MyApplication.getInstance().getBoolValue("is_login")) {
            params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        } else {
            params.put("userId", "-1");
        }
        CoreHttpClient.post("goodDetail", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                // checkJson decides success. Only then is the whole reply parsed into
                // GoodDetailBean and applied; otherwise the page stays hidden.
                if (CoreHttpClient.checkJson(json)) {
                    Log.e("json", json.toString());
                    goodDetailBean = new Gson().fromJson(json.toString(), GoodDetailBean.class);
                    //加载图片
                    List<String> ls = new ArrayList<String>();
                    // Image URLs go to the carousel in the order the reply lists them.
                    for (int i = 0; i < goodDetailBean.getGoodImageItems().size(); i++) {
                        ls.add(goodDetailBean.getGoodImageItems().get(i).getGoodImage());
                    }
                    slideShowView.setImagePath(ls);
                    slideShowView.startPlay();
                    tvTitle.setText(goodDetailBean.getGoodName());
                    tvPrice.setText("¥ " + goodDetailBean.getPriceSection());
                    // For example, freight 0 shows the free-shipping label and freight 8 shows the
                    // freight label followed by 8.
                    tvFreight.setText(goodDetailBean.getFreight() == 0 ? "免运费" : "运费：" + goodDetailBean.getFreight());
                    tv_sales.setText("月销" + goodDetailBean.getSales() + "笔");
                    tvCity.setText(goodDetailBean.getAddress());

                    goodsInfoWebFragment.loadUrl(goodDetailBean.getImageUrl());
                    // Status 1 means the user has collected the good; any other value draws the
                    // not-collected state. setBounds is needed because setCompoundDrawables draws
                    // nothing for a drawable with no bounds.
                    if (goodDetailBean.getStatus() == 1) {
                        Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_goods_collected);
                        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                        tvCollect.setCompoundDrawables(null, topDrawable, null, null);
                        tvCollect.setTextColor(Color.parseColor("#D93C53"));
                        tvCollect.setText("已收藏");
                    } else {
                        Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_goods_not_collect);
                        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                        tvCollect.setCompoundDrawables(null, topDrawable, null, null);
                        tvCollect.setTextColor(Color.parseColor("#a2a2a2"));
                        tvCollect.setText("收藏");
                    }

                    // Replaces the style list rather than appending to it. showNormWindow reads
                    // element 0 of this list, so opening the popup needs at least one style here.
                    normAdapter.data.clear();
                    normAdapter.data.addAll(goodDetailBean.getGoodStyleItems());
                    normAdapter.notifyDataSetChanged();
                    llRoot.setVisibility(View.VISIBLE);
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
     * Requests collection with type "1" and shopId "-1". On success it redraws the button and sets
     * status to 1, so the next tap on tv_collect goes to delCollection.
     */
    private void addCollection() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("type", "1");
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("goodId", goodId);
        params.put("shopId", "-1");
        CoreHttpClient.post("addCollection", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("收藏成功");
                    Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_goods_collected);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    tvCollect.setCompoundDrawables(null, topDrawable, null, null);
                    tvCollect.setTextColor(Color.parseColor("#D93C53"));
                    tvCollect.setText("已收藏");

                    goodDetailBean.setStatus(1);
                } else {
                    showToast("收藏失败");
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
     * Mirror of addCollection. On success it sets status to 2, which onViewClicked treats as not
     * collected, so the next tap calls addCollection again.
     */
    private void delCollection() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("type", "1");
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("goodId", goodId);
        params.put("shopId", "-1");
        CoreHttpClient.post("delCollection", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("取消收藏成功");
                    Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_goods_not_collect);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    tvCollect.setCompoundDrawables(null, topDrawable, null, null);
                    tvCollect.setTextColor(Color.parseColor("#a2a2a2"));
                    tvCollect.setText("收藏");
                    goodDetailBean.setStatus(2);
                } else {
                    showToast("取消收藏失败");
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
     * The parameters shadow the fields of the same names; callers pass the current field values.
     * The popup is closed only on success, so after a failure the user can try again from it.
     */
    private void joinShopCart(final String goodId, final int goodNum, String goodStyleId) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("goodId", goodId);
        params.put("goodNum", goodNum + "");
        params.put("goodStyleId", goodStyleId);
        CoreHttpClient.post("joinShopCart", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("成功添加购物车");
                    if (normPopupWindow != null && normPopupWindow.isShowing()) {
                        normPopupWindow.dismiss();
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
     * Reads allCount, goodStyleId, goodStyle and allCost from the fields. These are set only
     * inside showNormWindow, so buyNow only makes sense after the popup has been opened at least
     * once.
     */
    private void buyNow() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("goodId", goodId);
        params.put("goodNum", allCount + "");
        params.put("goodStyleId", goodStyleId);
        CoreHttpClient.post("buyNow", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    // On success the server's BuyNowBean and a one-item XnOrderListOrderBean built
                    // locally are both passed to ConfirmOrderActivity.
                    BuyNowBean buyNowBean = new Gson().fromJson(json.toString(), BuyNowBean.class);
                    Log.e("单号", buyNowBean.getOrderId());
                    XnOrderListGoodBean xnOrderListGoodBean = new XnOrderListGoodBean();
                    xnOrderListGoodBean.setGoodName(goodDetailBean.getGoodName());
                    xnOrderListGoodBean.setGoodId(goodId);
                    xnOrderListGoodBean.setBuyNum(allCount);
                    xnOrderListGoodBean.setGoodStyle(goodStyle);
                    xnOrderListGoodBean.setCost(allCost + "");
                    xnOrderListGoodBean.setShopName("示例商城");
                    xnOrderListGoodBean.setGoodImage(goodImg);
                    XnOrderListOrderBean xnOrderListOrderBean = new XnOrderListOrderBean();
                    List<XnOrderListGoodBean> goodItems = new ArrayList<XnOrderListGoodBean>();
                    goodItems.add(xnOrderListGoodBean);
                    xnOrderListOrderBean.setGoodItems(goodItems);
                    startActivity(new Intent(GoodsDetailActivity.this, ConfirmOrderActivity.class).putExtra("BuyNowBean", buyNowBean).putExtra("XnOrderListOrderBean", xnOrderListOrderBean));
                    // Not null-checked. Every path into buyNow needs a non-null goodStyleId, and
                    // showNormWindow assigns the popup in the same call that sets that id.
                    normPopupWindow.dismiss();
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
     * One handler for all seven bound click targets, chosen by view id. Cart, buy and collect
     * first send a logged-out user to LoginActivity.
     */
    @OnClick({R.id.rl_choose_spec, R.id.ll_pull_up, R.id.fab_up_slide, R.id.tv_buy, R.id.tv_add_cart, R.id.tv_collect, R.id.tv_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_spec:
                whoOpen = 0;
                showNormWindow();
                break;
            case R.id.ll_pull_up:
                // Opens the slide layout to show the description; onStatucChanged then shows the
                // floating button.
                svSwitch.smoothOpen(true);
                break;
            case R.id.fab_up_slide:
                // Scrolls the summary back to the top before closing, so the user returns to the
                // start of the page.
                svGoodsInfo.smoothScrollTo(0, 0);
                svSwitch.smoothClose(true);
                break;
            case R.id.tv_buy:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    // whoOpen 2 makes the popup show only its confirm button, which then buys. A
                    // purchase goes straight to buyNow only when a quantity and a style are both
                    // already set.
                    whoOpen = 2;
                    if (allCount == 0) {
                        showNormWindow();
                    } else if (goodStyleId == null) {
                        showNormWindow();
                    } else {
                        buyNow();
                    }
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }

                break;
            case R.id.tv_add_cart:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    // All three branches open the popup, so adding to the cart always goes through
                    // the popup's confirm button with whoOpen 1.
                    whoOpen = 1;
                    if (allCount == 0) {
                        showNormWindow();
                    } else if (goodStyleId == null) {
                        showNormWindow();
                    } else {
                        showNormWindow();
                    }
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }

                break;
            case R.id.tv_collect:
                //收藏
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    // Uses goodDetailBean's status, so it relies on the detail request having
                    // succeeded.
                    if (goodDetailBean.getStatus() == 1) {
                        delCollection();
                    } else {
                        addCollection();
                    }
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.tv_cart:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    //购物车
                    startActivityForNoIntent(ShopCartActivity.class);
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
        }
    }


    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        Log.d("lamp", "SlideDetailsLayout.Status---" + status);
        // The button to go back up shows only while the description is fully open; every other
        // status hides it.
        if (status == SlideDetailsLayout.Status.OPEN) {
            fabUpSlide.show();
        } else {
            fabUpSlide.hide();
        }
    }


    /**
     * Inflates a new popup each time and fills it from the shared adapters. Their selectPosition
     * keeps the last choice across openings, and the fields keep the last quantity and style. The
     * listeners set here write allCount, allCost, goodStyleId and goodStyle and also update
     * tvColorNorm on the page.
     */
    private void showNormWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) GoodsDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.popw_build_goods_norm, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        ImageView img_colse = (ImageView) view.findViewById(R.id.img_colse);
        final TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        final TextView tv_storeNum = (TextView) view.findViewById(R.id.tv_storeNum);
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        final TextView tv_singlePrice = (TextView) view.findViewById(R.id.tv_singlePrice);
        TextView tv_cart = (TextView) view.findViewById(R.id.tv_cart);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        MyGridView gv_norm = (MyGridView) view.findViewById(R.id.gv_norm);
        MyGridView gv_color = (MyGridView) view.findViewById(R.id.gv_color);
        RelativeLayout rl_jian = (RelativeLayout) view.findViewById(R.id.rl_jian);
        RelativeLayout rl_jia = (RelativeLayout) view.findViewById(R.id.rl_jia);
        // whoOpen 0, from the style row, shows separate cart and buy buttons. Values 1 and 2 show
        // one confirm button whose action depends on whoOpen.
        switch (whoOpen) {
            case 0:
                tv_cart.setVisibility(View.VISIBLE);
                tv_buy.setVisibility(View.VISIBLE);
                tv_ensure.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                tv_cart.setVisibility(View.GONE);
                tv_buy.setVisibility(View.GONE);
                tv_ensure.setVisibility(View.VISIBLE);
                break;
        }

        // Defaults: the price range and the first style's stock. The block below overrides both
        // when a style was already selected.
        tv_singlePrice.setText("¥ " + goodDetailBean.getPriceSection());
        tv_storeNum.setText("库存量：" + normAdapter.data.get(0).getGoodNum());

        // A selectPosition of -1 means no style chosen yet. Otherwise the earlier choice is
        // restored and goodStyleId and goodStyle are set from it.
        if (normAdapter.selectPosition != -1) {
            tv_singlePrice.setText("¥ " + normAdapter.data.get(normAdapter.selectPosition).getCost());
            tv_storeNum.setText("库存量：" + normAdapter.data.get(normAdapter.selectPosition).getGoodNum());
            goodStyleId = normAdapter.data.get(normAdapter.selectPosition).getGoodStyleId();
            goodStyle = normAdapter.data.get(normAdapter.selectPosition).getGoodStyle();
        }
        gv_norm.setAdapter(normAdapter);
        gv_norm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a style updates the popup's price and stock, the page's selected label
                // and the shared style fields.
                normAdapter.selectPosition = position;
                normAdapter.notifyDataSetChanged();
                tvColorNorm.setText("已选择：“" + normAdapter.data.get(normAdapter.selectPosition).getGoodStyle() + "”");
                tv_singlePrice.setText("¥ " + normAdapter.data.get(position).getCost());
                tv_storeNum.setText("库存量：" + normAdapter.data.get(position).getGoodNum());
                goodStyleId = normAdapter.data.get(position).getGoodStyleId();
                goodStyle = normAdapter.data.get(position).getGoodStyle();
                // A count above the new style's stock comes down to that stock.
                if (allCount > normAdapter.data.get(position).getGoodNum()) {
                    allCount = normAdapter.data.get(position).getGoodNum();
                    tv_num.setText(allCount + "");
                }
                // For example, a cost of 20.0 and allCount 3 give allCost 60.0. A style with zero
                // stock pulls allCount down to 0, which the buttons below reject.
                allCost = normAdapter.data.get(position).getCost() * allCount;
            }
        });
        gv_color.setAdapter(colorAdapter);
        gv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorAdapter.selectPosition = position;
                colorAdapter.notifyDataSetChanged();
                // Indexes the style list with normAdapter.selectPosition, so a style must already
                // be selected. Both items are joined with a tab through their string form.
                tvColorNorm.setText(normAdapter.data.get(normAdapter.selectPosition) + "\t" + colorAdapter.data.get(colorAdapter.selectPosition));
            }
        });

        tv_num.setText(allCount + "");
        Glide.with(this).load(goodImg)
                .placeholder(R.mipmap.logo)
                .crossFade()
                .into(img);
        // Full width, with its height taken from the content. Focusable so it takes touches and
        // keys. Outside touches do not close it; img_colse, tv_ensure or a successful request
        // does.
        normPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        normPopupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        normPopupWindow.setFocusable(true);
        normPopupWindow.setOutsideTouchable(false);
        normPopupWindow.setBackgroundDrawable(null);
        // The dimming view appears with the popup, and the dismiss listener at the end hides it
        // again.
        viewBg.setVisibility(View.VISIBLE);
        normPopupWindow.showAtLocation(viewAnchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normPopupWindow.dismiss();
            }
        });

        rl_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound is 1. For example, count 3 at cost 10.0 becomes count 2 and allCost
                // 20.0; at count 1 nothing changes.
                if (goodStyleId == null) {
                    showToast("请选择规格");
                } else {
                    if (allCount > 1) {
                        double cost = normAdapter.data.get(normAdapter.selectPosition).getCost();
                        allCount--;
                        tv_num.setText(allCount + "");
                        allCost = allCount * cost;
                    }
                }

            }
        });
        rl_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodStyleId == null) {
                    showToast("请选择规格");
                } else {
                    // Increments, then steps back if the count would pass the selected style's
                    // stock. For example, with stock 5 a count of 5 goes to 6 and back to 5,
                    // leaving the label and allCost unchanged.
                    double cost = normAdapter.data.get(normAdapter.selectPosition).getCost();
                    allCount++;
                    if (allCount > normAdapter.data.get(normAdapter.selectPosition).getGoodNum()) {
                        allCount--;
                    } else {
                        tv_num.setText(allCount + "");
                        allCost = allCount * cost;
                    }
                }

            }
        });
        tv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks in order: logged in, then a nonzero quantity, then a chosen style. A
                // zero-stock style stops here with a quantity toast.
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    if (allCount == 0) {
                        showToast("请选择购买数量");
                    } else if (goodStyleId == null) {
                        showToast("请选择规格");
                    } else {
                        joinShopCart(goodId, allCount, goodStyleId);
                    }
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }

            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    if (allCount == 0) {
                        showToast("请选择购买数量");
                    } else if (goodStyleId == null) {
                        showToast("请选择规格");
                    } else {
                        buyNow();
                    }
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }

            }
        });
        // Runs the request chosen by whoOpen, 1 for cart and 2 for buy. It dismisses the popup at
        // once, without waiting for the request's result. This button is hidden when whoOpen is 0.
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    if (allCount == 0) {
                        showToast("请选择购买数量");
                    } else if (goodStyleId == null) {
                        showToast("请选择规格");
                    } else {
                        if (whoOpen == 1) {
                            joinShopCart(goodId, allCount, goodStyleId);
                        } else if (whoOpen == 2) {
                            buyNow();
                        }
                        normPopupWindow.dismiss();
                    }
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }

            }
        });

        // Every way the popup closes ends here, so the dimming view is always hidden again.
        normPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewBg.setVisibility(View.GONE);
            }
        });
    }

}
