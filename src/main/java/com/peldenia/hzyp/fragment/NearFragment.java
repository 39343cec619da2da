/*
 * Shows nearby shops in four swipeable pages, each a pull-to-refresh list filled from the nearShop
 * endpoint with a type from 1 to 4 and the coordinates held by MainActivity. onCreateView binds
 * the views, builds the pages in initView and requests the current type. Selecting a page sets
 * type and requests that page, and pulling any list refreshes with the current type. Each response
 * replaces the rows of the adapter matching the requested type, then ends the refresh animation on
 * all four lists. Tapping the location row starts a one-shot AMap fix whose callback writes the
 * place name into tvLocation.
 */
package com.peldenia.hzyp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.SearchShopActivity;
import com.peldenia.hzyp.activity.ShopDetailActivity;
import com.peldenia.hzyp.adapter.HomeShopAdapter;
import com.peldenia.hzyp.adapter.MyViewPagerAdapter;
import com.peldenia.hzyp.base.BaseFragment;
import com.peldenia.hzyp.bean.ShopListList;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NearFragment extends BaseFragment implements AMapLocationListener {

    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.tab)
    TabLayout tab;
    @Bind(R.id.my_vp)
    ViewPager myVp;
    /**
     * Kept so initView can find the location row, which is not a bound field.
     */
    private View rootView;
    /**
     * Four parallel sets, one per page: the lists, refresh views and adapters numbered n all
     * belong to page n and type n.
     */
    private ListView listView1, listView2, listView3, listView4;
    private SpringView springView1, springView2, springView3, springView4;
    private HomeShopAdapter homeShopAdapter1, homeShopAdapter2, homeShopAdapter3, homeShopAdapter4;
    /**
     * Category sent to the server, from 1 to 4, equal to the selected page index plus one. It
     * starts at 1 for the first page.
     */
    int type = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_near, null);
        // Must run before initView, which uses the bound tab and myVp.
        ButterKnife.bind(this, rootView);
        initView();
        // Shows the address MainActivity already holds until the user asks for a new fix.
        tvLocation.setText(MainActivity.currentAddress);
        // A hidden fragment skips this first request. Otherwise the current type is loaded
        // straight away.
        if (!isHidden()) {
            nearShop(type);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initLocat() {
        showLoad("定位中...");
        // Each tap makes a new client; the previous one is released first.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        // The fragment itself is the listener, so the result arrives in onLocationChanged.
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix per tap. onLocationChanged closes the loading dialog opened above.
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    private void initView() {
        // The same layout is inflated four times, giving each page its own ListView and SpringView
        // with identical ids. Lookups must therefore go through each page's view, not rootView.
        View viewNear1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_near, null);
        View viewNear2 = LayoutInflater.from(getActivity()).inflate(R.layout.view_near, null);
        View viewNear3 = LayoutInflater.from(getActivity()).inflate(R.layout.view_near, null);
        View viewNear4 = LayoutInflater.from(getActivity()).inflate(R.layout.view_near, null);

        listView1 = (ListView) viewNear1.findViewById(R.id.listView);
        listView2 = (ListView) viewNear2.findViewById(R.id.listView);
        listView3 = (ListView) viewNear3.findViewById(R.id.listView);
        listView4 = (ListView) viewNear4.findViewById(R.id.listView);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's data directly, so these lists must carry no
                // header views. The shop id reaches the detail screen as the shopId extra.
                startActivity(new Intent(getActivity(), ShopDetailActivity.class).putExtra("shopId", homeShopAdapter1.data.get(position).getId()));
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ShopDetailActivity.class).putExtra("shopId", homeShopAdapter2.data.get(position).getId()));
            }
        });
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ShopDetailActivity.class).putExtra("shopId", homeShopAdapter3.data.get(position).getId()));
            }
        });
        listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ShopDetailActivity.class).putExtra("shopId", homeShopAdapter4.data.get(position).getId()));
            }
        });


        // Each adapter starts empty, and nearShop fills it when its page's type is requested.
        homeShopAdapter1 = new HomeShopAdapter(getActivity());
        homeShopAdapter2 = new HomeShopAdapter(getActivity());
        homeShopAdapter3 = new HomeShopAdapter(getActivity());
        homeShopAdapter4 = new HomeShopAdapter(getActivity());

        listView1.setAdapter(homeShopAdapter1);
        listView2.setAdapter(homeShopAdapter2);
        listView3.setAdapter(homeShopAdapter3);
        listView4.setAdapter(homeShopAdapter4);

        springView1 = ((SpringView) viewNear1.findViewById(R.id.springView));
        springView2 = ((SpringView) viewNear2.findViewById(R.id.springView));
        springView3 = ((SpringView) viewNear3.findViewById(R.id.springView));
        springView4 = ((SpringView) viewNear4.findViewById(R.id.springView));

        springView1.setType(SpringView.Type.FOLLOW);
        // Pulling down sets isRefresh so nearShop skips the loading dialog while the header
        // animates. The request uses the field type, which follows the selected page.
        springView1.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                nearShop(type);
            }

            @Override
            public void onLoadmore() {
                // Pulling up sends no request; the footer is closed after 1000 ms through a
                // Handler on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView1.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        springView1.setHeader(new DefaultHeader(getActivity()));
        springView1.setFooter(new DefaultFooter(getActivity()));


        springView2.setType(SpringView.Type.FOLLOW);
        springView2.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                nearShop(type);
            }

            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView2.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        springView2.setHeader(new DefaultHeader(getActivity()));
        springView2.setFooter(new DefaultFooter(getActivity()));

        springView3.setType(SpringView.Type.FOLLOW);
        springView3.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                nearShop(type);
            }

            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView3.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        springView3.setHeader(new DefaultHeader(getActivity()));
        springView3.setFooter(new DefaultFooter(getActivity()));

        springView4.setType(SpringView.Type.FOLLOW);
        springView4.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                nearShop(type);
            }

            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView4.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        springView4.setHeader(new DefaultHeader(getActivity()));
        springView4.setFooter(new DefaultFooter(getActivity()));


        List<View> viewList = new ArrayList<View>();
        viewList.add(viewNear1);
        viewList.add(viewNear2);
        viewList.add(viewNear3);
        viewList.add(viewNear4);

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewList);
        myVp.setAdapter(myViewPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the loop sees four tabs, and
        // tabsTitle must hold at least as many titles as there are pages.
        tab.setupWithViewPager(myVp);
        String[] tabsTitle = {"美食", "酒店", "玩乐", "全部"};
        for (int i = 0; i < tab.getTabCount(); i++) {
            tab.getTabAt(i).setText(tabsTitle[i]);
        }


        // Page 0 maps to type 1 and page 3 to type 4. For example, swiping to the third page
        // (position 2) sets type 3 and requests that page's list, with a loading dialog unless a
        // pull-refresh left isRefresh set.
        myVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                type = position + 1;
                nearShop(type);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tap calls initLocat, which replaces any earlier location client.
        rootView.findViewById(R.id.ll_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLocat();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. The location client started by initLocat is then
        // released.
        ButterKnife.unbind(this);
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        startActivityForNoIntent(SearchShopActivity.class);
    }

    /**
     * True while a pull-to-refresh request runs. It suppresses the loading dialog, and each
     * callback of nearShop sets it back to false.
     */
    boolean isRefresh;

    /**
     * The parameter shadows the field, and the callbacks read this copy. A response therefore
     * lands in the adapter of the type that was requested, even if the user swiped to another page
     * in the meantime.
     */
    private void nearShop(final int type) {
      if(!isRefresh){
          showLoad("");
      }
        RequestParams params = new RequestParams();
        params.put("type", "" + type);
        // Coordinates are read from MainActivity's static fields at call time and sent as strings.
        // This fragment's own location fix does not update them.
        params.put("longitude", "" + MainActivity.longitude);
        params.put("latitude", "" + MainActivity.latitude);
        CoreHttpClient.post("nearShop", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                // When checkJson rejects the reply, only a toast is shown and the lists keep their
                // old rows.
                if (CoreHttpClient.checkJson(json)) {
                    ShopListList list = new Gson().fromJson(json.toString(), ShopListList.class);
                    switch (type) {
                        // Each case replaces the whole list rather than appending to it. A type
                        // outside 1 to 4 updates no adapter but still reaches the cleanup below.
                        case 1:
                            homeShopAdapter1.data.clear();
                            homeShopAdapter1.data.addAll(list.getShopItems());
                            homeShopAdapter1.notifyDataSetChanged();
                            break;
                        case 2:
                            homeShopAdapter2.data.clear();
                            homeShopAdapter2.data.addAll(list.getShopItems());
                            homeShopAdapter2.notifyDataSetChanged();
                            break;
                        case 3:
                            homeShopAdapter3.data.clear();
                            homeShopAdapter3.data.addAll(list.getShopItems());
                            homeShopAdapter3.notifyDataSetChanged();
                            break;
                        case 4:
                            homeShopAdapter4.data.clear();
                            homeShopAdapter4.data.addAll(list.getShopItems());
                            homeShopAdapter4.notifyDataSetChanged();
                            break;
                    }
                } else {
                    showToast("请求失败");
                }
                // All four refresh views are finished, whichever page was pulled. The flag is
                // reset so the next page switch shows the dialog again.
                springView1.onFinishFreshAndLoad();
                springView2.onFinishFreshAndLoad();
                springView3.onFinishFreshAndLoad();
                springView4.onFinishFreshAndLoad();
                isRefresh=false;
            }

            @Override
            public void onRequestFailed() {
                // The failure and exception paths repeat the success tail: dialog closed, toast
                // shown, all four refresh views finished, flag reset. Existing rows stay.
                dismiss();
                showToast("请求失败");
                springView1.onFinishFreshAndLoad();
                springView2.onFinishFreshAndLoad();
                springView3.onFinishFreshAndLoad();
                springView4.onFinishFreshAndLoad();
                isRefresh=false;
            }

            @Override
            public void onException() {
                dismiss();
                showToast("请求失败");
                springView1.onFinishFreshAndLoad();
                springView2.onFinishFreshAndLoad();
                springView3.onFinishFreshAndLoad();
                springView4.onFinishFreshAndLoad();
                isRefresh=false;
            }
        });
    }

    /**
     * Recreated on each location tap and released in onDestroyView.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Closes the dialog opened in initLocat, whatever the outcome.
        dismiss();
        // Error code 0 marks a valid fix, whose POI name goes to the label. Any other code toasts
        // the SDK's error text instead.
        if (aMapLocation.getErrorCode() == 0) {
            // null when the fix comes after the view was destroyed
            if (tvLocation != null) {
                tvLocation.setText(aMapLocation.getPoiName());
            }
        } else {
            showToast(aMapLocation.getErrorInfo());
        }
    }
}
