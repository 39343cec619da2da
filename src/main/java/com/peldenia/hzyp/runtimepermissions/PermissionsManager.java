package com.peldenia.hzyp.runtimepermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands permission results to whoever registered to wait for them.
 */
public class PermissionsManager {

    /** Told about each permission of a result. */
    public interface Listener {
        void onResult(String permission, int grantResult);
    }

    private static PermissionsManager instance;
    private final List<Listener> listeners = new ArrayList<Listener>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (Listener listener : listeners) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                listener.onResult(permissions[i], grantResults[i]);
            }
        }
    }
}
