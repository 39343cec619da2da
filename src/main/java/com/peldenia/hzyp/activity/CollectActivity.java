/*
 * Shows the logged-in user's saved goods in a grid and saved shops in a swipe list, with two tabs
 * to switch between them. onCreate sets up adapters and listeners, then calls collectionList(1),
 * whose success handler calls collectionList(2), so one call fills both lists. The title-bar
 * action toggles an edit mode on the goods adapter, in which items are checked in its chosePos
 * map. The delete text removes the checked goods, and a swipe on a shop removes that one shop;
 * delCollection posts the removal and on success reloads that type. The adapters' public data
 * lists, canEdit and chosePos are read and written directly from here.
 */
package com.peldenia.hzyp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.CollectGoodsAdapter;
import com.peldenia.hzyp.adapter.HomeShopAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.CollectionListBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenu;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenuCreator;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenuItem;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenuListView;

import org.json.JSONObject;

public class CollectActivity extends BaseActivity {


    @Bind(R.id.tv_goods)
    TextView tvGoods;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.rl_goods)
    RelativeLayout rlGoods;
    @Bind(R.id.tv_shop)
    TextView tvShop;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.rl_shop)
    RelativeLayout rlShop;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.lv)
    SwipeMenuListView lv;
    @Bind(R.id.ll_left)
    LinearLayout llLeft;

    /**
     * Backs the goods grid; its data list and chosePos map must stay index-aligned, which the type
     * 1 load sets up.
     */
    private CollectGoodsAdapter collectGoodsAdapter;
    /**
     * Backs the shop swipe list; list positions index straight into its data.
     */
    private HomeShopAdapter homeShopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect,"我的收藏");
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // uses the bound fields.
        ButterKnife.bind(this);
        // doing() decides the mode by comparing against this exact label string, so the two must
        // match.
        getDoingView().setText("编辑");
        initView();
        // Loads goods first; the shop load is started from this request's success callback.
        collectionList(1);
    }

    private void initView() {
        collectGoodsAdapter = new CollectGoodsAdapter(this);
        homeShopAdapter = new HomeShopAdapter(this);
        gridView.setAdapter(collectGoodsAdapter);
        lv.setAdapter(homeShopAdapter);

        // The creator adds exactly one item per row, so 0 is the only menu index the click
        // listener below can receive.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(CollectActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x39,
                        0x35)));
                // set item width
                deleteItem.setWidth(lv.dp2px(70));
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

        // listener item click event
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the single delete item the creator added.
                switch (index) {
                    case 0:
                        // delete
                        new AlertDialog.Builder(CollectActivity.this)
                                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.d("lamp","homeShopAdapter.data.get(position).getId() = "+homeShopAdapter.data.get(position).getId());
                                // position is captured when the swipe menu is clicked and read
                                // only after the user confirms.
                                String shopId = homeShopAdapter.data.get(position).getId();
                                // Type 2 marks a shop removal, with "-1" filling the unused goods
                                // id; success reloads only the shop list.
                                delCollection(2,"-1",shopId);
                            }
                        }).setTitle("确定删除吗？").show();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }

        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's position selects the shop whose id is passed under the key
                // "shopId".
                startActivity(new Intent(CollectActivity.this,ShopDetailActivity.class)
                .putExtra("shopId",homeShopAdapter.data.get(position).getId()));
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked item's goods id and image under "goodId" and "goodImg".
                startActivity(new Intent(CollectActivity.this,GoodsDetailActivity.class)
                .putExtra("goodId",collectGoodsAdapter.data.get(position).getGoodId())
                .putExtra("goodImg",collectGoodsAdapter.data.get(position).getGoodImage()));
            }
        });
    }

    /**
     * The button's label is the mode state: "编辑" switches to "完成", enables checkboxes in the grid
     * and shows the delete text; any other label reverts all three. A type 1 reload also resets to
     * the "编辑" state.
     */
    @Override
    public void doing() {
        super.doing();
        if (getDoingView().getText().toString().equals("编辑")) {
            getDoingView().setText("完成");
            collectGoodsAdapter.canEdit = true;
            collectGoodsAdapter.notifyDataSetChanged();
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            getDoingView().setText("编辑");
            collectGoodsAdapter.canEdit = false;
            collectGoodsAdapter.notifyDataSetChanged();
            tvDelete.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_goods, R.id.rl_shop,R.id.tv_delete})
    public void onViewClicked(View view) {
        // The goods tab, shop tab and delete text share this handler, so the clicked id picks the
        // branch.
        switch (view.getId()) {
            // Goods tab: highlights its label and underline, shows the goods area and hides the
            // shop list, and shows the edit action.
            case R.id.rl_goods:
                tvGoods.setTextColor(getResources().getColor(R.color.themeColor));
                view1.setVisibility(View.VISIBLE);
                tvShop.setTextColor(getResources().getColor(R.color.normal_text_color));
                view2.setVisibility(View.INVISIBLE);

                llLeft.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                getDoingView().setVisibility(View.VISIBLE);
                break;
            // Shop tab: the mirror of the goods case, and it also hides the edit action, since
            // edit mode applies only to goods.
            case R.id.rl_shop:
                tvShop.setTextColor(getResources().getColor(R.color.themeColor));
                view2.setVisibility(View.VISIBLE);
                tvGoods.setTextColor(getResources().getColor(R.color.normal_text_color));
                view1.setVisibility(View.INVISIBLE);

                llLeft.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                getDoingView().setVisibility(View.GONE);
                break;
            case  R.id.tv_delete:
                new AlertDialog.Builder(this)
                        .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds a comma-joined id list; with chosePos {0:true, 1:false, 2:true}
                        // and goods ids 11, 12, 13 it becomes "11,13,". The loop runs over
                        // chosePos but reads data by the same index, relying on the two having
                        // equal sizes.
                        String deleteIds = "";
                        for (int i = 0;i<collectGoodsAdapter.chosePos.size();i++){
                            if (collectGoodsAdapter.chosePos.get(i)) {
                                deleteIds = deleteIds + collectGoodsAdapter.data.get(i).getGoodId()+",";
                            }
                        }
                        // Nothing checked leaves the string empty, so only a toast is shown and no
                        // request is sent.
                        if (deleteIds.equals("")) {
                            showToast("请至少选择一个商品");
                        }else {
                            // substring drops the trailing comma ("11,13," becomes "11,13"); type
                            // 1 removes goods, with "-1" filling the unused shop id.
                            delCollection(1,deleteIds.substring(0,deleteIds.length()-1),"-1");
                        }
                    }
                }).setTitle("确定删除吗？").show();
                break;
        }
    }

    /**
     * Type 1 asks for goods, type 2 for shops; the request carries the user id and the coordinates
     * held in MainActivity's static fields. The loading indicator shown first is dismissed in each
     * of the three callbacks.
     */
    private void collectionList(final int type) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId",MyApplication.getInstance().getLoginBean().getUserId());
        params.put("type",""+type);
        params.put("longitude",""+MainActivity.longitude);
        params.put("latitude",""+MainActivity.latitude);
        CoreHttpClient.post("collectionList",params,new HttpCallBackListener(){

            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                // Only a response that passes checkJson is parsed; any other gets a failure toast
                // and leaves both lists unchanged.
                if (CoreHttpClient.checkJson(json)) {
                    CollectionListBean collectionListBean = new Gson().fromJson(json.toString(),CollectionListBean.class);
                    // A goods reload leaves edit mode and rebuilds chosePos with one false entry
                    // per item before replacing data, keeping the two aligned; the tab then shows
                    // the count, e.g. "商品(3)" for three items.
                    if (type == 1) {
                        getDoingView().setText("编辑");
                        collectGoodsAdapter.canEdit = false;
                        tvDelete.setVisibility(View.GONE);
                        collectGoodsAdapter.chosePos.clear();
                        for (int i = 0;i<collectionListBean.getGoodItems().size();i++){
                            collectGoodsAdapter.chosePos.put(i,false);
                        }
                        collectGoodsAdapter.data.clear();
                        collectGoodsAdapter.data.addAll(collectionListBean.getGoodItems());
                        collectGoodsAdapter.notifyDataSetChanged();
                        tvGoods.setText("商品("+collectGoodsAdapter.data.size()+")");
                        // Chains the shop load, so shops refresh only after goods succeed; on any
                        // goods failure the shop list is not requested.
                        collectionList(2);
                    }else {
                        // Shops are replaced as a whole rather than merged, and the tab shows the
                        // new count.
                        homeShopAdapter.data.clear();
                        homeShopAdapter.data.addAll(collectionListBean.getShopItems());
                        homeShopAdapter.notifyDataSetChanged();
                        tvShop.setText("店铺("+homeShopAdapter.data.size()+")");
                    }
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
     * type 1 removes the comma-separated goods ids with shopId "-1"; type 2 removes one shop with
     * goodId "-1". Success reloads the same type, and for type 1 that reload also chains a shop
     * reload.
     */
    private void delCollection(final int type,String goodId,String shopId) {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("type",""+type);
        params.put("userId",MyApplication.getInstance().getLoginBean().getUserId());
        params.put("goodId",goodId);
        params.put("shopId",shopId);
        CoreHttpClient.post("delCollection", params, new HttpCallBackListener(){

            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                // The list is re-fetched from the server rather than edited in place, so counts
                // and chosePos are rebuilt from the response.
                if (CoreHttpClient.checkJson(json)) {
                    showToast("取消收藏成功");
                    collectionList(type);
                }else {
                    showToast("取消收藏失败");
                }
            }

            @Override
            public void onRequestFailed() {
                // Request failure and exception give the same toast and leave the lists unchanged.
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
