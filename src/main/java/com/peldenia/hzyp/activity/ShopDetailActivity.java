/*
 * Shows one shop's details and lets the user favourite it, pay it, call it or start driving
 * directions to it. onCreate reads the shop id from the intent, binds the views, prepares the list
 * and slideshow, then sends a shopDetail request whose success callback fills shopDetailBean. The
 * click handlers, the collection requests and the navigation handler all read that bean
 * afterwards. Favourite state is the bean's status (0 not collected, otherwise collected) and is
 * flipped locally once addCollection or delCollection succeeds. Navigation runs through a Handler:
 * the navi icon posts a message that checks which map apps are installed and opens a chooser
 * dialog.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.actionsheetdialog.ActionSheetDialog;
import com.peldenia.hzyp.adapter.HomeShopAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.SearchShopByIdBean;
import com.peldenia.hzyp.bean.ShopDetailBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.payUtils.SharedPreferencesUtils;
import com.peldenia.hzyp.utils.AppInfoUtil;
import com.peldenia.hzyp.utils.DialogUtils;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;
import com.peldenia.hzyp.view.MyListView;
import com.peldenia.hzyp.view.SlideShowView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺详情页面
 */
public class ShopDetailActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.img_pic)
    ImageView imgPic;
    /**
     * Taken from the launching intent; sent with every request here and passed on to the pay
     * screen.
     */
    String shopId;
    String shopImg;
    @Bind(R.id.tv_shop_name)
    TextView tvShopName;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_loc)
    TextView tvLoc;
    @Bind(R.id.tv_limit)
    TextView tvLimit;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_people)
    TextView tvPeople;
    @Bind(R.id.listView)
    MyListView listView;
    private HomeShopAdapter homeShopAdapter;
    @Bind(R.id.ll_root)
    LinearLayout llRoot;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.slideShowView)
    SlideShowView slideShowView;
    /**
     * Set only by a successful shopDetail response and null before that; the click handlers, the
     * navigation handler and both collection callbacks read it.
     */
    ShopDetailBean shopDetailBean;
    @Bind(R.id.iv_tel)
    ImageView ivTel;
    private boolean flag;
    @Bind(R.id.iv_navi)
    ImageView ivNavi;
    /**
     * Message codes for the handler: 1 opens the map app chooser, 2 routes in Baidu Maps, 3 routes
     * in the app opened by the androidamap scheme.
     */
    public static final int WHAT_NAVIGATION = 1;
    public static final int WHAT_CHOOSE_BAIDU = 2;
    public static final int WHAT_CHOOSE_GAODE = 3;
    /**
     * Created in a field initializer with the no-argument constructor, so it handles messages on
     * the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_NAVIGATION:
                    // type encodes installed apps: 0 none, 1 only com.baidu.BaiduMap, 2 only
                    // com.autonavi.minimap, 3 both. With both installed, the first check sets 1,
                    // the second overwrites it with 2 and the combined check ends at 3.
                    int type = 0;
                    if (AppInfoUtil.isAvilible(ShopDetailActivity.this, "com.baidu.BaiduMap")) {
                        type = 1;
                    }
                    if (AppInfoUtil.isAvilible(ShopDetailActivity.this, "com.autonavi.minimap")) {
                        type = 2;
                    }
                    if (AppInfoUtil.isAvilible(ShopDetailActivity.this, "com.baidu.BaiduMap")
                            && AppInfoUtil.isAvilible(ShopDetailActivity.this, "com.autonavi.minimap")) {
                        type = 3;
                    }
                    // The dialog receives this handler together with type.
                    DialogUtils.createChooseNaviDialog(ShopDetailActivity.this, handler, type);
                    break;
                case WHAT_CHOOSE_BAIDU:
                    /**
                     * 使用百度途径规划路线
                     **/
                    // 起点 高德转百度
                    double[] s_array = StringUtil.gaoDeToBaidu(MainActivity.longitude, MainActivity.latitude);
                    // 终点 高德转百度
                    double e_lng = shopDetailBean.getLongitude();
                    double e_lat = shopDetailBean.getLatitude();
                    double[] e_array = StringUtil.gaoDeToBaidu(e_lng, e_lat);
                    // As these logs show, gaoDeToBaidu takes longitude then latitude and returns
                    // them in that order: index 0 longitude, index 1 latitude.
                    LogUtil.d("lamp", "起点:经度=" + s_array[0] + ",纬度=" + s_array[1]);
                    LogUtil.d("lamp", "终点:经度=" + e_array[0] + ",纬度=" + e_array[1]);
                    Intent intent = new Intent();
                    try {
                        // The URI lists each point as latitude then longitude, so the indices are
                        // swapped here. The start is named by MainActivity.currentAddress, the end
                        // by the shop's address, and the intent targets package
                        // com.baidu.BaiduMap.
                        intent =
                                Intent.parseUri("intent://map/direction?" +
                                        "origin=latlng:" + s_array[1] + "," + s_array[0] + "|name:" + MainActivity.currentAddress +
                                        "&destination=latlng:" + e_array[1] + "," + e_array[0] + "|name:" + shopDetailBean.getAddress() +
                                        "&mode=driving&" +
                                        "src=Name|AppName#Intent;" +
                                        "scheme=bdapp;" +
                                        "package=com.baidu.BaiduMap;end", 0);
                    } catch (URISyntaxException e) {
                        LogUtil.e("lamp", "URISyntaxException : " + e.getMessage());
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    break;
                case WHAT_CHOOSE_GAODE:
                    // 高德地图驾车路径规划
                    Intent intent2 = new Intent();
                    // Here the stored coordinates are used with no conversion, latitude before
                    // longitude, with the shop address as the destination name.
                    intent2.setData(Uri.parse("androidamap://route?" +
                            "sourceApplication=softname&" +
                            "slat=" + MainActivity.latitude + "&slon=" + MainActivity.longitude +
                            "&dlat=" + shopDetailBean.getLatitude() +
                            "&dlon=" + shopDetailBean.getLongitude() +
                            "&dname=" + shopDetailBean.getAddress() +
                            "&dev=0&m=0&t=2"));
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the bound ids exist. initView runs
        // before shopDetail because the request's callback fills the adapter and slideshow that
        // initView sets up.
        setContentView(R.layout.activity_shop_detail);
        shopId = getIntent().getStringExtra("shopId");
        ButterKnife.bind(this);
        initView();
        shopDetail();
    }

    private void initView() {
        // The content stays hidden until shopDetail succeeds and makes it visible.
        llRoot.setVisibility(View.GONE);
        homeShopAdapter = new HomeShopAdapter(this);
        listView.setAdapter(homeShopAdapter);
        // The slideshow is made square at screen width; a 1080-pixel-wide screen gives 1080 by
        // 1080.
        int width = AppInfoUtil.getScreenWidth(this);
        slideShowView.getLayoutParams().width = width;
        slideShowView.getLayoutParams().height = width;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a listed shop opens this same screen again for that shop's id.
                startActivity(new Intent(ShopDetailActivity.this, ShopDetailActivity.class)
                        .putExtra("shopId", homeShopAdapter.data.get(position).getId()));
            }
        });
    }

    @OnClick({R.id.back, R.id.img_pic, R.id.tv_payfor,R.id.iv_tel,R.id.iv_navi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_pic:// 收藏
                // Favouriting needs a login; otherwise the login screen opens and nothing else
                // happens.
                if (!MyApplication.getInstance().getBoolValue("is_login")) {//没登录
                    startActivityForNoIntent(LoginActivity.class);
                    return;
                }
                LogUtil.d("lamp", "shopDetailBean.getStatus() = " + shopDetailBean.getStatus());
                // Status 0 means not yet collected, so the tap adds; any other value removes.
                if (shopDetailBean.getStatus() == 0) {//0收藏 1取消收藏
                    addCollection();
                } else {
                    delCollection();
                }
                break;
            case R.id.tv_payfor:// 支付
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    // The pay screen gets the shop name, this screen's shopId and the rebate
                    // percentage from the loaded detail.
                    SearchShopByIdBean bean = new SearchShopByIdBean();
                    bean.setShopName(shopDetailBean.getShopName());
                    bean.setShopId(shopId);
                    bean.setBackPer(shopDetailBean.getBackPer());
                    startActivity(new Intent(this, ScanResultActivity.class).putExtra("SearchShopByIdBean", bean));
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
                break;
            case R.id.iv_tel:
                // The sheet's only item is the shop's phone number. Choosing it opens the dialer
                // with the number filled in; ACTION_DIAL does not place the call itself.
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(shopDetailBean.getTelephone(), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                                + shopDetailBean.getTelephone()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }).show();
                break;
            case R.id.iv_navi:
                // Routing is handed to the handler rather than run here; the handler picks it up
                // on a later pass of its looper and does not read obj.
                Message msg = handler.obtainMessage();
                msg.what = WHAT_NAVIGATION;
                msg.obj = "";
                handler.sendMessage(msg);
                break;
        }
    }

    //商户详情
    private void shopDetail() {
        // The loading indicator shown here is dismissed first in every callback below.
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("shopId", shopId);
        // Current coordinates come from MainActivity's static fields and are sent as strings.
        params.put("longitude", MainActivity.longitude + "");
        params.put("latitude", MainActivity.latitude + "");
        // Logged-out users are sent as userId -1.
        if (MyApplication.getInstance().getBoolValue("is_login")) {//是否登录
            params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        } else {
            params.put("userId", "-1");
        }
        CoreHttpClient.post("shopDetail", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    shopDetailBean = new Gson().fromJson(json.toString(), ShopDetailBean.class);
                    // The shop name is also saved under the key shopName in shared preferences.
                    SharedPreferencesUtils.putShareValue(ShopDetailActivity.this, "shopName", shopDetailBean.getShopName());
                    List<String> ls = new ArrayList<String>();
                    // Image addresses are copied from shopImageItems in order to feed the
                    // slideshow.
                    for (int i = 0; i < shopDetailBean.getShopImageItems().size(); i++) {
                        ls.add(shopDetailBean.getShopImageItems().get(i).getShopImage());
                    }

                    slideShowView.setImagePath(ls);
                    slideShowView.startPlay();
                    llRoot.setVisibility(View.VISIBLE);
                    // The icon reflects the loaded status, the same rule the click handler uses to
                    // choose add or remove.
                    if (shopDetailBean.getStatus() == 0) {
                        imgPic.setImageResource(R.mipmap.ic_not_collect);
                    } else {
                        imgPic.setImageResource(R.mipmap.ic_collected);
                    }
                    // The name is underlined with HTML u tags, the content gets two full-width
                    // spaces as a paragraph indent, and distance is shown with two decimals plus
                    // km.
                    tvShopName.setText(Html.fromHtml("<u>" + shopDetailBean.getShopName() + "</u>"));
                    tvContent.setText("　　" + shopDetailBean.getContent());
                    tvAddress.setText(shopDetailBean.getAddress());
                    tvLoc.setText(StringUtil.twoDecimalPoint(shopDetailBean.getDistance()) + " km");
                    tvLimit.setText("返利额度：" + shopDetailBean.getBackPer() + "%");
                    tvDate.setText("营业时间：" + shopDetailBean.getBusinessTime());
                    tvPeople.setText("月消费人数：" + shopDetailBean.getPeopleNum());
                    // The related shop list is replaced, not appended: it is cleared, refilled
                    // from shopItems, then redrawn.
                    homeShopAdapter.data.clear();
                    homeShopAdapter.data.addAll(shopDetailBean.getShopItems());
                    homeShopAdapter.notifyDataSetChanged();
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

    //收藏
    private void addCollection() {
        showLoad("");
        RequestParams params = new RequestParams();
        // type 2 marks a shop collection, and goodId -1 means no goods item.
        params.put("type", "2");//2-店铺
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("goodId", "-1");
        params.put("shopId", shopId);
        CoreHttpClient.post("addCollection", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("收藏成功");
                    imgPic.setImageResource(R.mipmap.ic_collected);
                    // Setting status to 1 keeps the local state in step, so the next tap on the
                    // icon calls delCollection.
                    shopDetailBean.setStatus(1);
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

    //取消收藏
    private void delCollection() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("type", "2");//2-店铺
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("goodId", "-1");
        // The same parameters as addCollection, posted to delCollection.
        params.put("shopId", shopId);
        CoreHttpClient.post("delCollection", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    showToast("取消收藏成功");
                    imgPic.setImageResource(R.mipmap.ic_not_collect);
                    // Status goes back to 0, so the next tap adds the collection again.
                    shopDetailBean.setStatus(0);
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
}
