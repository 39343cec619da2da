/*
 * Tests the mine tab logged out and logged in by reading the next started intent from the
 * activity's shadow after each click. tap clicks a view and returns that intent, and assertOpens
 * compares its component class with the expected screen. leaveTabBeforeItsReplies is static for
 * use by other tests. It holds the stub store's lock while the tab is clicked and the activity is
 * paused, stopped and destroyed, so server code that locks the store cannot run until teardown is
 * done. It then waits for CoreHttpClient's static pending set to empty.
 */
package com.peldenia.hzyp;

import android.content.Intent;

import com.peldenia.hzyp.activity.AddressManageActivity;
import com.peldenia.hzyp.activity.CashBackActivity;
import com.peldenia.hzyp.activity.CollectActivity;
import com.peldenia.hzyp.activity.CouponActivity;
import com.peldenia.hzyp.activity.FeedBackActivity;
import com.peldenia.hzyp.activity.JoinActivity;
import com.peldenia.hzyp.activity.LoginActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.MyOrderActivity;
import com.peldenia.hzyp.activity.MyRemainActivity;
import com.peldenia.hzyp.activity.PersonalDataActivity;
import com.peldenia.hzyp.activity.QuestionActivity;
import com.peldenia.hzyp.activity.RegisterActivity;
import com.peldenia.hzyp.activity.SettingActivity;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import stubserver.StubServer;

import static com.peldenia.hzyp.AccountJobsTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab logged out and logged in. */
public class MineTabTest extends AppTestBase {

    /** Opens the tab and leaves the app while the server holds the replies, then lets every reply arrive. */
    static void leaveTabBeforeItsReplies(StubServer server, int tab) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        synchronized (server.store) {
            click(main.get().findViewById(tab));
            // Teardown runs inside the lock, so any reply that needs the store comes only after
            // destroy.
            main.pause().stop().destroy();
        }
        // pending is a static field read by reflection, and the test takes an empty set to mean
        // every request the tab started has ended.
        Set<?> pending = ReflectionHelpers.getStaticField(CoreHttpClient.class, "pending");
        waitUntil(pending::isEmpty);
    }

    private static Intent tap(MainActivity main, int id) throws Exception {
        click(main.findViewById(id));
        // getNextStartedActivity removes the intent it returns, so each tap sees only the start
        // caused by its own click; it gives null when nothing started, and callers then fail on
        // getComponent.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(MainActivity main, int id, Class<?> cls) throws Exception {
        assertEquals(cls.getName(), tap(main, id).getComponent().getClassName());
    }

    @Test
    public void loggedOutEntriesAskToLogInExceptTheOpenOnes() throws Exception {
        MainActivity main = mineTab();
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.ll_not_logged_in).getVisibility());
        int[] guarded = {R.id.rl_my_order, R.id.tv_unpay, R.id.tv_wait_delivery, R.id.tv_wait_finish, R.id.ll_remain,
                R.id.ll_cashback, R.id.ll_coupon, R.id.ll_join, R.id.ll_address, R.id.ll_collect, R.id.ll_feedback};
        // While logged out, every guarded entry must start the login screen instead of its own.
        for (int id : guarded) assertOpens(main, id, LoginActivity.class);
        assertOpens(main, R.id.tv_login, LoginActivity.class);
        assertOpens(main, R.id.tv_register, RegisterActivity.class);
        assertOpens(main, R.id.ll_setting, SettingActivity.class);
        assertOpens(main, R.id.ll_question, QuestionActivity.class);
        // The service icon starts a dial intent with the listed number instead of a screen.
        Intent dial = tap(main, R.id.iv_kefu);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0100-5550100", dial.getData().toString());
    }

    @Test
    public void loggedInHeaderShowsTheProfileAndEntriesOpenTheirScreens() throws Exception {
        logIn("1001", "13800000000");
        MainActivity main = mineTab();
        // The profile reply comes after the tab shows, so the test waits for the name before
        // checking the header and the stored login bean.
        waitUntil(() -> text(main, R.id.tv_username).equals("张小明"));
        assertEquals("张小明", MyApplication.getInstance().getLoginBean().getUserName());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.ll_logged_in).getVisibility());
        int[] ids = {R.id.ll_logged_in, R.id.rl_my_order, R.id.ll_remain, R.id.ll_cashback, R.id.ll_coupon,
                R.id.ll_join, R.id.ll_address, R.id.ll_collect, R.id.ll_feedback};
        Class<?>[] screens = {PersonalDataActivity.class, MyOrderActivity.class, MyRemainActivity.class,
                CashBackActivity.class, CouponActivity.class, JoinActivity.class, AddressManageActivity.class,
                CollectActivity.class, FeedBackActivity.class};
        // The ids and screens arrays are parallel: entry i must start screens[i].
        for (int i = 0; i < ids.length; i++) assertOpens(main, ids[i], screens[i]);
        int[] shortcuts = {R.id.tv_unpay, R.id.tv_wait_delivery, R.id.tv_wait_finish};
        for (int i = 0; i < shortcuts.length; i++) {
            Intent intent = tap(main, shortcuts[i]);
            assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
            // The three shortcuts pass index 1, 2 and 3; the default of 0 would mean the extra was
            // never set.
            assertEquals(i + 1, intent.getIntExtra("index", 0));
        }
    }

    @Test
    public void aProfileArrivingAfterTheUserLeftIsStillStored() throws Exception {
        logIn("1001", "13800000000");
        // The profile reply lands only after the activity is destroyed, so the next line checks
        // that the name was still saved in the application.
        leaveTabBeforeItsReplies(server, R.id.tv_mine);
        assertEquals("张小明", MyApplication.getInstance().getLoginBean().getUserName());
    }
}
