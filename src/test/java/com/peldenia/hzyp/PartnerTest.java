/*
 * Tests the partner screen opened from the mine tab by user 1001. It waits for the invite code,
 * checks the one-row partner list, and then checks each of three share buttons for a chooser
 * wrapping a send intent whose text holds the code, followed by a success toast. Last, it opens
 * the invite rules screen.
 */
package com.peldenia.hzyp;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.hzyp.activity.InviteRulesActivity;
import com.peldenia.hzyp.activity.JoinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.peldenia.hzyp.WalletJobsTest.fromMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Partners: invite code and partner list, the three shares, the invite rules. */
public class PartnerTest extends AppTestBase {

    @Test
    public void inviteCodePartnersSharesAndRules() throws Exception {
        logIn("1001", "13800000000");
        JoinActivity join = fromMine(R.id.ll_join, JoinActivity.class);
        TextView code = (TextView) join.findViewById(R.id.tv_code);
        // The code arrives from the server, so the text is polled before the list is read.
        waitUntil(() -> code.getText().toString().equals("IV1001"));
        ListView list = (ListView) join.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(join).contains("李小红"));

        for (int id : new int[]{R.id.tv_wechat, R.id.tv_circle, R.id.tv_qq}) {
            // Clearing shown toasts before each click means the success toast waited for can only
            // come from this share.
            ShadowToast.reset();
            click(join.findViewById(id));
            // The chooser is read from the application's shadow, so it is found whichever context
            // started it.
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("IV1001"));
            waitToast("分享成功");
        }

        click(join.findViewById(R.id.tv_base_doing));
        InviteRulesActivity rules = next(join, InviteRulesActivity.class);
        assertTrue(texts(rules).contains("邀请规则"));
    }
}
