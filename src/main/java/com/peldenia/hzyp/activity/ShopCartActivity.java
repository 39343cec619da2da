/*
 * Shows the signed-in user's shopping cart in a list and lets the user settle or delete the items
 * they tick. The adapter holds the items and two flag maps, buyPos for settling and delPos for
 * deleting, and isBuyOrDelete picks which one the checkboxes, the select-all box and the bottom
 * button work on. onCreate binds the views and builds the adapter, then shopCartList loads the
 * cart. doing() swaps the mode, and onViewClicked posts either settlement or delShopCart. After
 * each change the total, the button count and the select-all state are recomputed from the active
 * map.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.ShopCartAdapter;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.SettlementBean;
import com.peldenia.hzyp.bean.ShopCartListBean;
import com.peldenia.hzyp.bean.ShopCartListList;
import com.peldenia.hzyp.bean.XnOrderListGoodBean;
import com.peldenia.hzyp.bean.XnOrderListOrderBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车
 */
public class ShopCartActivity extends BaseActivity {


    /**
     * Checked only when at least one item exists and every item is flagged in the active map;
     * clicking it sets or clears every flag at once.
     */
    @Bind(R.id.ivSelectAll)
    CheckBox ivSelectAll;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.tv_go)
    TextView tvGo;
    @Bind(R.id.lv)
    ListView lv;

    private ShopCartAdapter shopCartAdapter;
    /**
     * Handed to the adapter in initView; a message with what 1 recomputes the total and the count
     * from whichever map is active, so the footer can be refreshed from outside this class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // Sums getCost() over entries whose flag is true; the map keys are positions
                    // in data. Example: flags {0:true, 1:false, 2:true} with costs 5 and 7.5 give
                    // count 2 and total 12.5.
                    double totalMoney = 0;
                    int count = 0;

                    if (shopCartAdapter.isBuyOrDelete) {
                        for (int i = 0; i < shopCartAdapter.buyPos.size(); i++) {

                            int key = shopCartAdapter.buyPos.keyAt(i);
                            boolean value = shopCartAdapter.buyPos.valueAt(i);
                            if (value) {
                                totalMoney += shopCartAdapter.data.get(key).getCost();
                                count++;
                            }
                        }
                        tvGo.setText("结算(" + count + ")");
                    } else {
                        for (int i = 0; i < shopCartAdapter.delPos.size(); i++) {

                            int key = shopCartAdapter.delPos.keyAt(i);
                            boolean value = shopCartAdapter.delPos.valueAt(i);
                            if (value) {
                                totalMoney += shopCartAdapter.data.get(key).getCost();
                                count++;
                            }
                        }
                        tvGo.setText("删除(" + count + ")");
                    }

                    // count > 0 keeps the box unchecked for an empty cart, where 0 == data.size()
                    // would otherwise tick it.
                    if (count > 0 && count == shopCartAdapter.data.size()) {
                        ivSelectAll.setChecked(true);
                    } else {
                        ivSelectAll.setChecked(false);
                    }
                    // Concatenating a double prints its Java form, so 12.5 shows as ¥ 12.5 and 10
                    // shows as ¥ 10.0.
                    tvTotalPrice.setText("¥ " + totalMoney);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart, "购物车");
        // Binding has to come before initView, which uses the bound views; they would still be
        // null otherwise.
        ButterKnife.bind(this);
        // The label starts as 编辑 because the screen opens in buy mode; doing() flips this label
        // together with the mode.
        getDoingView().setText("编辑");

        initView();
        // Runs after initView because its callback writes into the adapter that initView creates.
        shopCartList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Toggles isBuyOrDelete and resets the footer to match the new mode; getDoingView() is the
     * view whose label it switches.
     */
    @Override
    public void doing() {
        super.doing();

        double totalMoney = 0;
        int count = 0;

        // Going back to buy mode: buyPos was left untouched while deleting, so earlier buy choices
        // are recounted and kept.
        if (!shopCartAdapter.isBuyOrDelete) {
            shopCartAdapter.isBuyOrDelete = true;
            getDoingView().setText("编辑");

            for (int i = 0; i < shopCartAdapter.buyPos.size(); i++) {

                int key = shopCartAdapter.buyPos.keyAt(i);
                boolean value = shopCartAdapter.buyPos.valueAt(i);
                if (value) {
                    totalMoney += shopCartAdapter.data.get(key).getCost();
                    count++;
                }
            }

            if (count > 0 && count == shopCartAdapter.data.size()) {
                ivSelectAll.setChecked(true);
            } else {
                ivSelectAll.setChecked(false);
            }

            tvGo.setText("结算(" + count + ")");
        } else {
            // Entering delete mode clears every delete flag, so each edit session starts with
            // nothing ticked and with the total and count at zero.
            shopCartAdapter.isBuyOrDelete = false;
            getDoingView().setText("完成");

            for (int i = 0; i < shopCartAdapter.data.size(); i++) {
                shopCartAdapter.delPos.put(i, false);
            }
            ivSelectAll.setChecked(false);
            tvGo.setText("删除(" + count + ")");
        }


        tvTotalPrice.setText("¥ " + totalMoney);
        // Redrawn last so the rows pick up the new mode and flags.
        shopCartAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The adapter receives this activity's handler and must exist before the shopCartList
        // callback fills it.
        shopCartAdapter = new ShopCartAdapter(this, handler);
        lv.setAdapter(shopCartAdapter);

        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The CheckBox has already toggled when onClick runs, so this is the new state the
                // user asked for.
                boolean isChecked = ((CheckBox) v).isChecked();

                double totalMoney = 0;
                // Every index in data gets a flag in the active map. Costs are added only in buy
                // mode, so in delete mode the total afterwards shows ¥ 0.0.
                for (int i = 0; i < shopCartAdapter.data.size(); i++) {
                    if (shopCartAdapter.isBuyOrDelete) {
                        if (isChecked) {
                            shopCartAdapter.buyPos.put(i, true);
                            totalMoney += shopCartAdapter.data.get(i).getCost();
                        } else {
                            shopCartAdapter.buyPos.put(i, false);
                        }
                    } else {
                        if (isChecked) {
                            shopCartAdapter.delPos.put(i, true);
                        } else {
                            shopCartAdapter.delPos.put(i, false);
                        }
                    }
                }
                shopCartAdapter.notifyDataSetChanged();
                tvTotalPrice.setText("¥ " + totalMoney);
                // The count is data.size() when ticking and 0 when clearing; for example, checking
                // the box with 4 items in buy mode shows 结算(4).
                tvGo.setText((shopCartAdapter.isBuyOrDelete ? "结算(" : "删除(") + (isChecked ? shopCartAdapter.data.size() : 0) + ")");
            }
        });

        // Stays at zero until the cart list arrives.
        tvGo.setText("结算(0)");
    }

    /**
     * 购物车列表
     */
    private void shopCartList() {
        showLoad("");
        RequestParams params = new RequestParams();
        // The cart is fetched for the logged-in user's id taken from MyApplication.
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        CoreHttpClient.post("shopCartList", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {

                    ShopCartListList shopCartListList = new Gson().fromJson(json.toString(), ShopCartListList.class);
                    // The list is replaced rather than appended, so a reload never duplicates
                    // items, and the screen is forced back into buy mode.
                    shopCartAdapter.data.clear();
                    shopCartAdapter.data.addAll(shopCartListList.getGoodItems());
                    shopCartAdapter.isBuyOrDelete = true;

                    // Flags are rebuilt only when their count differs from the new item count;
                    // when the sizes match, the old flags stay even if the items changed. Example:
                    // 3 items before and 3 after keep their ticks, while 3 before and 4 after
                    // reset all four to false.
                    if (shopCartAdapter.buyPos.size() != shopCartAdapter.data.size()) {

                        shopCartAdapter.buyPos.clear();

                        for (int i = 0; i < shopCartAdapter.data.size(); i++) {
                            shopCartAdapter.buyPos.put(i, false);
                        }
                    }

                    // The delete map follows the same size rule, checked separately from buyPos.
                    if (shopCartAdapter.delPos.size() != shopCartAdapter.data.size()) {

                        shopCartAdapter.delPos.clear();

                        for (int i = 0; i < shopCartAdapter.data.size(); i++) {
                            shopCartAdapter.delPos.put(i, false);
                        }
                    }

                    shopCartAdapter.notifyDataSetChanged();

                    double totalMoney = 0;
                    int count = 0;

                    for (int i = 0; i < shopCartAdapter.buyPos.size(); i++) {

                        int key = shopCartAdapter.buyPos.keyAt(i);
                        boolean value = shopCartAdapter.buyPos.valueAt(i);
                        if (value) {
                            totalMoney += shopCartAdapter.data.get(key).getCost();
                            count++;
                        }
                    }

                    // Same select-all rule as elsewhere: an empty cart leaves the box unchecked.
                    if (count != 0 && count == shopCartAdapter.data.size()) {
                        ivSelectAll.setChecked(true);
                    } else {
                        ivSelectAll.setChecked(false);
                    }

                    tvTotalPrice.setText("¥ " + totalMoney);
                    tvGo.setText("结算(" + count + ")");


                } else {
                    // A response that fails checkJson leaves the current list untouched and only
                    // shows a toast.
                    showToast("请求失败");
                }
            }

            // Request failure and exception both just close the loading view and toast, and the
            // cart keeps its previous contents.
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
     * 删除购物车
     *
     * @param shopCartId
     */
    private void delShopCart(String shopCartId, final int[] pos) {
        // shopCartId is the comma-joined id list from onViewClicked; pos holds the matching
        // positions in data, which are dropped locally once the server confirms.
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("shopCartId", shopCartId);
        CoreHttpClient.post("delShopCart", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {

                    showToast("删除成功");

                    // Walking pos from the end keeps the earlier positions valid while removing,
                    // provided pos is ascending; removing index 1 before index 3 would shift the
                    // item at 3 down to 2.
                    for (int i = pos.length - 1; i >= 0; i--) {
                        shopCartAdapter.data.remove(pos[i]);
                        shopCartAdapter.buyPos.delete(pos[i]);
                        shopCartAdapter.delPos.delete(pos[i]);
                    }
                    // renumber() runs after all removals and before the redraw and recount, which
                    // read the flag keys as positions in data.
                    shopCartAdapter.renumber();

                    shopCartAdapter.notifyDataSetChanged();

                    double totalMoney = 0;
                    int count = 0;
                    // The recount follows the active mode, so after deleting in delete mode the
                    // button shows the delete ticks that remain.
                    if (shopCartAdapter.isBuyOrDelete) {
                        for (int i = 0; i < shopCartAdapter.buyPos.size(); i++) {

                            int key = shopCartAdapter.buyPos.keyAt(i);
                            boolean value = shopCartAdapter.buyPos.valueAt(i);
                            if (value) {
                                totalMoney += shopCartAdapter.data.get(key).getCost();
                                count++;
                            }
                        }
                        tvGo.setText("结算(" + count + ")");
                    } else {
                        for (int i = 0; i < shopCartAdapter.delPos.size(); i++) {

                            int key = shopCartAdapter.delPos.keyAt(i);
                            boolean value = shopCartAdapter.delPos.valueAt(i);
                            if (value) {
                                totalMoney += shopCartAdapter.data.get(key).getCost();
                                count++;
                            }
                        }
                        tvGo.setText("删除(" + count + ")");
                    }

                    if (count > 0 && count == shopCartAdapter.data.size()) {
                        ivSelectAll.setChecked(true);
                    } else {
                        ivSelectAll.setChecked(false);
                    }

                    tvTotalPrice.setText("¥ " + totalMoney);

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
     * 结算
     *
     * @param shopCartId
     */
    private void settlement(String shopCartId, final int[] pos) {
        // Sends the user id and the selected cart ids. On success it opens ConfirmOrderActivity
        // with the server's SettlementBean and a locally built order of the selected items, then
        // drops those items from the cart list.
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        params.put("shopCartId", shopCartId);
        CoreHttpClient.post("settlement", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                if (CoreHttpClient.checkJson(json)) {
                    SettlementBean settlementBean = new Gson().fromJson(json.toString(), SettlementBean.class);

                    XnOrderListOrderBean xnOrderListOrderBean = new XnOrderListOrderBean();
                    List<XnOrderListGoodBean> goodItems = new ArrayList<>();
                    // The order is built before the items are removed below, because it reads them
                    // from data.
                    for (int i = 0; i < shopCartAdapter.buyPos.size(); i++) {
                        if (shopCartAdapter.buyPos.get(i)) {
                            ShopCartListBean shopCartListBean = shopCartAdapter.data.get(shopCartAdapter.buyPos.keyAt(i));
                            XnOrderListGoodBean xnOrderListGoodBean = new XnOrderListGoodBean();
                            xnOrderListGoodBean.setGoodName(shopCartListBean.getGoodName());
                            xnOrderListGoodBean.setGoodId(shopCartListBean.getGoodId());
                            xnOrderListGoodBean.setBuyNum(shopCartListBean.getGoodNum());
                            xnOrderListGoodBean.setGoodStyle(shopCartListBean.getGoodStyle());
                            // getGoodCost() becomes text via + "", so the order carries the cost
                            // as a string; the shop name is a fixed label.
                            xnOrderListGoodBean.setCost(shopCartListBean.getGoodCost() + "");
                            xnOrderListGoodBean.setShopName("惠众优品");
                            xnOrderListGoodBean.setGoodImage(shopCartListBean.getGoodImage());

                            goodItems.add(xnOrderListGoodBean);
                        }
                    }
                    xnOrderListOrderBean.setGoodItems(goodItems);

                    // Both beans travel as Intent extras, so they must be Serializable or
                    // Parcelable for putExtra to accept them.
                    startActivity(new Intent(ShopCartActivity.this, ConfirmOrderActivity.class)
                            .putExtra("SettlementBean", settlementBean)
                            .putExtra("XnOrderListOrderBean", xnOrderListOrderBean));

                    // Same back-to-front removal as in delShopCart; settled items leave the cart
                    // locally without another list request.
                    for (int i = pos.length - 1; i >= 0; i--) {
                        shopCartAdapter.data.remove(pos[i]);
                        shopCartAdapter.buyPos.delete(pos[i]);
                        shopCartAdapter.delPos.delete(pos[i]);
                    }
                    shopCartAdapter.renumber();


                    double totalMoney = 0;
                    int count = 0;
                    for (int i = 0; i < shopCartAdapter.buyPos.size(); i++) {

                        int key = shopCartAdapter.buyPos.keyAt(i);
                        boolean value = shopCartAdapter.buyPos.valueAt(i);
                        if (value) {
                            totalMoney += shopCartAdapter.data.get(key).getCost();
                            count++;
                        }
                    }

                    // The footer is reset in buy-mode terms, since settlement is only called from
                    // the buy branch of onViewClicked.
                    if (count > 0 && count == shopCartAdapter.data.size()) {
                        ivSelectAll.setChecked(true);
                    } else {
                        ivSelectAll.setChecked(false);
                    }

                    tvGo.setText("结算(" + count + ")");
                    tvTotalPrice.setText("¥ " + totalMoney);

                    shopCartAdapter.notifyDataSetChanged();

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
     * In buy mode it collects the ticked items for settlement, and in delete mode for deletion;
     * when nothing is ticked it shows a toast instead.
     */
    @OnClick(R.id.tv_go)
    public void onViewClicked() {
        if (shopCartAdapter.isBuyOrDelete) {

            String buyIds = "";
            List<Integer> pos = new ArrayList<>();

            for (int i = 0; i < shopCartAdapter.buyPos.size(); i++) {
                if (shopCartAdapter.buyPos.get(i)) {
                    // Each ticked item appends its shop-cart id and a comma, and its position goes
                    // into pos, so the ids and positions stay in the same order.
                    buyIds += shopCartAdapter.data.get(shopCartAdapter.buyPos.keyAt(i)).getShopCartId() + ",";
                    pos.add(shopCartAdapter.buyPos.keyAt(i));
                }
            }
            // An empty string means no flag was true.
            if (buyIds.equals("")) {
                showToast("请至少选择一个结算");
            } else {
                // The positions are copied into a plain int array, the form that settlement and
                // delShopCart take for the items to drop.
                int[] poss = new int[pos.size()];
                for (int i = 0; i < pos.size(); i++) {
                    poss[i] = pos.get(i);
                }
                // The trailing comma is cut off: ids 12 and 15 build "12,15," and are sent as
                // "12,15".
                settlement(buyIds.substring(0, buyIds.length() - 1), poss);
            }
        } else {
            // Delete mode mirrors the buy branch, reading delPos and sending the joined ids to
            // delShopCart.
            String deleteIds = "";
            List<Integer> pos = new ArrayList<>();

            for (int i = 0; i < shopCartAdapter.delPos.size(); i++) {
                if (shopCartAdapter.delPos.get(i)) {
                    deleteIds += shopCartAdapter.data.get(shopCartAdapter.delPos.keyAt(i)).getShopCartId() + ",";
                    pos.add(shopCartAdapter.delPos.keyAt(i));
                }
            }

            if (deleteIds.equals("")) {
                showToast("请至少选择一个删除");
            } else {
                int[] poss = new int[pos.size()];
                for (int i = 0; i < pos.size(); i++) {
                    poss[i] = pos.get(i);
                }
                delShopCart(deleteIds.substring(0, deleteIds.length() - 1), poss);
            }
        }
    }
}
