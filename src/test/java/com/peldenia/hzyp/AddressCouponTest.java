/*
 * Covers the address book and the coupon screens, reached from the Mine tab's entries as logged-in
 * user 1001. Addresses are saved through EditAddressActivity and checked in server.store, and
 * lists are read back through their adapters' row views. The coupon picker is opened from an order
 * confirmation built by GoodsJobsTest.buyNow, and its result is handed back with returnResult.
 */
package com.peldenia.hzyp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.hzyp.activity.AddressManageActivity;
import com.peldenia.hzyp.activity.ConfirmOrderActivity;
import com.peldenia.hzyp.activity.CouponActivity;
import com.peldenia.hzyp.activity.EditAddressActivity;
import com.peldenia.hzyp.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Store;

import static com.peldenia.hzyp.GoodsJobsTest.buyNow;
import static com.peldenia.hzyp.GoodsJobsTest.nextForResult;
import static com.peldenia.hzyp.GoodsJobsTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, coupons; a coupon above the amount is not offered. */
public class AddressCouponTest extends AppTestBase {

    /** The Mine tab of a started app, logged in, after a tap on one of its entries. */
    static MainActivity mine(int entry) throws Exception {
        // The entry is looked up inside the view of the fragment tagged MineFragment, not on the
        // activity.
        logIn("1001", "13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_mine));
        click(main.getFragmentManager().findFragmentByTag("MineFragment").getView().findViewById(entry));
        return main;
    }

    /** Fills and saves the edit screen the given activity started. */
    static void save(android.app.Activity from, String name, String detail) throws Exception {
        // Expects the last activity that `from` started to be the edit screen; confirming the
        // region picker fills the address line with the three-part region checked below.
        EditAddressActivity edit = next(from, EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000001");
        ((EditText) edit.findViewById(R.id.et_detail)).setText(detail);
        click(edit.findViewById(R.id.rl_choose));
        confirmDialog();
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.tv_address));
        click(edit.findViewById(R.id.tv_base_doing));
        // Saving waits for the server's success toast, after which the edit screen has finished.
        waitToast("请求成功");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void addressesAreAddedWithTheRegionPickerAndEdited() throws Exception {
        MainActivity main = mine(R.id.ll_address);
        // The manage screen is built through a controller instead of next, so pause and resume can
        // be driven later to reload its list.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class,
                intent).setup();
        AddressManageActivity manage = controller.get();
        click(manage.findViewById(R.id.tv_add));
        save(manage, "王五", "文三路100号");
        Store.Address a = server.store.addresses.get(0);
        assertEquals("浙江省 杭州市 西湖区", a.addName);
        assertEquals(1, a.status); // the first address is the default

        // Pausing and resuming makes the screen load its list again, so the address just saved
        // appears.
        controller.pause().resume();
        final ListView list = (ListView) manage.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("王五"));
        // Editing reuses the same edit screen; the store still holds one address, and the object
        // read earlier now shows the new detail, so it was updated in place.
        click(row.findViewById(R.id.tv_edit));
        save(manage, "王五", "文三路200号");
        assertEquals(1, server.store.addresses.size());
        assertEquals("文三路200号", a.addDetail);
    }

    @Test
    public void couponTabsListUnusedAndExpired() throws Exception {
        MainActivity main = mine(R.id.ll_coupon);
        CouponActivity coupons = next(main, CouponActivity.class);
        final TextView unused = (TextView) coupons.findViewById(R.id.tv_not_used);
        // The tab titles carry the counts, so waiting on them waits for the load: two unused
        // coupons and one expired.
        waitUntil(() -> unused.getText().toString().equals("未使用(2)"));
        click(coupons.findViewById(R.id.rl_used));
        final TextView expired = (TextView) coupons.findViewById(R.id.tv_used);
        waitUntil(() -> expired.getText().toString().equals("已过期(1)"));
        ListView list = (ListView) coupons.findViewById(R.id.listView);
        // The first row of the expired list shows its amount as ¥ 10.00.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("¥ 10.00"));
    }

    @Test
    public void theCouponPickerOffersOnlyCouponsTheAmountReaches() throws Exception {
        logIn("1001", "13800000000");
        ConfirmOrderActivity confirm = buyNow(); // 58.00
        click(confirm.findViewById(R.id.rl_coupon));
        CouponActivity picker = nextForResult(confirm, CouponActivity.class);
        final ListView list = (ListView) picker.findViewById(R.id.listView);
        // Of the user's coupons, only the one with the 50.00 threshold is offered for a 58.00
        // order; the 200.00 one is left out because the amount does not reach it.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        List<String> offered = texts(list.getAdapter().getView(0, null, list));
        assertTrue(offered.contains("满50.00可用"));
        assertFalse(offered.contains("满200.00可用"));
        click(picker.findViewById(R.id.tv_base_doing)); // no coupon
        returnResult(confirm, picker);
        // Returning without a coupon leaves the amount to pay at the full 58.00.
        assertEquals("实付款¥58.00", text(confirm, R.id.tv_real_price));
    }
}
