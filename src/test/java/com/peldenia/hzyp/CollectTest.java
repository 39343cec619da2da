/*
 * Seeds collected goods and shops for user 1001 straight into the stub store, opens the
 * collections screen from the mine tab, and checks counts, navigation, multi-select deletion of
 * goods and swipe deletion of shops against both the widgets and the store. The static collect
 * writes into any Store, the private overload into this test's server, and collected reads back
 * what remains, in store order.
 */
package com.peldenia.hzyp;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.hzyp.activity.CollectActivity;
import com.peldenia.hzyp.activity.GoodsDetailActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.ShopDetailActivity;
import com.peldenia.hzyp.bean.GoodItemsBean;
import com.peldenia.hzyp.bean.ShopItemsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Collections. */
public class CollectTest extends AppTestBase {

    @Test
    public void goodsAndShopsOpenDetailsAndAreDeleted() throws Exception {
        logIn("1001", "13800000000");
        collect(1, "101", "102", "103");
        collect(2, "4", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_mine));
        main.findViewById(R.id.ll_collect).performClick();
        CollectActivity collect = next(main, CollectActivity.class);
        final TextView tvGoods = (TextView) collect.findViewById(R.id.tv_goods);
        final TextView tvShop = (TextView) collect.findViewById(R.id.tv_shop);
        // The shop count is the last to arrive, so waiting on it also covers the goods count.
        waitUntil(() -> tvShop.getText().toString().equals("店铺(2)"));
        assertEquals("商品(3)", tvGoods.getText().toString());

        final GridView grid = (GridView) collect.findViewById(R.id.gridView);
        waitUntil(() -> grid.getChildCount() >= 2);
        // Position 1 is the second collected goods, so the detail intent carries 102.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent goods = nextIntent(collect, GoodsDetailActivity.class);
        assertEquals("102", goods.getStringExtra("goodId"));

        // The doing view switches to edit mode; its text turns to the done label at once, while
        // the check boxes show only after the grid redraws.
        collect.getDoingView().performClick();
        assertEquals("完成", collect.getDoingView().getText().toString());
        waitUntil(() -> grid.getChildAt(0).findViewById(R.id.cb_collect).getVisibility() == View.VISIBLE);
        // Checking cells 0 and 1 (101 and 102) and confirming deletes both, leaving 103 as the
        // only goods on screen and in the store.
        grid.getChildAt(0).findViewById(R.id.cb_collect).performClick();
        grid.getChildAt(1).findViewById(R.id.cb_collect).performClick();
        collect.findViewById(R.id.tv_delete).performClick();
        confirmDialog();
        waitUntil(() -> tvGoods.getText().toString().equals("商品(1)"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("103", ((GoodItemsBean) grid.getAdapter().getItem(0)).getGoodId());
        assertEquals(1, collected(1).size());

        collect.findViewById(R.id.rl_shop).performClick();
        final ListView lv = (ListView) collect.findViewById(R.id.lv);
        waitUntil(() -> lv.getChildCount() == 2);
        // Shops are listed nearest first, so shop 1 leads although shop 4 was collected first.
        ShopItemsBean nearest = (ShopItemsBean) lv.getAdapter().getItem(0);
        assertEquals("1", nearest.getId());
        assertTrue(nearest.getDistance() < ((ShopItemsBean) lv.getAdapter().getItem(1)).getDistance());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent shop = nextIntent(collect, ShopDetailActivity.class);
        assertEquals("1", shop.getStringExtra("shopId"));

        // Swipe-deleting row 0 removes shop 1, leaving 4 on screen and in the store.
        MessageJobsTest.swipeDelete(lv, 0);
        waitUntil(() -> tvShop.getText().toString().equals("店铺(1)"));
        assertEquals("4", ((ShopItemsBean) lv.getAdapter().getItem(0)).getId());
        assertEquals("4", collected(2).get(0));
    }

    /** User 1001 collects the goods (type 1) or shops (type 2), as the detail screens' collect buttons do. */
    static void collect(Store store, int type, String... ids) {
        for (String id : ids) {
            Store.Collection c = new Store.Collection();
            c.userId = "1001";
            c.type = type;
            c.targetId = id;
            store.collections.add(c);
        }
    }

    private void collect(int type, String... ids) {
        // Seeds this test's own server store.
        collect(server.store, type, ids);
    }

    private List<String> collected(int type) {
        // Keeps only user 1001's collections of the type, as target ids in store order.
        List<String> out = new ArrayList<>();
        for (Store.Collection c : server.store.collections) {
            if (c.userId.equals("1001") && c.type == type) out.add(c.targetId);
        }
        return out;
    }
}
