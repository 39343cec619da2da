/*
 * A process-wide singleton that records, for each permission name it is given, whether the last
 * reported result was a grant.
 */
package com.peldenia.hzyp.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest result of each runtime permission request it is told about.
 */
public class PermissionsManager {

    private static PermissionsManager instance;
    private final Map<String, Boolean> granted = new HashMap<String, Boolean>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // The loop stops at the shorter of the two arrays, so mismatched lengths cannot index past
        // either one. A later result for the same permission overwrites the earlier one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
