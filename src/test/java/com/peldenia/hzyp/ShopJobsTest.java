/*
 * Tests how shops are found and used: home pull-to-refresh and item clicks, category pages,
 * choosing a city, search, the near tab's pages, and the shop detail's collect, call and navigate
 * actions. Other test classes also use the static helpers here, namely tab, startMain, openDetail,
 * shops, dialogShowing, pullDown, ids and findText. expected asserts that a list runs nearest
 * first and that its ids are exactly the seeded shops passing a filter. Gestures are built from
 * MotionEvents, and map apps are faked by installing bare package records in the shadow package
 * manager.
 */
package com.peldenia.hzyp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.hzyp.activity.CityListActivity;
import com.peldenia.hzyp.activity.LoginActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.SearchShopActivity;
import com.peldenia.hzyp.activity.ShopDetailActivity;
import com.peldenia.hzyp.activity.ShopListActivity;
import com.peldenia.hzyp.adapter.HomeShopAdapter;
import com.peldenia.hzyp.bean.ShopItemsBean;
import com.peldenia.hzyp.utils.MyApplication;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home refresh and item, categories, city, search, near tab, shop detail. */
public class ShopJobsTest extends AppTestBase {

    // ---- helpers shared with the other tests of these jobs ----

    static View tab(MainActivity main, String tag) {
        // Returns the fragment's root view and throws if no fragment has that tag yet, so callers
        // that switch tabs wait for the fragment first.
        return main.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The main activity with the home list loaded and the fix stored. */
    static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) tab(main, "HomeFragment").findViewById(R.id.listView);
        // Both conditions are needed, because a filled list does not mean the city value has been
        // stored yet, and later steps read it.
        waitUntil(() -> list.getAdapter().getCount() > 0 && !MyApplication.getInstance().getStringValue("city").isEmpty());
        return main;
    }

    /** Shop detail as the lists open it (the list clicks are shown in the home, category, search and near tab tests), loaded. */
    static ShopDetailActivity openDetail(String shopId) throws Exception {
        // Builds the detail directly with the shopId extra that a list click would send.
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", shopId))
                .setup().get();
        // The test takes the root layout turning visible as the sign that loading is done.
        waitUntil(() -> detail.findViewById(R.id.ll_root).getVisibility() == View.VISIBLE);
        return detail;
    }

    static List<ShopItemsBean> shops(ListView list) {
        // Reads the adapter's data list directly; the cast fails if the list uses another adapter.
        return ((HomeShopAdapter) list.getAdapter()).data;
    }

    /** Waits for a showing dialog holding the text. */
    static Dialog dialogShowing(String text) throws Exception {
        // A one-element array lets the lambda store the match, because captured locals must be
        // effectively final.
        final Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // If several showing dialogs hold the text, the last one checked is kept, and
                // hidden dialogs are skipped.
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A finger pulling the view down by 300dp. */
    static void pullDown(View v) {
        // Offsets are scaled by density so the pull is 300dp on any screen, for example 300 px at
        // density 1 or 600 px at density 2.
        float d = v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The two moves go 40dp and then 300dp below the start point, and the up is released at
        // 300dp.
        float[] ys = {10, 10 + 40 * d, 10 + 300 * d, 10 + 300 * d};
        for (int i = 0; i < actions.length; i++) {
            // The events are 20 ms apart and share the down time t, so they form one gesture.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 10, ys[i], 0));
        }
    }

    static List<String> ids(List<ShopItemsBean> items) {
        List<String> out = new ArrayList<>();
        for (ShopItemsBean b : items) out.add(b.getId());
        return out;
    }

    /** Ids of the seeded shops passing the filter, nearest first as the list shows them. */
    private List<String> expected(List<ShopItemsBean> shown, Predicate<Store.Shop> filter) {
        // Order is checked first: each distance must be at most the next one.
        for (int i = 1; i < shown.size(); i++) assertTrue(shown.get(i - 1).getDistance() <= shown.get(i).getDistance());
        List<String> want = new ArrayList<>();
        for (Store.Shop s : server.store.shops) if (filter.test(s)) want.add(s.id);
        List<String> got = ids(shown);
        // A matching size plus containsAll make the two id sets equal when the shown ids are
        // distinct; order is not compared here, because the shown order follows distance.
        assertEquals(want.size(), got.size());
        assertTrue(got.containsAll(want));
        // Returns the shown ids in list order so that callers can check which id a click on a
        // given row opens.
        return got;
    }

    // ---- jobs ----

    @Test
    public void homePullsToRefreshAndOpensAShop() throws Exception {
        MainActivity main = startMain();
        View home = tab(main, "HomeFragment");
        ListView list = (ListView) home.findViewById(R.id.listView);
        // Removing shop "1" from the store makes the refresh detectable, because the list size
        // must drop to the new count and id "1" must disappear.
        server.store.shops.remove(0);
        pullDown(home.findViewById(R.id.springView));
        waitUntil(() -> shops(list).size() == server.store.shops.size());
        assertFalse(ids(shops(list)).contains("1"));
        clickItem(list, 0);
        assertEquals(shops(list).get(0).getId(), nextIntent(main, ShopDetailActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void categoryButtonsListTheirShopsAndSixteenListsAll() throws Exception {
        MainActivity main = startMain();
        ViewPager pages = (ViewPager) tab(main, "HomeFragment").findViewById(R.id.my_vp);
        // Button 0 of page 0 must pass position 1 and list the type 1 shops.
        clickItem((GridView) pages.getChildAt(0).findViewById(R.id.gridView), 0);
        Intent intent = nextIntent(main, ShopListActivity.class);
        assertEquals(1, intent.getIntExtra("position", 0));
        ShopListActivity food = open(ShopListActivity.class, intent);
        ListView list = (ListView) food.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertTrue(texts(food).contains("美食"));
        List<String> got = expected(shops(list), s -> s.type == 1);
        clickItem(list, 1);
        assertEquals(got.get(1), nextIntent(food, ShopDetailActivity.class).getStringExtra("shopId"));

        // Button 7 of page 1 passes position 16, the all-shops list; together with page 0's first
        // button giving 1, this fits eight buttons per page.
        clickItem((GridView) pages.getChildAt(1).findViewById(R.id.gridView), 7);
        intent = nextIntent(main, ShopListActivity.class);
        assertEquals(16, intent.getIntExtra("position", 0));
        ListView all = (ListView) open(ShopListActivity.class, intent).findViewById(R.id.listView);
        waitUntil(() -> all.getAdapter().getCount() > 0);
        expected(shops(all), s -> true);
    }

    @Test
    public void chosenCityIsStoredAndHomeReloadsThere() throws Exception {
        MainActivity main = startMain();
        View home = tab(main, "HomeFragment");
        home.findViewById(R.id.tv_loc).performClick();
        CityListActivity cities = next(main, CityListActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.listView);
        // The city list counts as loaded when it has one row per seeded city.
        waitUntil(() -> list.getAdapter().getCount() == server.store.cities.size());
        clickItem(list, 1);
        assertTrue(cities.isFinishing());
        // The choice is saved in the application's string values, and the second seeded city's
        // name and latitude are checked here.
        assertEquals("包头", MyApplication.getInstance().getStringValue("city"));
        assertEquals("40.657378", MyApplication.getInstance().getStringValue("lat"));
        ListView shops = (ListView) home.findViewById(R.id.listView);
        // Distances over 100 mean the list was reloaded from the new location instead of being
        // kept from the old one.
        waitUntil(() -> shops(shops).get(0).getDistance() > 100);
        assertTrue(texts(home).contains("包头"));
    }

    @Test
    public void searchFromHomeAndNearFindsShopsByName() throws Exception {
        MainActivity main = startMain();
        // From the near tab the test only checks that the search screen starts; the search itself
        // runs from home.
        click(main.findViewById(R.id.tv_near));
        waitUntil(() -> tab(main, "NearFragment") != null);
        click(tab(main, "NearFragment").findViewById(R.id.tv_search));
        nextIntent(main, SearchShopActivity.class);
        tab(main, "HomeFragment").findViewById(R.id.tv_search).performClick();
        SearchShopActivity search = next(main, SearchShopActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("超市");
        search.findViewById(R.id.tv_search).performClick();
        ListView list = (ListView) search.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // Every seeded shop whose name contains the query must be shown, nearest first.
        List<String> got = expected(shops(list), s -> s.shopName.contains("超市"));
        clickItem(list, 0);
        assertEquals(got.get(0), nextIntent(search, ShopDetailActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void nearTabListsEachKindRefreshesAndOpensAShop() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.tv_near));
        waitUntil(() -> tab(main, "NearFragment") != null);
        View near = tab(main, "NearFragment");
        near.findViewById(R.id.ll_loc).performClick();
        // The wait ends once a dialog has appeared and then closed, which the test takes as the
        // location step being done.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        ViewPager pager = (ViewPager) near.findViewById(R.id.my_vp);
        ListView shown = null;
        for (int type = 1; type <= 4; type++) {
            final int t = type;
            // Pages 0 to 3 hold near types 1 to 4, where 4 lists all shops; passing false switches
            // pages at once.
            pager.setCurrentItem(type - 1, false);
            final ListView[] list = new ListView[1];
            // The assignment inside the condition keeps the list that was found, and polling
            // covers pages that have not loaded yet.
            waitUntil(() -> (list[0] = pageList(pager, t)) != null);
            // After the loop, shown holds the all-shops list from the last page.
            shown = list[0];
        }
        server.store.shops.remove(0);
        // The pull goes to the view that wraps the list, as the home test pulls the springView
        // around its list.
        pullDown((View) shown.getParent());
        // A final copy is needed for the lambda, because shown is reassigned in the loop.
        ListView all = shown;
        waitUntil(() -> shops(all).size() == server.store.shops.size());
        clickItem(all, 2);
        assertEquals(shops(all).get(2).getId(), nextIntent(main, ShopDetailActivity.class).getStringExtra("shopId"));
    }

    /** The pager page whose list shows the shops of a near type (4 all), if loaded. */
    private ListView pageList(ViewPager pager, int type) {
        // Pages are matched by content instead of by index, because the pager's children need not
        // be in page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.listView);
            List<String> want = new ArrayList<>();
            for (Store.Shop s : server.store.shops) if (type == 4 || s.near == type) want.add(s.id);
            List<String> got = ids(shops(list));
            // A list matches when it shows exactly the wanted ids, and expected then fails the
            // test if that list is not nearest first.
            if (got.size() == want.size() && got.containsAll(want)) {
                expected(shops(list), s -> type == 4 || s.near == type);
                return list;
            }
        }
        return null;
    }

    @Test
    public void shopDetailShowsTheShopCollectsCallsAndNavigates() throws Exception {
        ShopDetailActivity detail = openDetail("1");
        List<String> texts = texts(detail);
        assertTrue(texts.contains("老街火锅"));
        assertTrue(texts.contains("东胜区鄂托克西街12号"));
        assertTrue(texts.contains("返利额度：5%"));
        // The detail's lower list must hold the other type 1 shops, leaving out shop "1" itself.
        expected(shops((ListView) detail.findViewById(R.id.listView)), s -> s.type == 1 && !s.id.equals("1"));

        // While logged out, the collect icon starts login; after logging in, the same click
        // collects.
        click(detail.findViewById(R.id.img_pic));
        nextIntent(detail, LoginActivity.class);
        logIn("1001", "13800000000");
        click(detail.findViewById(R.id.img_pic));
        waitToast("收藏成功");
        assertEquals(1, server.store.collections.size());
        // A new detail screen for the same shop picks up the collected state, so its click removes
        // the collection and empties the store.
        ShopDetailActivity again = openDetail("1");
        click(again.findViewById(R.id.img_pic));
        waitToast("取消收藏成功");
        assertTrue(server.store.collections.isEmpty());

        click(detail.findViewById(R.id.iv_tel));
        // The phone dialog shows the number as a text view, and clicking that view starts the dial
        // intent.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0477-5550101").performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0477-5550101", dial.getDataString());

        // Both packages are registered so that the navigate dialog lists two map apps.
        installMapApps("com.baidu.BaiduMap", "com.autonavi.minimap");
        click(detail.findViewById(R.id.iv_navi));
        AlertDialog maps = (AlertDialog) dialogShowing("高德地图");
        assertEquals(2, maps.getListView().getAdapter().getCount());
        // Row 1 is the second app, whose route uses the androidamap scheme with the shop's
        // latitude as dlat.
        clickItem(maps.getListView(), 1);
        waitUntil(() -> true);
        String route = shadowOf(detail).getNextStartedActivity().getDataString();
        assertTrue(route, route.startsWith("androidamap://route?") && route.contains("dlat=39.609"));
    }

    /**
     * Installs a bare PackageInfo for each name, which is enough for the package manager to report
     * the app as installed.
     */
    void installMapApps(String... packages) {
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    static View findText(View view, String text) {
        // A depth-first search that checks a view before its children and returns the first
        // TextView whose whole text equals the given text, or null if none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void mapDialogOffersTheOneInstalledAppOrSaysThereIsNone() throws Exception {
        ShopDetailActivity detail = openDetail("2");
        click(detail.findViewById(R.id.iv_navi));
        waitToast("未安装地图应用");
        // With no map app installed, only a toast shows and no activity starts.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        installMapApps("com.baidu.BaiduMap");
        click(detail.findViewById(R.id.iv_navi));
        AlertDialog maps = (AlertDialog) dialogShowing("百度地图");
        assertEquals(1, maps.getListView().getAdapter().getCount());
        clickItem(maps.getListView(), 0);
        waitUntil(() -> true);
        // With one app installed, the dialog has one row, and choosing it starts an intent aimed
        // at that package.
        assertEquals("com.baidu.BaiduMap", shadowOf(detail).getNextStartedActivity().getPackage());
    }

    @Test
    public void aFixArrivingAfterTheUserLeftTheNearTabIsDroppedQuietly() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.tv_near));
        waitUntil(() -> tab(main.get(), "NearFragment") != null);
        tab(main.get(), "NearFragment").findViewById(R.id.ll_loc).performClick();
        // The activity is destroyed straight after the location click, so any result that comes
        // later must be handled without throwing.
        main.pause().stop().destroy();
        // There is no assertion: the test passes if nothing throws while pending work runs for
        // about one second of wall time.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) waitUntil(() -> true); // the fix takes a few ms
    }
}
