/*
 * Shared base for the app tests. Before each test it starts a new server, rewrites the app's URL
 * constants to point at it, grants location, and fixes the device location and geocoded city.
 * After each test it detaches the windows of every activity ActivityManager still holds and stops
 * the server. The static helpers let a test read as user steps: click and waitUntil run the main
 * looper, next builds the screen the previous one started, and texts collects what is visible.
 */
package com.peldenia.hzyp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.bean.LoginBean;
import com.peldenia.hzyp.utils.ActivityManager;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.MyApplication;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server for each test, points the app's settings at it, grants location and sets a device
 * location, as a user's phone would have them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.CityGeocoder.class)
public abstract class AppTestBase {

    /**
     * A new server is started for every test, so each test's store begins fresh.
     */
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The url of this server becomes the base for every constant set in pointAt.
        server = StubServer.start(0);
        pointAt(server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The coordinates become the GPS provider's last known location and the city goes to
        // CityGeocoder, so the app's location lookups resolve to that city.
        setLocation(39.6100, 109.7800, "鄂尔多斯");
        // Statics a new process would start without.
        MainActivity.currentCity = "";
        // Dropping the LocalBroadcastManager singleton makes the next use create a new one for
        // this test's application, without receivers from an earlier test.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Turns ButterKnife's click debounce back on in case an earlier test ended between a tap
        // and the looper pass that re-enables it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear(); // roots of an earlier test's dirs
    }

    @After
    public void stopServer() {
        // Screens stay registered after a test, and threads they started (code countdowns, timers) may still post
        // to them: take their windows away so nothing of theirs draws during the next test.
        Stack<Activity> live = ReflectionHelpers.getField(ActivityManager.getInstance(), "activities");
        for (Activity activity : live) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(decor);
        }
        // Clearing the stack leaves ActivityManager empty for the next test.
        live.clear();
        server.stop();
    }

    /**
     * Every address the app derives from its base URL is rewritten to paths under the same server,
     * and the bmob.url system property is set to that server too.
     */
    static void pointAt(String url) {
        Constants.BASE_URL = url;
        Constants.PAY_URL = url + "lifePay/tenpay/prepay.html";
        Constants.UPDATE_URL = url + "upload/update.apk";
        Constants.CARD_URL = url + "validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=";
        System.setProperty("bmob.url", url + "bmob");
    }

    protected void setLocation(double lat, double lng, String city) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // city is static, so it applies to every Geocoder the app creates until the next
        // setLocation.
        CityGeocoder.city = city;
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition, so a condition that already holds
        // returns after one looper pass; the 20 ms sleep lets server threads answer between
        // passes.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Stores the login state as LoginActivity does. */
    protected static void logIn(String userId, String telephone) {
        MyApplication.getInstance().setBooleanValue("is_login", true);
        LoginBean bean = MyApplication.getInstance().getLoginBean();
        bean.setUserId(userId);
        bean.setTelephone(telephone);
        // The existing bean is fetched, changed and stored back, so its other fields are kept.
        MyApplication.getInstance().setLoginBean(bean);
    }

    /** The intent of the activity `from` started last, checking that it is of class cls. */
    protected static Intent nextIntent(Activity from, Class<?> cls) {
        // Each call takes one started intent off the queue, so a second call for the same start
        // fails with nothing started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the activity `from` started last, checking that it is of class cls. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // setup drives the new activity through creation to resumed and visible, with the intent
        // `from` sent.
        return Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get();
    }

    /** Builds the activity the intent starts, checking that it is of class cls. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap; ButterKnife ignores a second tap until the main looper has run. */
    protected static void click(View view) throws Exception {
        view.performClick();
        // The empty wait is one looper pass, which runs what the tap posted and lets ButterKnife
        // accept the next tap.
        waitUntil(() -> true);
    }

    /** Clicks the item at the position of a list or grid. */
    protected static void clickItem(AdapterView<?> list, int position) {
        // The item view is passed as null and the id equals the position, so listeners that use
        // only the position behave as on a real tap.
        list.performItemClick(null, position, position);
    }

    /** Waits for a toast with the text, then forgets the toasts shown. */
    protected static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting means a later waitToast for the same text waits for a new toast instead of
        // matching this one.
        ShadowToast.reset();
    }

    /** Presses the positive button of the shown v7 AlertDialog. */
    protected static void confirmDialog() throws Exception {
        // Waits until the latest dialog is a v7 AlertDialog that is showing; the final wait runs
        // what the button posted.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    /** The text of the TextView with the id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped with its whole subtree, so only what a user could see
        // is listed, and empty TextViews are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Robolectric's Geocoder keeps its answer per instance; this one answers the city the test set. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static so that setLocation can set it before the app creates any Geocoder.
         */
        static String city;

        @Implementation
        protected static boolean isPresent() {
            // Reporting true lets the app use geocoding at all.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Always returns one address carrying the requested coordinates and the test's city,
            // whatever maxResults asks for.
            Address address = new Address(Locale.CHINA);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setLocality(city);
            List<Address> list = new ArrayList<>();
            list.add(address);
            return list;
        }
    }
}
