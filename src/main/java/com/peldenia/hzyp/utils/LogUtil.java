/*
 * Thin wrappers that pass the tag and message straight to android.util.Log at debug, error and
 * info level.
 */
package com.peldenia.hzyp.utils;

import android.util.Log;

/**
 * Logging in one place.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
