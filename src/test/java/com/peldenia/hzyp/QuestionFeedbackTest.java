/*
 * Tests the FAQ list and its detail screen, sending feedback, and two refusals: an empty feedback
 * and a delete in the collection screen with nothing chosen. The FAQ and feedback results are
 * compared with the stub store's problems and advices. The refusal test seeds two collections
 * through CollectTest.collect before it opens CollectActivity directly.
 */
package com.peldenia.hzyp;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.hzyp.activity.CollectActivity;
import com.peldenia.hzyp.activity.FeedBackActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.QuestionActivity;
import com.peldenia.hzyp.activity.QuestionDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static com.peldenia.hzyp.AccountJobsTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FAQ, feedback, and the refusals when there is nothing to send. */
public class QuestionFeedbackTest extends AppTestBase {

    @Test
    public void faqListOpensTheAnswer() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_question).performClick();
        QuestionActivity faq = next(main, QuestionActivity.class);
        final ListView list = (ListView) faq.findViewById(R.id.listView);
        // Waits until every stored problem has a child row, so all problems must fit on screen as
        // visible rows.
        waitUntil(() -> list.getChildCount() == server.store.problems.size());
        Store.Problem second = server.store.problems.get(1);
        assertEquals(second.title, ((TextView) list.getChildAt(1).findViewById(R.id.tv_question_title)).getText().toString());
        // Position and id are both 1, the second row, which matches the problem read above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        QuestionDetailActivity detail = next(faq, QuestionDetailActivity.class);
        final TextView content = (TextView) detail.findViewById(R.id.tv_content);
        // The answer is filled in after the detail opens, so the test waits until the text is
        // non-empty.
        waitUntil(() -> content.length() > 0);
        assertEquals(second.content, content.getText().toString());
        assertEquals(second.title, text(detail, R.id.tv_question_title));
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() throws Exception {
        logIn("1001", "13800000000");
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_feedback).performClick();
        final FeedBackActivity feedback = next(main, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The screen closes only after submitting, so the test waits for finishing before it reads
        // the toast and the store.
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.advices.size());
        assertEquals("1001", server.store.advices.get(0).userId);
        assertEquals("希望增加夜间模式", server.store.advices.get(0).content);
    }

    @Test
    public void emptyFeedbackAndDeletingNothingChosenAreRefused() throws Exception {
        logIn("1001", "13800000000");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty field is refused at once: a toast shows, the screen stays open and nothing
        // reaches the store.
        click(feedback.findViewById(R.id.tv_submit));
        assertEquals("请输入建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(server.store.advices.isEmpty());

        // The two seeded collections are the ones later counted under goods, while the shop count
        // stays at zero.
        CollectTest.collect(server.store, 1, "101", "102");
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        final TextView tvShop = (TextView) collect.findViewById(R.id.tv_shop);
        // The shop label showing its zero count is taken as the sign that the collection data has
        // loaded.
        waitUntil(() -> tvShop.getText().toString().equals("店铺(0)"));
        // Clicking the doing view and then delete with no item chosen must, after confirming,
        // remove nothing and leave the goods count at 2.
        collect.getDoingView().performClick();
        collect.findViewById(R.id.tv_delete).performClick();
        confirmDialog();
        assertEquals("请至少选择一个商品", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.collections.size());
        assertEquals("商品(2)", text(collect, R.id.tv_goods));
    }
}
