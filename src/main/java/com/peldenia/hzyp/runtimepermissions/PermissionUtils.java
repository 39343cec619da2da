/*
 * Asks Android for a group of runtime permissions at once; the grant results come back to the
 * activity's onRequestPermissionsResult with request code 1.
 */
package com.peldenia.hzyp.runtimepermissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permission requests made through the activity (the result reaches the activity).
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 1;

    public static void requestMorePermission(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
