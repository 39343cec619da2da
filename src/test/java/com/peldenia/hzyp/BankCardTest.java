/*
 * Walks the bank card flow as user 1001: the list screen, the add form with its bank chooser
 * started for a result, saving into server.store.cards, and unbinding through a long press. A
 * second test feeds the form one bad entry at a time and expects each refusal toast, with nothing
 * added to the store.
 */
package com.peldenia.hzyp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.peldenia.hzyp.activity.AddBankCardActivity;
import com.peldenia.hzyp.activity.BankListActivity;
import com.peldenia.hzyp.activity.ChooseBankActivity;
import com.peldenia.hzyp.view.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards; the card form's refusals. */
public class BankCardTest extends AppTestBase {

    /**
     * Sets all three fields at once, so each case fully replaces the previous case's values.
     */
    private static void type(Activity form, String number, String name, String phone) {
        ((EditText) form.findViewById(R.id.et_bank_num)).setText(number);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
    }

    @Test
    public void addACardThenUnbindIt() throws Exception {
        logIn("1001", "13800000000");
        // Kept as a controller so the list can be reloaded later through pause and resume.
        ActivityController<BankListActivity> controller = Robolectric.buildActivity(BankListActivity.class).setup();
        BankListActivity banks = controller.get();
        ListView list = (ListView) banks.findViewById(R.id.listView);
        WalletJobsTest.waitLoaded();
        assertEquals(0, list.getAdapter().getCount());

        click(banks.findViewById(R.id.img_pic));
        AddBankCardActivity form = next(banks, AddBankCardActivity.class);
        click(form.findViewById(R.id.rl_choose_bank));
        // The chooser is started for a result, so its result code and intent are handed back
        // through receiveResult, as the system would do when it finishes.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        ChooseBankActivity chooser = open(ChooseBankActivity.class, pick.intent);
        // Picks the third bank in the chooser's list, and the form then shows that bank's name.
        clickItem((ListView) chooser.findViewById(R.id.listView), 2);
        shadowOf(form).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(texts(form).contains("中国银行"));

        type(form, "6217000010012345677", "张小明", "13800000000");
        click(form.findViewById(R.id.tv_base_doing));
        waitToast("添加成功");
        assertTrue(form.isFinishing());
        assertEquals(1, server.store.cards.size());
        assertEquals("中国银行", server.store.cards.get(0).bankName);
        assertEquals("张小明", server.store.cards.get(0).realName);

        controller.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // The list shows only the last four digits; for example, 6217000010012345677 appears as
        // **** **** **** 5677.
        assertTrue(texts(banks).contains("**** **** **** 5677"));
        // The long-click listener is called directly on the first row; it opens a CommonDialog
        // whose confirm unbinds the card.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_dialog_sure));
        waitToast("解绑成功");
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertTrue(server.store.cards.isEmpty());
    }

    @Test
    public void cardFormRefusesBadNumberEmptyNameOrPhoneAndABoundCard() throws Exception {
        logIn("1001", "13800000000");
        // This number passes the form's checks, as the first test shows, but it is already stored
        // for user 1002, so the last case can only be refused by the server.
        server.store.cards.add(WalletJobsTest.card("1002", "招商银行", "6217000010012345677"));
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        click(form.findViewById(R.id.rl_choose_bank));
        // Hands back an OK result carrying the bank extra directly, without building the chooser.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("bank", "招商银行"));

        // Each row holds a number, name, phone and the expected toast; the first number differs
        // from 4111111111111111 only in its last digit.
        String[][] cases = {
                {"4111111111111112", "张小明", "13800000000", "请输入正确的银行卡号"}, // fails Luhn
                {"411111111111", "张小明", "13800000000", "请输入正确的银行卡号"}, // 12 digits
                {"4111111111111111", "", "13800000000", "请输入姓名"},
                {"4111111111111111", "张小明", "", "请输入手机号"},
                {"6217000010012345677", "张小明", "13800000000", "该银行卡已绑定"},
        };
        for (String[] c : cases) {
            // Reset before each case so that a toast left over from the previous case cannot
            // satisfy the wait.
            ShadowToast.reset();
            type(form, c[0], c[1], c[2]);
            click(form.findViewById(R.id.tv_base_doing));
            waitToast(c[3]);
        }
        // Only the card stored for user 1002 remains, and the form never closed.
        assertEquals(1, server.store.cards.size());
        assertFalse(form.isFinishing());
    }
}
