/*
 * Tests the message centre for logged-in user 1002, from the home tab's message icon through
 * MyMessageActivity to the list screen of each of three message types. For each type it compares
 * the counter and the latest text with the stub store. It then opens the list, swipe-deletes the
 * top row, and checks that the list and the store both drop by one while user 1001's messages stay
 * as they were. swipeDelete and touch send raw MotionEvents to the ListView, so the swipe menu
 * sees a real finger sequence; swipeDelete is package-visible for use elsewhere.
 */
package com.peldenia.hzyp;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.hzyp.activity.CashBackNoticeActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.MyMessageActivity;
import com.peldenia.hzyp.activity.SalesPromotionActivity;
import com.peldenia.hzyp.activity.SysMsgActivity;
import com.peldenia.hzyp.bean.SysMessageListBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages. Also holds swipeDelete, which CollectTest uses too. */
public class MessageJobsTest extends AppTestBase {

    @Test
    public void countersOpenEachTypeAndASwipeDeletesOne() throws Exception {
        logIn("1002", "13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getFragmentManager().findFragmentByTag("HomeFragment").getView().findViewById(R.id.iv_message)
                .performClick();
        MyMessageActivity msg = next(main, MyMessageActivity.class);
        int[] counts = {R.id.tv_count1, R.id.tv_count2, R.id.tv_count3};
        int[] latest = {R.id.tv_sys_msg, R.id.tv_cuxiao_msg, R.id.tv_cashback_msg};
        int[] rows = {R.id.rl_sys_msg, R.id.rl_cuxiao_msg, R.id.rl_cashback_msg};
        Class<?>[] screens = {SysMsgActivity.class, SalesPromotionActivity.class, CashBackNoticeActivity.class};
        final TextView last = (TextView) msg.findViewById(R.id.tv_cashback_msg);
        // Waits for the third latest-message field to be filled before all three counters and
        // texts are read.
        waitUntil(() -> last.length() > 0);
        for (int type = 1; type <= 3; type++) {
            List<Store.Message> mine = messages("1002", type);
            assertEquals(2, mine.size());
            assertEquals("2", text(msg, counts[type - 1]));
            // The second stored message of the type is expected as the latest and at row 0 of the
            // list, and the first is expected to remain after the delete.
            assertEquals(mine.get(1).content, text(msg, latest[type - 1]));

            msg.findViewById(rows[type - 1]).performClick();
            Activity screen = next(msg, screens[type - 1].asSubclass(Activity.class));
            final ListView lv = (ListView) screen.findViewById(R.id.lv);
            // Needs both the adapter count and laid-out children, because swipeDelete reads a
            // child view's position and size.
            waitUntil(() -> lv.getAdapter().getCount() == 2 && lv.getChildCount() > 0);
            assertEquals(mine.get(1).id, ((SysMessageListBean) lv.getAdapter().getItem(0)).getId());
            swipeDelete(lv, 0);
            waitUntil(() -> lv.getAdapter().getCount() == 1);
            assertEquals(mine.get(0).id, ((SysMessageListBean) lv.getAdapter().getItem(0)).getId());
            assertEquals(1, messages("1002", type).size());
            // User 1001 keeps 2 messages of types 1 and 2 and none of type 3, so deleting user
            // 1002's message must leave those counts unchanged.
            assertEquals(type == 3 ? 0 : 2, messages("1001", type).size());
        }
    }

    /**
     * Reads the live store on each call, keeping store order, so counts taken after a delete show
     * it.
     */
    private List<Store.Message> messages(String userId, int type) {
        List<Store.Message> out = new ArrayList<>();
        for (Store.Message m : server.store.messages) if (m.userId.equals(userId) && m.type == type) out.add(m);
        return out;
    }

    /** Swipes a row of a SwipeMenuListView left with a finger, taps the revealed button and confirms. */
    static void swipeDelete(ListView lv, int position) throws Exception {
        // getChildAt indexes only visible rows, so the adapter position is shifted by the first
        // visible position; position 0 with no scroll gives child 0.
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        // The finger starts 10 px inside the right edge, at the row's vertical centre.
        float x = lv.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(lv, down, MotionEvent.ACTION_DOWN, x, y);
        // Five moves of 30 px take the finger to x - 150, where the up lands, and all share the
        // down time so they form one gesture.
        for (int i = 1; i <= 5; i++) touch(lv, down, MotionEvent.ACTION_MOVE, x - 30 * i, y);
        touch(lv, down, MotionEvent.ACTION_UP, x - 150, y);
        // A positive scrollX on the row means its content slid left to show the menu.
        assertTrue("menu revealed", row.getScrollX() > 0);
        // A new down time starts a separate tap at the first point, where the revealed button now
        // sits.
        down = SystemClock.uptimeMillis();
        touch(lv, down, MotionEvent.ACTION_DOWN, x, y);
        touch(lv, down, MotionEvent.ACTION_UP, x, y);
        confirmDialog();
    }

    private static void touch(View view, long downTime, int action, float x, float y) throws Exception {
        // The event time is taken fresh while downTime stays that of the gesture's down, with no
        // meta state; recycle returns the event to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        waitUntil(() -> true);
    }
}
