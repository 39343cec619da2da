/*
 * Covers the location fix at start and the update check. pref reads values the app stored, press
 * answers whichever dialog shows the given text, and startInBaotou starts a fresh MainActivity
 * whose location differs from the stored city and answers the switch prompt. The update tests
 * accept or decline the download prompt at start or from Settings. Where progress must be seen,
 * they step the main looper one message at a time, then inspect the notification and the install
 * intent.
 */
package com.peldenia.hzyp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.SettingActivity;
import com.peldenia.hzyp.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static com.peldenia.hzyp.ShopJobsTest.dialogShowing;
import static com.peldenia.hzyp.ShopJobsTest.shops;
import static com.peldenia.hzyp.ShopJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location, update (from the start and from Settings). */
public class LocationUpdateTest extends AppTestBase {


    private static String pref(String key) {
        // Reads a string the app saved through MyApplication.
        return MyApplication.getInstance().getStringValue(key);
    }

    private static void press(String dialogText, int button) throws Exception {
        ((AlertDialog) dialogShowing(dialogText)).getButton(button).performClick();
    }

    /** Starts the app where a fix in 包头 meets the stored 鄂尔多斯; answers the switch dialog with the button. */
    private ActivityController<MainActivity> startInBaotou(int button) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) tab(c.get(), "HomeFragment").findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        press("定位到您在 包头", button);
        // The list is emptied after the answer, so the following wait sees only the reload the
        // answer starts, not the list from the first load.
        shops(list).clear();
        waitUntil(() -> shops(list).size() > 0);
        return c;
    }

    @Test
    public void fixIsStoredOrOffersToSwitchCityAndBothAnswersReloadHome() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) tab(first.get(), "HomeFragment").findViewById(R.id.listView);
        // The first start stores the fixed city, lat and lng; waiting on both the city and the
        // list ensures the first load has finished.
        waitUntil(() -> "鄂尔多斯".equals(pref("city")) && list.getAdapter().getCount() > 0);
        assertEquals("39.61", pref("lat"));
        assertEquals("109.78", pref("lng"));
        // Each run destroys its activity before the next start so only one MainActivity is live.
        first.pause().stop().destroy();

        setLocation(40.6574, 109.8403, "包头");
        // Declining keeps the stored city, and the nearest shop is then under 5 away.
        ActivityController<MainActivity> kept = startInBaotou(DialogInterface.BUTTON_NEGATIVE);
        View home = tab(kept.get(), "HomeFragment");
        assertTrue(shops((ListView) home.findViewById(R.id.listView)).get(0).getDistance() < 5);
        assertEquals("鄂尔多斯", pref("city"));
        kept.pause().stop().destroy();

        // Accepting replaces the stored city and lat with the fix, puts the nearest shop over 100
        // away and shows the new city on the home tab.
        View switched = tab(startInBaotou(DialogInterface.BUTTON_POSITIVE).get(), "HomeFragment");
        assertTrue(shops((ListView) switched.findViewById(R.id.listView)).get(0).getDistance() > 100);
        assertEquals("包头", pref("city"));
        assertEquals("40.6574", pref("lat"));
        assertTrue(texts(switched).contains("包头"));
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        logIn("1001", "13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press("检测到新版本，需要下载吗？", DialogInterface.BUTTON_POSITIVE);
        // one message at a time, so the notification is seen before the download completes
        long end = System.currentTimeMillis() + 10000;
        // The 10-second deadline turns a toast that never arrives into a failed assertion instead
        // of an endless loop.
        while (!"开始下载...".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).runOneTask();
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the download notification; its title is checked while the download
        // is still running.
        Notification shown = shadowOf(nm).getNotification(1);
        assertEquals("下载", shadowOf(shown).getContentTitle());
        // Accepting the install prompt leaves no notification behind.
        press("下载已完成，需要安装吗？", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, shadowOf(nm).size());
        waitUntil(() -> true);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // handed over through the app's file provider, readable by the installer
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI through the app's resolver shows that the provider serves the
        // downloaded file with a non-zero size.
        try (Cursor apk = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apk.moveToFirst());
            assertTrue(apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
        assertFalse(MyApplication.getInstance().getBoolValue("is_login"));
    }

    /** Declines the update offered at start, then opens Settings from the mine tab. */
    private static SettingActivity declineAtStartThenOpenSettings(MainActivity main) throws Exception {
        // Declining at start clears the start-up prompt so Settings can raise its own.
        press("检测到新版本，需要下载吗？", DialogInterface.BUTTON_NEGATIVE);
        click(main.findViewById(R.id.tv_mine));
        waitUntil(() -> tab(main, "MineFragment") != null);
        click(tab(main, "MineFragment").findViewById(R.id.ll_setting));
        return next(main, SettingActivity.class);
    }

    @Test
    public void settingsCheckUpdateStartsTheSameDownload() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = declineAtStartThenOpenSettings(main);
        click(settings.findViewById(R.id.rl_check));
        press("检测到新版本，需要下载吗？", DialogInterface.BUTTON_POSITIVE);
        waitToast("开始下载...");
        press("下载已完成，需要安装吗？", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> true);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    @Test
    public void theNewestOfSeveralVersionRowsIsOfferedAtStartAndInSettings() throws Exception {
        Store.Version older = new Store.Version();
        older.version_code = 1;
        older.createdAt = "2024-01-01 10:00:00";
        // Inserting an older version first means the check must pick the newest row, not the
        // first; the prompt has to appear both at start and again in Settings.
        server.store.versions.add(0, older);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = declineAtStartThenOpenSettings(main);
        click(settings.findViewById(R.id.rl_check));
        press("检测到新版本，需要下载吗？", DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void anApkSentWithoutItsLengthNeverShowsANegativeProgress() throws Exception {
        // The stub server then sends the apk without its length.
        server.apkLengthUnknown = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        press("检测到新版本，需要下载吗？", DialogInterface.BUTTON_POSITIVE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 10000;
        // After each main-looper message the download notification must be absent or show progress
        // ≥ 0; the loop ends once the latest dialog shows the install prompt, within 10 seconds.
        do { // one message at a time, so each progress shown is seen
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).runOneTask();
            Notification shown = shadowOf(nm).getNotification(1);
            assertTrue(shown == null || shadowOf(shown).getProgress() >= 0);
        } while (ShadowDialog.getLatestDialog() == null || !texts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains("下载已完成，需要安装吗？"));
    }
}
