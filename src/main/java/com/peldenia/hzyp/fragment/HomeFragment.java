/*
 * Builds the home screen once, in onCreate, and hands the same root view back on every
 * onCreateView call. The screen holds a carousel, two swipeable pages of category buttons, a
 * scrolling notice bar, two total labels and a shop list. Data comes from firstPage, which posts
 * longitude and latitude to the "firstPage" endpoint and passes the parsed FirstPageBean to
 * initData to fill every part of the screen. firstPage can be started by the local
 * "action_refresh" broadcast, by pull-to-refresh, by onCreateView, or by whetherOpen when location
 * permissions are missing. The flags isOpen and isRefresh, shared across these paths, decide
 * whether a load may run and whether the refresh header must be shown by code.
 */
package com.peldenia.hzyp.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bmob.v3.Bmob;

import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.CityListActivity;
import com.peldenia.hzyp.activity.LoginActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.MyMessageActivity;
import com.peldenia.hzyp.activity.SearchShopActivity;
import com.peldenia.hzyp.activity.ShopDetailActivity;
import com.peldenia.hzyp.activity.ShopListActivity;
import com.peldenia.hzyp.adapter.HomeBtnsAdapter;
import com.peldenia.hzyp.adapter.HomeShopAdapter;
import com.peldenia.hzyp.adapter.MyViewPagerAdapter;
import com.peldenia.hzyp.base.BaseFragment;
import com.peldenia.hzyp.bean.FirstPageBean;
import com.peldenia.hzyp.bean.TopAdItemsBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.runtimepermissions.PermissionUtils;
import com.peldenia.hzyp.runtimepermissions.PermissionsManager;
import com.peldenia.hzyp.utils.AppInfoUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.Utils;
import com.peldenia.hzyp.view.SlideShowView;
import com.peldenia.hzyp.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once in initView. Every onCreateView returns this same tree, so the widgets and
     * their adapters keep their state when the fragment's view is rebuilt.
     */
    private View rootView;
    //轮播图
    private SlideShowView slideShowView;
    private TextView tv_loc, tv_total, tv_total2;
    private TextView tv_search;
    private ViewPager viewPager;
    private ViewFlipper viewFlipper;
    private ListView listView;
    private SpringView springView;
    private RelativeLayout rl_vp;
    private HomeShopAdapter homeShopAdapter;
    /**
     * The manager, filter and receiver are created in onActivityCreated and released in onDestroy,
     * so broadcasts are handled only between those two calls.
     */
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver mReceiver;
    /**
     * True while a pull-to-refresh started by the user is loading. firstPage reads it to skip
     * callFresh, and every response path sets it back to false.
     */
    boolean isRefresh;

    /**
     * Registers a local receiver for "action_refresh". When the extra "needSwitch" is true, a
     * dialog offers to switch to MainActivity.currentCity: cancelling reloads with the stored
     * coordinates, while switching first stores the new city and coordinates and then reloads with
     * them. Without the extra, the stored coordinates are reloaded directly. Every path sets
     * isOpen to true, which lets later refreshes and category screens treat location as usable.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                if (intent.getAction().equals("action_refresh")) {
                    Log.e("refresh","切换");
                    // Broadcasts that arrive while the fragment is hidden are ignored entirely,
                    // and nothing is queued for when it becomes visible.
                    if (!isHidden()) {
                        if(intent.getBooleanExtra("needSwitch", false)){
                            Log.e("aa","aaa");
                                new AlertDialog.Builder(getActivity())
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                firstPage(MyApplication.getInstance().getStringValue("lng"), MyApplication.getInstance().getStringValue("lat"));
                                                Log.e("111",MyApplication.getInstance().getStringValue("lng")+","+MyApplication.getInstance().getStringValue("lat"));
                                                isOpen = true;
                                            }
                                        })
                                        .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // These values are stored before the label is set,
                                                // so tv_loc shows the new city. Coordinates are
                                                // saved as strings, built by "+ \"\"", because every
                                                // later load reads them back with getStringValue.
                                                MyApplication.getInstance().setStringValue("city",MainActivity.currentCity);
                                                MyApplication.getInstance().setStringValue("lat",MainActivity.latitude+"");
                                                MyApplication.getInstance().setStringValue("lng",MainActivity.longitude+"");
                                                tv_loc.setText(MyApplication.getInstance().getStringValue("city"));
                                                //换
                                                firstPage(MainActivity.longitude+"", MainActivity.latitude+"");
                                                isOpen = true;
                                                Log.e("222",MainActivity.longitude+","+MainActivity.latitude);
                                            }
                                        })
                                        .setTitle("定位到您在 " + MainActivity.currentCity)
                                        .setMessage("是否切换至该城市进行探索?")
                                        .show();
                        }else{
                            Log.e("bb","bbb");
                            firstPage(MyApplication.getInstance().getStringValue("lng"), MyApplication.getInstance().getStringValue("lat"));
                            Log.e("333",MyApplication.getInstance().getStringValue("lng")+","+MyApplication.getInstance().getStringValue("lat"));
                            isOpen = true;
                        }
                        // This runs as soon as show() returns, before the user answers the dialog.
                        // The label therefore shows the stored city until the switch button
                        // replaces it.
                        tv_loc.setText(MyApplication.getInstance().getStringValue("city"));
                    }
                }
            }
        };
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Building the view tree here rather than in onCreateView means it is created once per
     * fragment instance. getActivity() must already be attached at this point, because initView
     * inflates with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The reused rootView can still sit inside the container from an earlier onCreateView.
        // Clearing that old parent's children detaches it, so it can be returned and attached
        // again.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        if (!isHidden()) {
            // Loads with the stored coordinates only when isOpen is set and
            // MainActivity.currentCity is not empty, so a fresh view without a located city shows
            // whatever data it already holds.
            if (isOpen&&!MainActivity.currentCity.equals("")) {
                firstPage(MyApplication.getInstance().getStringValue("lng"), MyApplication.getInstance().getStringValue("lat"));
                isOpen = true;
            }
        }
        return rootView;
    }

    /**
     * The stored "city" may have been changed by CityListActivity, which the location label opens,
     * so the label is re-read on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_loc.setText(MyApplication.getInstance().getStringValue("city"));
    }

    /**
     * Finds and wires every widget on rootView. It ends by calling whetherOpen, which may start
     * firstPage at once, so springView and homeShopAdapter must be set up before that call.
     */
    private void initView() {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        slideShowView = (SlideShowView) rootView.findViewById(R.id.slideShowView);
        viewPager = (ViewPager) rootView.findViewById(R.id.my_vp);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
        listView = (ListView) rootView.findViewById(R.id.listView);
        homeShopAdapter = new HomeShopAdapter(getActivity());
        listView.setAdapter(homeShopAdapter);
        //listview的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list has no header views here, so the click position is used directly as an
                // index into homeShopAdapter.data.
                startActivity(new Intent(getActivity(), ShopDetailActivity.class)
                .putExtra("shopId",homeShopAdapter.data.get(position).getId()));
            }
        });
        //轮播图的大小适配
        int width = AppInfoUtil.getScreenWidth(getActivity());
        slideShowView.getLayoutParams().width = width;
        // The carousel keeps a 750:320 shape based on screen width. With integer math a 1080 px
        // screen gives 1080*320/750 = 460 px of height. The category pager uses 410/750, which
        // gives 590 px.
        slideShowView.getLayoutParams().height = width * 320 / 750;
        rl_vp = (RelativeLayout) rootView.findViewById(R.id.rl_vp);
        rl_vp.getLayoutParams().width = width;
        rl_vp.getLayoutParams().height = width * 410 / 750;
        tv_loc = (TextView) rootView.findViewById(R.id.tv_loc);
        tv_total = (TextView) rootView.findViewById(R.id.tv_total);
        tv_total2 = (TextView) rootView.findViewById(R.id.tv_total2);
        // One typeface instance is shared by both total labels.
        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/290-CAI978.ttf");
        tv_total.setTypeface(fontFace);
        tv_total2.setTypeface(fontFace);
        springView = (SpringView) rootView.findViewById(R.id.springView);
        springView.setType(SpringView.Type.FOLLOW);
        // onRefresh sets isRefresh before calling firstPage, so the already visible header is not
        // triggered again. When isOpen is false no request is sent: the header closes at once and
        // the flag is reset.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                if(isOpen){
                    firstPage(MyApplication.getInstance().getStringValue("lng"), MyApplication.getInstance().getStringValue("lat"));
                    Log.e("444",MyApplication.getInstance().getStringValue("lng")+","+MyApplication.getInstance().getStringValue("lat"));
                }else{
                    springView.onFinishFreshAndLoad();
                    isRefresh = false;
                }
            }

            @Override
            public void onLoadmore() {
                // The footer is closed after 1000 ms on the thread that created the Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        // 声明刷新事件，在onLoadmore()中调用加载逻辑并在结束后调用onFinishFreshAndLoad()
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        //  设置刷新的头部和底部
        rootView.findViewById(R.id.tv_search).setOnClickListener(this);
        rootView.findViewById(R.id.iv_scan).setOnClickListener(this);
        rootView.findViewById(R.id.iv_message).setOnClickListener(this);
        tv_loc.setOnClickListener(this);
        //点击事件
        //初始化行业分类GridView
        View viewBtns1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_btns, null);
        View viewBtns2 = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_btns, null);
        GridView gridView1 = (GridView) viewBtns1.findViewById(R.id.gridView);
        GridView gridView2 = (GridView) viewBtns2.findViewById(R.id.gridView);
        final HomeBtnsAdapter homeBtnsAdapter1 = new HomeBtnsAdapter(getActivity());
        final HomeBtnsAdapter homeBtnsAdapter2 = new HomeBtnsAdapter(getActivity());
        // data (icon ids) and dataName are parallel lists. Index i in both describes the same
        // button, so entries must be added in the same order and number.
        homeBtnsAdapter1.data.add(R.mipmap.ic_meishi);
        homeBtnsAdapter1.data.add(R.mipmap.ic_chaosi);
        homeBtnsAdapter1.data.add(R.mipmap.ic_ktv);
        homeBtnsAdapter1.data.add(R.mipmap.ic_yaodian);
        homeBtnsAdapter1.data.add(R.mipmap.ic_dangao);
        homeBtnsAdapter1.data.add(R.mipmap.ic_jiuba);
        homeBtnsAdapter1.data.add(R.mipmap.ic_zuliao);
        homeBtnsAdapter1.data.add(R.mipmap.ic_xiyu);
        homeBtnsAdapter1.dataName.add("美食");
        homeBtnsAdapter1.dataName.add("超市");
        homeBtnsAdapter1.dataName.add("KTV");
        homeBtnsAdapter1.dataName.add("药店");
        homeBtnsAdapter1.dataName.add("蛋糕甜品");
        homeBtnsAdapter1.dataName.add("酒吧");
        homeBtnsAdapter1.dataName.add("足疗按摩");
        homeBtnsAdapter1.dataName.add("生活服务");
        homeBtnsAdapter2.data.add(R.mipmap.ic_qiche);
        homeBtnsAdapter2.data.add(R.mipmap.ic_fushi);
        homeBtnsAdapter2.data.add(R.mipmap.ic_techan);
        homeBtnsAdapter2.data.add(R.mipmap.ic_riyongpin);
        homeBtnsAdapter2.data.add(R.mipmap.ic_jiudian);
        homeBtnsAdapter2.data.add(R.mipmap.ic_muyin);
        homeBtnsAdapter2.data.add(R.mipmap.ic_lvyou);
        homeBtnsAdapter2.data.add(R.mipmap.ic_qita);
        homeBtnsAdapter2.dataName.add("汽车服务");
        homeBtnsAdapter2.dataName.add("服饰");
        homeBtnsAdapter2.dataName.add("地方特产");
        homeBtnsAdapter2.dataName.add("品质生活");
        homeBtnsAdapter2.dataName.add("酒店住宿");
        homeBtnsAdapter2.dataName.add("母婴用品");
        homeBtnsAdapter2.dataName.add("旅游景点");
        homeBtnsAdapter2.dataName.add("全部");
        gridView1.setAdapter(homeBtnsAdapter1);
        gridView2.setAdapter(homeBtnsAdapter2);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first page sends category numbers 1–8 as position+1. The second page sends
                // 9–16 as position+9, so its last button (position 7) sends 16. The current isOpen
                // value travels with the intent.
                startActivity(new Intent(getActivity(), ShopListActivity.class)
                        .putExtra("title", homeBtnsAdapter1.dataName.get(position))
                        .putExtra("position", position + 1)
                        .putExtra("isOpen", isOpen));
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ShopListActivity.class)
                        .putExtra("title", homeBtnsAdapter2.dataName.get(position))
                        .putExtra("position", position + 9)
                        .putExtra("isOpen", isOpen));
            }
        });

        List<View> views = new ArrayList<View>();
        views.add(viewBtns1);
        views.add(viewBtns2);
        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        // These dot fields are declared further down the class and are used only by the page
        // listener below.
        iv_point1 = (ImageView) rootView.findViewById(R.id.iv_point1);
        iv_point2 = (ImageView) rootView.findViewById(R.id.iv_point2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // There are just two pages, so any position other than 0 highlights the second
                // dot.
                if (position == 0)
                {
                    iv_point1.setImageResource(R.mipmap.carousel_point_select);
                    iv_point2.setImageResource(R.mipmap.carousel_point);
                }else{
                    iv_point1.setImageResource(R.mipmap.carousel_point);
                    iv_point2.setImageResource(R.mipmap.carousel_point_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Placed last because it may call firstPage, which uses springView and the adapters
        // prepared above.
        whetherOpen();
    }

    /**
     * An empty list leaves the current notices in place. Otherwise every flipper child is
     * replaced, one child per string, in list order.
     */
    private void setNoticeData(List<String> list) {
        if (list.size() != 0) {
            viewFlipper.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                initTask(list.get(i), viewFlipper);
            }
        }
    }
    /**
     * From API 23 on, where permissions are granted at runtime, five location and network
     * permissions are checked through PackageManager. When all five are granted, isOpen is set and
     * loading is left to the other triggers. When any is missing, isOpen is cleared and one load
     * runs with fixed coordinates. Older versions grant permissions at install, so isOpen is
     * simply set.
     */
    public void whetherOpen(){
        if(Build.VERSION.SDK_INT>=23){
            PackageManager pm =getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            boolean changeWifiPermission = (pm.checkPermission(Manifest.permission.CHANGE_WIFI_STATE, packageName) == PackageManager.PERMISSION_GRANTED);
            boolean coarseLocationPermission = (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED);
            boolean fineLocationPermission = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED);
            boolean networkPermission = (pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, packageName) == PackageManager.PERMISSION_GRANTED);
            boolean wifiPermission = (pm.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, packageName) == PackageManager.PERMISSION_GRANTED);
            if (changeWifiPermission&&coarseLocationPermission&&fineLocationPermission&&networkPermission&&wifiPermission){
                isOpen = true;
            }else{
                isOpen = false;
                // Fixed coordinates are used instead of stored ones, so the screen gets data even
                // when no location is available.
                firstPage("109.781327", "39.608266");
            }
        }else{
            isOpen = true;
        }
    }
    /**
     * 启动滚动公告栏
     */
    private void initTask(String task, ViewFlipper viewFlipper) {
        LinearLayout item = new LinearLayout(getActivity());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setBackgroundColor(Color.WHITE);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        item.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(getActivity());
        title.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        title.setLayoutParams(lp1);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        title.setText(Html.fromHtml(task));
        // setTextSize with one argument is in sp, so this is 16sp.
        title.setTextSize(14 + 2);
        item.addView(title);
        viewFlipper.addView(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loc:
                startActivityForNoIntent(CityListActivity.class);
            break;
            case R.id.iv_message:
                startActivityForNoIntent(MyMessageActivity.class);
            break;
            case R.id.tv_search:
                startActivityForNoIntent(SearchShopActivity.class);
            break;
            case R.id.iv_scan:
                if (MyApplication.getInstance().getBoolValue("is_login")) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestMorePermission(getActivity(), new String[]{Manifest.permission.CAMERA});
                    } else {
                        startActivityForNoIntent(CaptureActivity.class);
                    }
                } else {
                    startActivityForNoIntent(LoginActivity.class);
                }
            break;
            default:
            break;
        }
    }
    /**
     * 首页接口
     */
    private void firstPage(String lng, String lat) {
        if(!isRefresh){
           springView.callFresh();
        }
        RequestParams params = new RequestParams();
        params.put("longitude", lng);
        params.put("latitude", lat);
        CoreHttpClient.post("firstPage", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply that comes after the fragment left its activity is dropped.
                if (getActivity() == null) return;
                springView.onFinishFreshAndLoad();
                isRefresh = false;
                // checkJson decides whether the reply is usable. Only then is the whole JSON text
                // mapped to FirstPageBean by Gson, otherwise a failure toast is shown.
                if (CoreHttpClient.checkJson(json)) {
                    FirstPageBean firstPageBean = new Gson().fromJson(json.toString(), FirstPageBean.class);
                    initData(firstPageBean);
                } else {
                    showToast("请求失败");
                }
            }
            @Override
            public void onRequestFailed() {
               isRefresh = false;
               springView.onFinishFreshAndLoad();
               showToast("请求失败");
            }
            @Override
            public void onException() {
                isRefresh = false;
               springView.onFinishFreshAndLoad();
                showToast("请求失败");
            }
        });
    }
    /**
     * Reused on every load and cleared at the start of initData, so the carousel only gets the
     * URLs from the newest reply.
     */
    List<String> topList = new ArrayList<>();
    /**
     * Starts true. whetherOpen, which runs during initView, may clear it, and the broadcast
     * handlers set it again.
     */
    boolean isOpen = true;
    private ImageView iv_point1, iv_point2;

    /**
     * Fills the carousel with the top ad image URLs, the notice bar with cost and cash lines, the
     * two total labels, and the shop list. Every list is cleared before filling, so a reload
     * replaces the old content rather than adding to it.
     */
    private void initData(FirstPageBean bean) {
        topList.clear();

        for (TopAdItemsBean topAdItemsBean : bean.getTopAdItems()) {
            topList.add(topAdItemsBean.getImageUrl());
        }
        List<String> listS = new ArrayList<>();
        // Kept as HTML; initTask renders it, so the amounts show in bold.
        listS.add("平台消费总额：<b>" + bean.getCost() + "</b>");
        listS.add("平台返现总额：<b>" + bean.getCash() + "</b>");
        // The int cast drops any fractional part for the large labels, while the notice lines
        // above use the value unconverted.
        tv_total.setText((int) bean.getCost() + " ");
        tv_total2.setText((int) bean.getCash() + " ");
        // The image paths are set before startPlay is called further down, so playback runs over
        // the new list.
        slideShowView.setImagePath(topList);
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
        setNoticeData(listS);
        slideShowView.startPlay();
        // The data is cleared and refilled, and notifyDataSetChanged makes the ListView redraw
        // from the new contents.
        homeShopAdapter.data.clear();
        homeShopAdapter.data.addAll(bean.getShopItems());
        homeShopAdapter.notifyDataSetChanged();
    }

    /*
     * tryJumpToMarket:尝试调转到应用市场
     */
    private void jumpToMarket() {
        //qq应用宝
        if (Utils.isAvilible(getActivity(), "com.tencent.android.qqdownloader")) {
            //跳转到应用宝
            Utils.launchAppDetail(Bmob.getApplicationContext(), "com.peldenia.hzyp", "com.tencent.android.qqdownloader");
        } else {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.peldenia.hzyp");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * Unregisters the receiver registered in onActivityCreated, so no refresh runs on a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Hands the permission results to the shared PermissionsManager instance. The fragment itself
     * takes no other action here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
