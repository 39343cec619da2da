/*
 * Reads and writes string values in one private SharedPreferences file named by NAME, so a value
 * written from one screen can be read back by another.
 */
package com.peldenia.hzyp.payUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values that must outlive a screen (e.g. the order a WeChat payment belongs to).
 */
public class SharedPreferencesUtils {

    private static final String NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putShareValue(Context context, String key, String value) {
        // apply writes to disk in the background, but getShareValue sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    /** "" when absent. */
    public static String getShareValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
