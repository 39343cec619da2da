/*
 * Runs the wallet screens against the stubserver store: each test logs a seeded user in, opens a
 * screen, taps through it with the AppTestBase helpers, then checks both the views and what
 * server.store holds. The screens fill in only after requests finish asynchronously, so every
 * check of loaded data is polled with waitUntil or waitToast rather than asserted once. Store
 * lists and balances are read and changed directly between steps, so a test can add cards or
 * shrink a balance behind a screen's back and see how the screen reacts.
 */
package com.peldenia.hzyp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.hzyp.activity.AddBankCardActivity;
import com.peldenia.hzyp.activity.BankListActivity;
import com.peldenia.hzyp.activity.CashBackActivity;
import com.peldenia.hzyp.activity.EnchashmentActivity;
import com.peldenia.hzyp.activity.EnchashmentDetailActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.MyBillActivity;
import com.peldenia.hzyp.activity.MyRemainActivity;
import com.peldenia.hzyp.activity.RechargeActivity;
import com.peldenia.hzyp.adapter.BillAdapter;
import com.peldenia.hzyp.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance and bills, recharge, withdraw, cash back; withdraw refusals. */
public class WalletJobsTest extends AppTestBase {

    /** Starts the app, opens the Mine tab, taps the entry and builds the screen it starts, of class cls. */
    static <T extends Activity> T fromMine(int entry, Class<T> cls) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_mine));
        // getNextStartedActivity removes one queued intent per call, so this empties everything
        // started during setup and the tab switch; without it, next below could take one of those
        // instead of the screen the entry starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        click(main.findViewById(entry));
        return next(main, cls);
    }

    /** Waits until the screen's loading dialog is gone, i.e. its request was answered. */
    static void waitLoaded() throws Exception {
        // getLatestDialog is the last dialog shown in this run, or null if none was; both a
        // missing and a hidden dialog count as loaded, so this returns at once if the screen has
        // not yet shown its dialog.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    static Store.Card card(String userId, String bankName, String bankNo) {
        Store.Card c = new Store.Card();
        // The id is built from the number, e.g. "4111111111111111" gives "B4111111111111111", so
        // two cards with different numbers never share an id.
        c.bankId = "B" + bankNo;
        c.userId = userId;
        c.bankName = bankName;
        c.bankNo = bankNo;
        c.realName = "张小明";
        return c;
    }

    @Test
    public void balanceAndBillsShowTheUsersState() throws Exception {
        logIn("1002", "13900000001");
        MyRemainActivity remain = fromMine(R.id.ll_remain, MyRemainActivity.class);
        // seed: 500 - 120 + 6.00 cash back - 88 + 8.80 cash back
        TextView money = (TextView) remain.findViewById(R.id.tv_money);
        // The balance appears only once the request is answered, hence the poll; the seed sums as
        // 500 − 120 = 380, + 6.00 = 386, − 88 = 298, + 8.80 = 306.80.
        waitUntil(() -> money.getText().toString().equals("306.80"));
        click(remain.findViewById(R.id.tv_base_doing));
        MyBillActivity bill = next(remain, MyBillActivity.class);
        ListView list = (ListView) bill.findViewById(R.id.listView);
        // Four bills are the two spends and two cash backs of the seed; wait for all of them,
        // since the adapter is filled after the reply.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        BillAdapter adapter = (BillAdapter) list.getAdapter();
        // Bills come newest first: index 0 is the last cash back (+8.80) and index 3 the first
        // spend (−120.00).
        assertEquals("返现-欢唱KTV", adapter.data.get(0).getTitle());
        assertEquals("+8.80", adapter.data.get(0).getMoney());
        assertEquals("-120.00", adapter.data.get(3).getMoney());
    }

    @Test
    public void rechargeByEitherMethodStaysUnpaid() throws Exception {
        logIn("1001", "13800000000");
        ActivityController<MyRemainActivity> controller =
                Robolectric.buildActivity(MyRemainActivity.class).setup();
        MyRemainActivity remain = controller.get();
        TextView money = (TextView) remain.findViewById(R.id.tv_money);
        waitUntil(() -> money.getText().toString().equals("1000.00"));
        click(remain.findViewById(R.id.tv_recharge));
        RechargeActivity recharge = next(remain, RechargeActivity.class);

        ((EditText) recharge.findViewById(R.id.et_money)).setText("50");
        click(recharge.findViewById(R.id.tv_pay));
        waitToast("支付失败");
        // The first attempt used the method selected when the screen opens; this tap switches to
        // the other one before paying again.
        click(recharge.findViewById(R.id.rl_wechat));
        click(recharge.findViewById(R.id.tv_pay));
        // This route starts WXPayEntryActivity asynchronously, so wait with peek, which leaves the
        // intent queued for next to take.
        waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        next(recharge, WXPayEntryActivity.class);
        waitToast("支付取消");

        StringBuilder made = new StringBuilder();
        for (Store.Payment p : server.store.payments) {
            if (p.userId.equals("1001")) made.append(p.billType).append(p.changeType).append(p.money).append(p.status);
        }
        // Each attempt leaves one pending payment of 50: billType 2, changeType 1 for the first
        // method and 2 for the second, e.g. "2" + "1" + "50.0" + "pending".
        assertEquals("2150.0pending2250.0pending", made.toString());
        // Pausing and resuming makes the screen load the balance again; with both payments still
        // pending, neither the screen nor the server may move from 1000.00.
        controller.pause().resume();
        waitLoaded();
        assertEquals("1000.00", money.getText().toString());
        assertEquals(1000.0, server.store.balance("1001"), 0);
    }

    @Test
    public void withdrawToAPickedCard() throws Exception {
        logIn("1001", "13800000000");
        // The cards go in before the screen opens, so its first load sees both, and the first one
        // added is shown by default.
        server.store.cards.add(card("1001", "招商银行", "6217000010012345677"));
        server.store.cards.add(card("1001", "中国银行", "4111111111111111"));
        MyRemainActivity remain = Robolectric.buildActivity(MyRemainActivity.class).setup().get();
        TextView money = (TextView) remain.findViewById(R.id.tv_money);
        waitUntil(() -> money.getText().toString().equals("1000.00"));
        click(remain.findViewById(R.id.tv_enchashment));
        EnchashmentActivity ench = next(remain, EnchashmentActivity.class);
        TextView bankName = (TextView) ench.findViewById(R.id.tv_bank_name);
        waitUntil(() -> bankName.getText().toString().equals("招商银行"));

        click(ench.findViewById(R.id.rl_bank));
        // The bank row starts the list for a result; that intent is taken off the queue and used
        // to build the list screen here.
        ShadowActivity.IntentForResult pick = shadowOf(ench).getNextStartedActivityForResult();
        Activity banks = open(BankListActivity.class, pick.intent);
        ListView list = (ListView) banks.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Item 1 is the second card, 中国银行; picking it must finish the list with a result.
        clickItem(list, 1);
        assertTrue(banks.isFinishing());
        // Robolectric does not pass results between activities built separately, so the list's
        // result code and intent are handed to the withdraw screen by hand.
        shadowOf(ench).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国银行", bankName.getText().toString());

        ((EditText) ench.findViewById(R.id.et_money)).setText("100");
        click(ench.findViewById(R.id.tv_next));
        waitToast("提现成功");
        EnchashmentDetailActivity detail = next(ench, EnchashmentDetailActivity.class);
        assertTrue(texts(detail).contains("¥ 100.0元"));
        assertTrue(texts(detail).contains("中国银行"));
        // 1000 − 100 = 900 on the server, and the newest bill is this withdrawal, titled with the
        // bank picked.
        assertEquals(900.0, server.store.balance("1001"), 0);
        Store.Bill line = server.store.bills.get(server.store.bills.size() - 1);
        assertEquals("1001", line.userId);
        assertEquals("-100.00", line.money);
        assertTrue(line.title.contains("中国银行"));
    }

    @Test
    public void cashBackListAndTotal() throws Exception {
        logIn("1002", "13900000001");
        Activity cash = fromMine(R.id.ll_cashback, CashBackActivity.class);
        TextView total = (TextView) cash.findViewById(R.id.tv_money);
        // seed: 6.00 + 8.80
        waitUntil(() -> total.getText().toString().equals("14.80"));
        ListView list = (ListView) cash.findViewById(R.id.listView);
        // By the time the total shows, the list is already filled, so the count is asserted
        // without a wait.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(cash).contains("欢唱KTV"));
        assertTrue(texts(cash).contains("+8.80"));
    }

    @Test
    public void withdrawRefusesWithNoCardABadAmountOrMoreThanTheBalance() throws Exception {
        logIn("1001", "13800000000");
        // Opened directly with the balance passed as "remain"; the local checks below compare
        // against this 1000.00, not the server's balance.
        Intent intent = new Intent(app, EnchashmentActivity.class).putExtra("remain", "1000.00");
        ActivityController<EnchashmentActivity> controller = Robolectric.buildActivity(EnchashmentActivity.class, intent).setup();
        EnchashmentActivity ench = controller.get();
        waitLoaded();
        click(ench.findViewById(R.id.tv_next));
        // Refusals made before any request come straight from the tap, so the latest toast is read
        // at once without waiting.
        assertEquals("您还未添加银行卡，请先添加一张银行卡", ShadowToast.getTextOfLatestToast());
        nextIntent(ench, AddBankCardActivity.class);

        // the card added there shows once the user is back
        server.store.cards.add(card("1001", "招商银行", "6217000010012345677"));
        // A full stop and restart, not only pause and resume, is what the screen goes through when
        // another screen covered it.
        controller.pause().stop().restart().resume();
        TextView bankName = (TextView) ench.findViewById(R.id.tv_bank_name);
        waitUntil(() -> bankName.getText().length() > 0);
        EditText amount = (EditText) ench.findViewById(R.id.et_money);
        // A lone dot gives no usable amount, so the empty-amount refusal applies.
        amount.setText(".");
        click(ench.findViewById(R.id.tv_next));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 1000.01 exceeds the 1000.00 passed in by one cent.
        amount.setText("1000.01");
        click(ench.findViewById(R.id.tv_next));
        assertEquals("余额不足无法提现", ShadowToast.getTextOfLatestToast());

        // the balance shrank after the screen read it: the server refuses
        server.store.user("1001").balance = 50;
        amount.setText("100");
        click(ench.findViewById(R.id.tv_next));
        // 100 passes the local check against 1000.00, so the request is sent, and the server, now
        // holding 50, refuses it.
        waitToast("提现失败");
        assertEquals(50.0, server.store.balance("1001"), 0);
        // The seed gives user 1001 no bills, so any bill here would come from this refused
        // withdrawal; no detail screen may open either.
        assertTrue(server.store.bills.stream().noneMatch(b -> b.userId.equals("1001")));
        assertNull(shadowOf(ench).peekNextStartedActivity());
    }
}
