/*
 * Drives the cart, order confirmation and my-orders screens against the stub server's in-memory
 * store, then checks both the widgets and the store. The seed helpers write straight into
 * server.store for user 1001, so they must run before the screen that loads those rows is opened.
 * cart opens the cart from the discovery tab and waits for its rows, and mark and total then drive
 * and read it. Confirmation flows start from buyNow, and pickers are completed with nextForResult
 * followed by returnResult. The order tabs are reached through row, which uses page to find the
 * list of the tab shown.
 */
package com.peldenia.hzyp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.hzyp.activity.AddressManageActivity;
import com.peldenia.hzyp.activity.ConfirmOrderActivity;
import com.peldenia.hzyp.activity.CouponActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.MyOrderActivity;
import com.peldenia.hzyp.activity.OrderDetailActivity;
import com.peldenia.hzyp.activity.ShopCartActivity;
import com.peldenia.hzyp.bean.SettlementBean;
import com.peldenia.hzyp.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static com.peldenia.hzyp.GoodsJobsTest.buyNow;
import static com.peldenia.hzyp.GoodsJobsTest.discovery;
import static com.peldenia.hzyp.GoodsJobsTest.nextForResult;
import static com.peldenia.hzyp.GoodsJobsTest.returnResult;
import static com.peldenia.hzyp.GoodsJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, confirm and pay, my orders; settling nothing, paying without address or enough balance. */
public class CartOrderTest extends AppTestBase {

    /**
     * Adds an address for user 1001 and returns it. The status decides which address the confirm
     * screen shows before any choice: with one address of status 1 and one of status 0, the status
     * 1 address is shown first.
     */
    Store.Address address(String id, String name, int status) {
        Store.Address a = new Store.Address();
        a.id = id;
        a.userId = "1001";
        a.pickName = name;
        a.telephone = "13800000000";
        a.addName = "浙江省 杭州市 西湖区";
        a.addDetail = "文三路" + id + "号";
        a.status = status;
        server.store.addresses.add(a);
        return a;
    }

    /**
     * Adds a cart line for user 1001; the tests read row 0 as the first line added, so after c1,
     * c2 and c3 the rows are c1, c2, c3.
     */
    void cartLine(String id, String goodId, String styleId, int num) {
        Store.CartLine c = new Store.CartLine();
        c.id = id;
        c.userId = "1001";
        c.goodId = goodId;
        c.styleId = styleId;
        c.num = num;
        server.store.cart.add(c);
    }

    /**
     * Adds a one-line order of quantity one whose paid amount equals the line cost. Status 1 lists
     * under tab 1 as unpaid, status 2 under tab 2 and status 3 under tab 3, as the my-orders tests
     * count them.
     */
    Store.Order order(String id, int status, String goodId, String styleId, double cost) {
        Store.Order o = new Store.Order();
        o.orderId = id;
        o.userId = "1001";
        o.status = status;
        o.createTime = "2024-06-01 10:00:00";
        Store.Line l = new Store.Line();
        l.goodId = goodId;
        l.styleId = styleId;
        l.num = 1;
        l.cost = cost;
        o.lines.add(l);
        o.paid = cost;
        server.store.orders.add(o);
        return o;
    }

    /**
     * Linear search by order id; null means the app removed the order, which the cancel and delete
     * steps assert.
     */
    Store.Order find(String id) {
        for (Store.Order o : server.store.orders) if (o.orderId.equals(id)) return o;
        return null;
    }

