/*
 * Builds MainActivity under Robolectric against the stub server of the base class and checks the
 * home list and the bottom tabs. The first test waits for the home adapter to fill. It then checks
 * that the adapter holds every seeded shop, in ascending distance, and that the nearest shop's
 * name is on screen. The second test clicks each tab in turn and checks which fragment tags are
 * visible, then sends a back key and checks that a toast appears while the activity stays open.
 */
package com.peldenia.hzyp;

import android.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;

import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.adapter.HomeShopAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start and tabs, home tab. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void homeListsTheSeededShopsNearestFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listView);
        // The adapter fills only after the server replies, so the test polls instead of reading it
        // straight after setup.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        HomeShopAdapter adapter = (HomeShopAdapter) list.getAdapter();
        // The count must match the store exactly, so no seeded shop may be dropped or repeated.
        assertEquals(server.store.shops.size(), adapter.data.size());
        // Starting at 1 compares each item with the one before it, so with zero or one item the
        // loop does not run.
        for (int i = 1; i < adapter.data.size(); i++) {
            assertTrue(adapter.data.get(i - 1).getDistance() <= adapter.data.get(i).getDistance());
        }
        assertTrue(texts(main).contains(adapter.data.get(0).getShopName()));
    }

    @Test
    public void eachTabShowsItsFragmentAndBackAsksToPressAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.tv_near, R.id.tv_discovery, R.id.tv_mine, R.id.tv_home};
        String[] tags = {"NearFragment", "DiscoveryFragment", "MineFragment", "HomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitUntil(() -> true);
            for (String tag : tags) {
                Fragment fragment = main.getFragmentManager().findFragmentByTag(tag);
                // The tag is the failure message, and the expected value is true only for the tab
                // just clicked, so a fragment left visible from an earlier tab fails too.
                assertEquals(tag, tag.equals(tags[i]), fragment != null && fragment.isVisible());
            }
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
