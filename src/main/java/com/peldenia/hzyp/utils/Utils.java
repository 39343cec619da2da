/*
 * Converts dp to pixels for the current screen, forwards the installed-package check to
 * AppInfoUtil, and opens an app's store page.
 */
package com.peldenia.hzyp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Unit conversion and app-store helpers.
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
        // example, 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isAvilible(Context context, String packageName) {
        return AppInfoUtil.isAvilible(context, packageName);
    }

    /** Opens appPackage's page in the market app marketPackage (any market when empty). */
    public static void launchAppDetail(Context context, String appPackage, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        // NEW_TASK lets this call work with a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
