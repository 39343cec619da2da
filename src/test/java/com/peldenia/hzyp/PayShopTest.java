/*
 * Tests paying a shop from its pay screen, reaching that screen by scanning, and the pay screen's
 * refusals. payIntent logs in, opens shop 1's detail, clicks pay and captures the
 * ScanResultActivity intent. pay builds a new activity from that intent, waits until the balance
 * line matches the store, enters the amount, picks a method row and confirms. One intent is reused
 * for three payments, each on its own activity. qrFrame draws a QR code into an NV21 preview
 * frame, which the camera shadow hands to the capture activity.
 */
package com.peldenia.hzyp;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peldenia.hzyp.activity.LoginActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.PaySuccessActivity;
import com.peldenia.hzyp.activity.ScanResultActivity;
import com.peldenia.hzyp.activity.ShopDetailActivity;
import com.peldenia.hzyp.bean.SearchShopByIdBean;
import com.peldenia.hzyp.payUtils.SharedPreferencesUtils;
import com.peldenia.hzyp.wxapi.WXPayEntryActivity;
import com.peldenia.hzyp.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubserver.Store;

import static com.peldenia.hzyp.ShopJobsTest.startMain;
import static com.peldenia.hzyp.ShopJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay a shop (balance, Alipay, WeChat), scan to pay; refusals on the pay screen. */
public class PayShopTest extends AppTestBase {


    /** The pay screen as shop 1's detail page opens it for a logged-in user. */
    private Intent payIntent() throws Exception {
        logIn("1001", "13800000000");
        ShopDetailActivity detail = ShopJobsTest.openDetail("1");
        click(detail.findViewById(R.id.tv_payfor));
        return nextIntent(detail, ScanResultActivity.class);
    }

    /** Opens the pay screen, waits for the balance, enters the amount and pays with the method's row (0: default). */
    private ScanResultActivity pay(Intent intent, String amount, int methodRow) throws Exception {
        ScanResultActivity pay = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        // Locale.US forces a dot decimal with two places, for example 1000.0 gives "1000.00", so
        // the text matches only once the balance reply has been shown.
        waitUntil(() -> texts(pay).contains(String.format(java.util.Locale.US, "余额：%.2f", server.store.balance("1001"))));
        ((EditText) pay.findViewById(R.id.et_money)).setText(amount);
        // Passing 0 clicks no row and leaves the method the screen selects by default.
        if (methodRow != 0) click(pay.findViewById(methodRow));
        click(pay.findViewById(R.id.op_ok));
        return pay;
    }

    private Store.Payment lastPayment() {
        // Takes the last entry of the store's payment list and throws if no payment has been
        // recorded.
        return server.store.payments.get(server.store.payments.size() - 1);
    }

    @Test
    public void payByBalanceAlipayAndWeChat() throws Exception {
        Intent intent = payIntent();
        ScanResultActivity pay = pay(intent, "100", R.id.rl_remain);
        assertTrue(texts(pay).contains("老街火锅"));
        waitUntil(() -> pay.isFinishing());
        Intent success = nextIntent(pay, PaySuccessActivity.class);
        // 905 equals 1000 - 100 + 5, where 1000 is the starting balance the refusal test asserts
        // and 5 is 5 percent of 100, the rebate rate shop 1's detail shows.
        assertEquals(905.0, server.store.balance("1001"), 0.001);
        assertTrue(texts(open(PaySuccessActivity.class, success)).containsAll(Arrays.asList("商家：老街火锅", "金额：100")));

        ScanResultActivity alipay = pay(intent, "20.50", 0);
        // This payment does not complete: a failure toast shows, the screen closes, and the store
        // keeps the payment as pending with "20.50" parsed as 20.5.
        waitToast("支付失败");
        assertTrue(alipay.isFinishing());
        assertEquals("pending", lastPayment().status);
        assertEquals(20.5, lastPayment().money, 0.001);

        ScanResultActivity wechat = pay(intent, "30", R.id.rl_wechat);
        // Waits until the screen has started another activity, which the next lines open as the
        // WeChat result screen.
        waitUntil(() -> shadowOf(wechat).peekNextStartedActivity() != null);
        assertEquals("1", lastPayment().shopId);
        assertEquals(30, lastPayment().money, 0.001);
        // After a WeChat payment from this screen, the WX_fromWhere preference must hold scanPay.
        assertEquals("scanPay", SharedPreferencesUtils.getShareValue(app, "WX_fromWhere"));
        WXPayEntryActivity result = next(wechat, WXPayEntryActivity.class);
        assertTrue(texts(result).contains("支付取消"));
        // Neither the failed nor the cancelled payment changes the balance, so it stays at 905.
        assertEquals(905.0, server.store.balance("1001"), 0.001);
    }

    @Test
    public void scanningTheShopsCodeOpensItsPayScreen() throws Exception {
        logIn("1001", "13800000000");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = startMain();
        tab(main, "HomeFragment").findViewById(R.id.iv_scan).performClick();
        CaptureActivity capture = next(main, CaptureActivity.class);
        // camera is a field of CaptureActivity read by reflection so that its shadow can deliver a
        // frame.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame uses the camera's own preview size, so it has exactly the byte length the
        // decoder expects.
        shadowOf(camera).invokePreviewCallback(qrFrame("C0004", size.width, size.height));
        waitUntil(() -> capture.isFinishing());
        Intent intent = nextIntent(capture, ScanResultActivity.class);
        SearchShopByIdBean bean = (SearchShopByIdBean) intent.getSerializableExtra("SearchShopByIdBean");
        assertEquals("4", bean.getShopId());
        ScanResultActivity pay = open(ScanResultActivity.class, intent);
        assertTrue(texts(pay).containsAll(Arrays.asList("欢唱KTV", "折扣10%")));
    }

    /** An NV21 camera frame (dark modules on white) showing a QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is a square as wide as the shorter side, drawn from the top-left corner.
        int side = Math.min(width, height);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // size, so for example 640x480 needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the colour planes stay grey; the loop below overwrites only
        // the first width*height luma bytes.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Luma is 0 for a dark module inside the square and 255 everywhere else, including
                // outside the square.
                frame[y * width + x] = (byte) (x < side && y < side && m.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void emptyAmountAndMoreThanTheBalanceAreRefused() throws Exception {
        Intent intent = payIntent();
        // The count is taken before both attempts, so the test can show that neither refused
        // attempt records a payment.
        int payments = server.store.payments.size();
        ScanResultActivity pay = pay(intent, "", R.id.rl_remain);
        // The empty amount is refused at once, without waiting for a reply, so the latest toast
        // can be read straight away.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_money)).setText("1000.01");
        click(pay.findViewById(R.id.op_ok));
        waitToast("余额不足");
        assertFalse(pay.isFinishing());
        assertEquals(payments, server.store.payments.size());
        assertEquals(1000.0, server.store.balance("1001"), 0.001);
    }

    @Test
    public void scanningWhileLoggedOutAsksToLogIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = startMain();
        tab(main, "HomeFragment").findViewById(R.id.iv_scan).performClick();
        // While logged out, the scan icon starts the login screen instead of the capture screen.
        nextIntent(main, LoginActivity.class);
    }
}