    /** The cart, opened from the discovery tab's cart icon, with its lines loaded. */
    ShopCartActivity cart(int lines) throws Exception {
        // Waiting until the adapter count equals lines keeps callers from reading rows before the
        // server's cart reply has filled the list.
        MainActivity main = discovery();
        click(tab(main, R.id.iv_cart));
        ShopCartActivity cart = next(main, ShopCartActivity.class);
        final ListView lv = (ListView) cart.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter().getCount() == lines);
        return cart;
    }

    /** The cart's total (its rows hold the same id). */
    static String total(ShopCartActivity cart) {
        // Every row also holds a tv_total_price, so the lookup is narrowed to the bar that holds
        // tv_go, the settle or delete button.
        View bar = (View) cart.findViewById(R.id.tv_go).getParent();
        return ((TextView) bar.findViewById(R.id.tv_total_price)).getText().toString();
    }

    /** Taps the check box of a cart row. */
    static void mark(ShopCartActivity cart, int row) throws Exception {
        ListView lv = (ListView) cart.findViewById(R.id.lv);
        // getView with a null convertView builds a fresh row for that position, so the click
        // reaches the check box listener bound to that row's line even though the view is not
        // attached.
        click(lv.getAdapter().getView(row, null, lv).findViewById(R.id.cb_goods));
    }

    @Test
    public void cartSelectsTotalsDeletesAndSettles() throws Exception {
        logIn("1001", "13800000000");
        cartLine("c1", "101", "1011", 2);
        cartLine("c2", "102", "1021", 1);
        cartLine("c3", "105", "1051", 1);
        ShopCartActivity cart = cart(3);
        // Row 0 is c1, two of the 58.00 style, so the total is 2 × 58 = 116 and the settle button
        // counts one line.
        mark(cart, 0);
        assertEquals("¥ 116.0", total(cart));
        assertEquals("结算(1)", text(cart, R.id.tv_go));
        // Select-all adds the other two lines: c3 alone later totals 299, so c2 makes up 460 − 116
        // − 299 = 45.
        click(cart.findViewById(R.id.ivSelectAll));
        assertEquals("¥ 460.0", total(cart));

        // Edit mode turns tv_go into the delete button with its own selection, which starts at
        // zero although every line is checked for settling.
        click(cart.findViewById(R.id.tv_base_doing)); // edit
        assertEquals("删除(0)", text(cart, R.id.tv_go));
        mark(cart, 0);
        // Deletes c1 on the server, leaving c2 and c3.
        click(cart.findViewById(R.id.tv_go));
        waitToast("删除成功");
        assertEquals(2, server.store.cart.size());

        // Leaving edit mode restores the settle selection without the deleted line.
        click(cart.findViewById(R.id.tv_base_doing)); // done: the two rows left stay selected
        assertEquals("结算(2)", text(cart, R.id.tv_go));
        mark(cart, 0);
        // Unchecking row 0 (c2) leaves c3 alone at 299.
        assertEquals("¥ 299.0", total(cart));
        click(cart.findViewById(R.id.tv_go));
        // The confirm screen starts only after the settle request returns, so the test waits for
        // the started activity before building it.
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);
        assertEquals("实付款¥311.00", text(confirm, R.id.tv_real_price));
        // The settled line leaves the server cart, the unchecked c2 stays, and the new order holds
        // goods 105 from c3.
        assertEquals("c2", server.store.cart.get(0).id);
        assertEquals("105", server.store.orders.get(0).lines.get(0).goodId);
    }

    @Test
    public void marksFollowTheirRowsAfterAnEarlierRowIsDeleted() throws Exception {
        logIn("1001", "13800000000");
        cartLine("c1", "101", "1011", 2);
        cartLine("c2", "102", "1021", 1);
        cartLine("c3", "105", "1051", 1);
        cartLine("c4", "104", "1041", 1);
        ShopCartActivity cart = cart(4);
        mark(cart, 2); // c3 for checkout
        click(cart.findViewById(R.id.tv_base_doing));
        mark(cart, 0);
        click(cart.findViewById(R.id.tv_go)); // delete c1
        waitToast("删除成功");
        // After c1 is deleted the rows are c2, c3, c4, so row 2 is now c4; marking it for deletion
        // must not disturb c3's settle mark.
        mark(cart, 2);
        click(cart.findViewById(R.id.tv_go)); // delete c4
        waitToast("删除成功");
        assertEquals("c3", server.store.cart.get(1).id);
        assertEquals(2, server.store.cart.size());

        click(cart.findViewById(R.id.tv_base_doing));
        // The settle mark followed c3 from row 2 to row 1, so one line is counted and the total is
        // c3's 299, not that of the line now at row 2.
        assertEquals("结算(1)", text(cart, R.id.tv_go));
        assertEquals("¥ 299.0", total(cart));
        mark(cart, 0); // c2 too
        click(cart.findViewById(R.id.tv_go));
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);
        // Both checked lines settle into one order of two lines and the cart empties on the
        // server.
        assertEquals("共2件商品", text(confirm, R.id.tv_all_count));
        assertTrue(server.store.cart.isEmpty());
        assertEquals(2, server.store.orders.get(0).lines.size());
    }

    @Test
    public void settlingWithNothingSelectedSendsNothing() throws Exception {
        logIn("1001", "13800000000");
        cartLine("c1", "101", "1011", 2);
        ShopCartActivity cart = cart(1);
        // With no line checked, settling only shows a toast; the store asserts prove no order was
        // made and the cart line was left as it was.
        click(cart.findViewById(R.id.tv_go));
        waitToast("请至少选择一个结算");
        assertTrue(server.store.orders.isEmpty());
        assertEquals(1, server.store.cart.size());
    }

    @Test
    public void confirmPicksAddressAndCouponAndPaysByBalance() throws Exception {
        logIn("1001", "13800000000");
        address("a1", "张三", 1);
        address("a2", "李四", 0);
        ConfirmOrderActivity confirm = buyNow();
        // The status 1 address is the one shown before any choice.
        assertEquals("张三", text(confirm, R.id.tv_name));

        click(confirm.findViewById(R.id.rl_choose_address));
        AddressManageActivity addresses = nextForResult(confirm, AddressManageActivity.class);
        final ListView list = (ListView) addresses.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Row 1 of the picker is the status 0 address, which the picker returns as its result.
        clickItem(list, 1);
        returnResult(confirm, addresses);
        assertEquals("李四", text(confirm, R.id.tv_name));

        // The one coupon offered brings the 58.00 buy-now price down to 53.00.
        click(confirm.findViewById(R.id.rl_coupon));
        CouponActivity coupons = nextForResult(confirm, CouponActivity.class);
        final ListView offered = (ListView) coupons.findViewById(R.id.listView);
        waitUntil(() -> offered.getAdapter().getCount() == 1);
        clickItem(offered, 0);
        returnResult(confirm, coupons);
        assertEquals("实付款¥53.00", text(confirm, R.id.tv_real_price));

        // Paying by balance takes 1000 down to 947 (1000 − 53), appends a −53.00 bill, moves the
        // order from status 1 to 2 with the chosen address, and finishes the confirm screen.
        click(confirm.findViewById(R.id.rl_remain));
        click(confirm.findViewById(R.id.tv_pay));
        waitToast("购买成功");
        Store.Order o = server.store.orders.get(0);
        assertEquals(2, o.status);
        assertEquals("a2", o.addressId);
        assertEquals(947.0, server.store.balance("1001"), 0.001);
        assertEquals("-53.00", server.store.bills.get(server.store.bills.size() - 1).money);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aCouponCoveringTheWholeOrderPaysItDirectly() throws Exception {
        logIn("1001", "13800000000");
        address("a1", "张三", 1);
        // Raises the coupon whose threshold is 50.00 to 60.00, more than the 58.00 price, so the
        // payable amount shows 0.00 rather than a negative value.
        for (Store.Coupon c : server.store.coupons) if (c.fullMoney.equals("50.00")) c.money = "60.00";
        ConfirmOrderActivity confirm = buyNow();
        click(confirm.findViewById(R.id.rl_coupon));
        CouponActivity coupons = nextForResult(confirm, CouponActivity.class);
        final ListView offered = (ListView) coupons.findViewById(R.id.listView);
        waitUntil(() -> offered.getAdapter().getCount() == 1);
        clickItem(offered, 0);
        returnResult(confirm, coupons);
        assertEquals("实付款¥0.00", text(confirm, R.id.tv_real_price));
        // Clearing toasts first makes the next non-null latest toast the one raised by paying, not
        // one left by earlier steps.
        ShadowToast.reset();
        click(confirm.findViewById(R.id.tv_pay)); // Alipay is picked
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.orders.get(0).status);
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        logIn("1001", "13800000000");
        address("a1", "张三", 1);
        ConfirmOrderActivity confirm = buyNow();
        // Alipay ends in a failure toast and leaves a payment record of billType "1".
        click(confirm.findViewById(R.id.rl_alipay));
        click(confirm.findViewById(R.id.tv_pay));
        waitToast("支付失败");
        assertEquals("1", server.store.payments.get(server.store.payments.size() - 1).billType);

        confirm = buyNow();
        // The WeChat route opens WXPayEntryActivity showing a cancel message and leaves a pending
        // payment.
        click(confirm.findViewById(R.id.rl_wechat));
        click(confirm.findViewById(R.id.tv_pay));
        final ConfirmOrderActivity c = confirm;
        waitUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
        WXPayEntryActivity result = next(confirm, WXPayEntryActivity.class);
        assertTrue(texts(result).contains("支付取消"));
        Store.Payment wx = server.store.payments.get(server.store.payments.size() - 1);
        assertEquals("pending", wx.status);
        // orders.get(1) is the second buyNow's order, which the pending WeChat payment must point
        // at.
        assertEquals(server.store.orders.get(1).orderId, wx.orderId);
        // Neither route pays: every order stays at status 1 and the balance stays at 1000.
        for (Store.Order o : server.store.orders) assertEquals(1, o.status);
        assertEquals(1000.0, server.store.balance("1001"), 0.001);
    }

    @Test
    public void payingNeedsAnAddressAndEnoughBalance() throws Exception {
        logIn("1001", "13800000000");
        ConfirmOrderActivity confirm = buyNow();
        click(confirm.findViewById(R.id.rl_remain));
        // Paying before any address is chosen only toasts; the address is then added to the store
        // and chosen through the picker so the screen holds it.
        click(confirm.findViewById(R.id.tv_pay));
        waitToast("请先选择收货地址");

        address("a1", "张三", 1);
        click(confirm.findViewById(R.id.rl_choose_address));
        AddressManageActivity addresses = nextForResult(confirm, AddressManageActivity.class);
        final ListView list = (ListView) addresses.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        clickItem(list, 0);
        returnResult(confirm, addresses);
        // The balance is cut to 50, below the 58.00 price, so paying fails with an
        // insufficient-balance toast and leaves status, balance and the open screen unchanged.
        server.store.user("1001").balance = 50;
        click(confirm.findViewById(R.id.tv_pay));
        waitToast("余额不足");
        assertEquals(1, server.store.orders.get(0).status);
        assertEquals(50.0, server.store.balance("1001"), 0.001);
        assertFalse(confirm.isFinishing());
    }

    /** The order list of the tab shown. */
    static ListView page(MyOrderActivity orders) {
        // With no page margin, ViewPager places page i at left i × width, so the child whose left
        // equals currentItem × width is the shown tab's page; for example tab 2 at width 480 is
        // the child at left 960. Returns null while that page is not yet created or laid out.
        ViewPager vp = (ViewPager) orders.findViewById(R.id.my_vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View child = vp.getChildAt(i);
            if (child.getLeft() == vp.getCurrentItem() * vp.getWidth()) {
                return (ListView) child.findViewById(R.id.listView);
            }
        }
        return null;
    }

    static View row(MyOrderActivity orders, int tab, final int count, int index) throws Exception {
        ((TabLayout) orders.findViewById(R.id.tab)).getTabAt(tab).select();
        // Waits until the tab's page exists and its list holds count rows, then builds a detached
        // row view for index, the same way mark does.
        waitUntil(() -> page(orders) != null && page(orders).getAdapter().getCount() == count);
        ListView list = page(orders);
        return list.getAdapter().getView(index, null, list);
    }

    @Test
    public void aTabPickedWhileAListLoadsShowsItsOwnOrders() throws Exception {
        order("O1", 1, "101", "1011", 58);
        order("O2", 2, "102", "1021", 45);
        order("O4", 2, "105", "1051", 299);
        MainActivity main = AddressCouponTest.mine(R.id.rl_my_order);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        row(orders, 0, 3, 0);
        TabLayout tabs = (TabLayout) orders.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        // Tab 2 is picked before tab 1's list arrives; once the loading dialog is gone, the shown
        // page must hold tab 2's two status 2 orders, not tab 1's late reply.
        tabs.getTabAt(2).select(); // while the unpaid list loads
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && page(orders) != null);
        assertEquals(2, page(orders).getAdapter().getCount());
        // Revisiting tab 1 still shows its single unpaid order.
        assertTrue(texts(row(orders, 1, 1, 0)).contains("待付款"));
    }

    @Test
    public void myOrdersTabsPayCancelReceiveDeleteAndDetail() throws Exception {
        logIn("1001", "13800000000");
        address("a1", "张三", 1);
        order("O1", 1, "101", "1011", 58);
        order("O2", 2, "102", "1021", 45);
        order("O3", 3, "105", "1051", 299);
        MainActivity main = AddressCouponTest.mine(R.id.rl_my_order);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        assertTrue(texts(row(orders, 0, 3, 0)).contains("交易完成"));

        // Clicking an unpaid row opens the confirm screen with a SettlementBean for O1 instead of
        // paying on the spot.
        click(row(orders, 1, 1, 0)); // pay the unpaid order
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent pay = nextIntent(orders, ConfirmOrderActivity.class);
        assertEquals("O1", ((SettlementBean) pay.getSerializableExtra("SettlementBean")).getOrderId());
        // Cancelling removes O1 from the store entirely rather than changing its status.
        click(row(orders, 1, 1, 0).findViewById(R.id.tv_btn2)); // cancel
        confirmDialog();
        waitUntil(() -> page(orders).getAdapter().getCount() == 0);
        assertNull(find("O1"));

        // Confirming receipt moves O2 to status 3, so tab 3 then holds O2 and O3.
        click(row(orders, 2, 1, 0).findViewById(R.id.tv_btn)); // confirm receipt
        confirmDialog();
        waitUntil(() -> page(orders).getAdapter().getCount() == 0);
        assertEquals(3, find("O2").status);

        View done = row(orders, 3, 2, 0);
        click(done);
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.sv_root).getVisibility() == View.VISIBLE);
        // Row 0 of tab 3 is O3, as the order number on the detail screen shows.
        assertTrue(texts(detail).contains("订单编号：O3"));
        // The detached row built before opening the detail still deletes O3 through its button.
        click(done.findViewById(R.id.tv_btn)); // delete
        confirmDialog();
        waitUntil(() -> page(orders).getAdapter().getCount() == 1);
        assertNull(find("O3"));
    }
}
