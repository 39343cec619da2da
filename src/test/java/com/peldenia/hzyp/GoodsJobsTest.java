/*
 * Supplies navigation helpers that other test classes import: discovery starts the app on the
 * discovery tab with goods loaded, detailOfFirst opens the first goods, spec drives the style
 * popup, and buyNow goes through that popup to the confirm screen with an unpaid order.
 * nextForResult builds a picker from the recorded request, and returnResult, called once the
 * picker has finished, delivers its result to the caller. The tests cover the tab's entries,
 * search, the detail page, collecting, stock limits when adding to the cart, and replies that
 * arrive too late.
 */
package com.peldenia.hzyp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.peldenia.hzyp.activity.ConfirmOrderActivity;
import com.peldenia.hzyp.activity.GoodsDetailActivity;
import com.peldenia.hzyp.activity.GoodsListActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.MyMessageActivity;
import com.peldenia.hzyp.activity.SearchGoodsActivity;
import com.peldenia.hzyp.adapter.RecommendGoodsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static com.peldenia.hzyp.MineTabTest.leaveTabBeforeItsReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discovery tab, search goods, goods detail, add to cart, buy now. */
public class GoodsJobsTest extends AppTestBase {

    /** Builds the activity the given one started for a result, checking its class. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
        // getNextStartedActivityForResult takes the recorded request off the queue, so a second
        // call sees the next started activity; open builds the picker from that same intent.
        return open(cls, shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Hands the result a finished picker set back to its caller. */
    static void returnResult(Activity caller, Activity picker) {
        // The picker must already have finished; its result code and data are read from its shadow
        // and delivered together with its own intent as the request intent.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** The discovery tab of a started app, with its goods loaded. */
    static MainActivity discovery() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_discovery));
        final GridView grid = grid(main);
        // The grid is filled by a server reply, so waiting for a non-zero count keeps callers from
        // reading an empty grid.
        waitUntil(() -> adapter(grid).getCount() > 0);
        return main;
    }

    /** A view of the discovery tab (other tabs hold the same ids). */
    static View tab(MainActivity main, int id) {
        // Searching inside the fragment tagged DiscoveryFragment keeps a lookup from matching the
        // same id in another tab's view.
        return main.getFragmentManager().findFragmentByTag("DiscoveryFragment").getView().findViewById(id);
    }

    static GridView grid(MainActivity main) {
        return (GridView) tab(main, R.id.gridView);
    }

    static RecommendGoodsAdapter adapter(GridView grid) {
        // The grid's adapter is wrapped because of its header; unwrapping it reaches the
        // RecommendGoodsAdapter and its data list.
        return (RecommendGoodsAdapter) ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
    }

    /** The detail of a goods item, opened from the first cell of the discovery grid. */
    static GoodsDetailActivity detailOfFirst() throws Exception {
        MainActivity main = discovery();
        GridView grid = grid(main);
        // The header occupies positions 0 and 1, so position 2 is the first goods.
        clickItem(grid, 2); // the header spans the two first cells
        final GoodsDetailActivity detail = next(main, GoodsDetailActivity.class);
        // ll_root becomes visible only once the detail has loaded.
        waitUntil(() -> detail.findViewById(R.id.ll_root).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Opens the spec popup by the given button and picks the style at index. */
    static View spec(GoodsDetailActivity detail, int button, int style) throws Exception {
        click(detail.findViewById(button));
        // The popup is taken as the application's most recent popup window, so button must be one
        // that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        clickItem((GridView) view.findViewById(R.id.gv_norm), style);
        return view;
    }

    /** Buys one of the first goods' first style (58.00) and returns the confirm screen. */
    static ConfirmOrderActivity buyNow() throws Exception {
        GoodsDetailActivity detail = detailOfFirst();
        // Style 0 of the first goods is the 58.00 style.
        View popup = spec(detail, R.id.tv_buy, 0);
        click(popup.findViewById(R.id.tv_ensure));
        // Waiting for the started activity covers the time the buy request takes before the
        // confirm screen opens.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return next(detail, ConfirmOrderActivity.class);
    }

    @Test
    public void discoveryShowsBannerGoodsAndTheFourEntries() throws Exception {
        MainActivity main = discovery();
        GridView grid = grid(main);
        // One adapter data entry per goods in the store.
        assertEquals(server.store.goods.size(), adapter(grid).data.size());
        View banner = grid.getAdapter().getView(0, null, grid).findViewById(R.id.slideShowView);
        // The banner's first child is its ViewPager, with one page per banner in the store.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        assertEquals(server.store.findBanners.size(), pager.getAdapter().getCount());
        int[] entries = {R.id.ll_eat, R.id.ll_play, R.id.ll_day, R.id.ll_other};
        // counts[i] is the number of goods the list opened by entries[i] must reach.
        int[] counts = {3, 2, 3, 8};
        for (int i = 0; i < entries.length; i++) {
            click(tab(main, entries[i]));
            GoodsListActivity list = next(main, GoodsListActivity.class);
            final GridView goods = (GridView) list.findViewById(R.id.gridView);
            final int count = counts[i];
            waitUntil(() -> goods.getAdapter().getCount() == count);
        }
        click(tab(main, R.id.iv_message));
        nextIntent(main, MyMessageActivity.class);
    }

    @Test
    public void searchFindsGoodsByNameAndOpensTheDetail() throws Exception {
        MainActivity main = discovery();
        click(tab(main, R.id.tv_search));
        SearchGoodsActivity search = next(main, SearchGoodsActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("牛肉");
        click(search.findViewById(R.id.tv_search));
        final GridView grid = (GridView) search.findViewById(R.id.gridView);
        // The search text matches exactly one goods, 101.
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        clickItem(grid, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("goodId"));
    }

    @Test
    public void detailShowsTheGoodsItsPageAndCollects() throws Exception {
        logIn("1001", "13800000000");
        final GoodsDetailActivity detail = detailOfFirst();
        assertTrue(texts(detail).contains("风干牛肉干"));
        click(detail.findViewById(R.id.ll_pull_up));
        WebView web = (WebView) detail.findViewById(R.id.webView);
        // Pulling up loads the goods page from the stub server, addressed by goods id.
        assertEquals(server.url() + "goods/101.html", shadowOf(web).getLastLoadedUrl());
        final TextView collect = (TextView) detail.findViewById(R.id.tv_collect);
        // Each tap toggles the collection; the label is awaited before the store is checked.
        click(collect);
        waitUntil(() -> collect.getText().toString().equals("已收藏"));
        assertEquals(1, server.store.collections.size());
        click(collect);
        waitUntil(() -> collect.getText().toString().equals("收藏"));
        assertTrue(server.store.collections.isEmpty());
    }

    @Test
    public void specPopupAddsTheChosenStyleAndCountToTheCart() throws Exception {
        logIn("1001", "13800000000");
        GoodsDetailActivity detail = detailOfFirst();
        // Style index 1 is styleId 1012, and one plus tap takes the count from 1 to 2.
        View popup = spec(detail, R.id.tv_add_cart, 1);
        click(popup.findViewById(R.id.rl_jia));
        assertEquals("2", ((TextView) popup.findViewById(R.id.tv_num)).getText().toString());
        click(popup.findViewById(R.id.tv_ensure));
        waitToast("成功添加购物车");
        Store.CartLine line = server.store.cart.get(0);
        assertEquals("1012", line.styleId);
        assertEquals(2, line.num);
    }

    @Test
    public void buyNowOpensTheConfirmScreenWithAnUnpaidOrder() throws Exception {
        logIn("1001", "13800000000");
        ConfirmOrderActivity confirm = buyNow();
        assertTrue(texts(confirm).contains("实付款¥58.00"));
        assertEquals(1, server.store.orders.get(0).status);
    }

    @Test
    public void countStopsAtTheStockAndTheServerRefusesMore() throws Exception {
        logIn("1001", "13800000000");
        GoodsDetailActivity detail = detailOfFirst();
        View popup = spec(detail, R.id.tv_add_cart, 1); // stock 5
        // Style 1 has a stock of 5, so starting from 1 six plus taps stop at 5 rather than
        // reaching 7.
        for (int i = 0; i < 6; i++) click(popup.findViewById(R.id.rl_jia));
        assertEquals("5", ((TextView) popup.findViewById(R.id.tv_num)).getText().toString());
        click(popup.findViewById(R.id.tv_ensure));
        waitToast("成功添加购物车");
        // A second add of the same style asks for one more on top of the 5 already in the cart;
        // the server refuses it, so the line stays at 5 and no second line appears.
        popup = spec(detail, R.id.tv_add_cart, 1);
        click(popup.findViewById(R.id.tv_ensure));
        waitToast("请求失败");
        assertEquals(1, server.store.cart.size());
        assertEquals(5, server.store.cart.get(0).num);
    }

    @Test
    public void goodsArrivingAfterTheUserLeftAreDroppedQuietly() throws Exception {
        // Uses the shared late-reply check with the discovery tab's button.
        leaveTabBeforeItsReplies(server, R.id.tv_discovery);
    }
}
