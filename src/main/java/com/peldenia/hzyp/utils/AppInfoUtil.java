/*
 * Small device and package queries: the display width in pixels and whether a package is
 * installed.
 */
package com.peldenia.hzyp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device and installed-app facts.
 */
public class AppInfoUtil {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether the app with this package name is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, and that
            // exception is turned into false. Flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
