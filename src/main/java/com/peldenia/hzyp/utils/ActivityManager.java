/*
 * A process-wide singleton that keeps a stack of the activities currently alive, so code anywhere
 * can finish the screens of a given class.
 */
package com.peldenia.hzyp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of live activities (BaseActivity adds and removes itself).
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live instance of cls. */
    public void finishActivity(Class<?> cls) {
        // The loop iterates over a copy, because removing from the stack while iterating over it
        // directly would throw ConcurrentModificationException.
        List<Activity> copy = new ArrayList<Activity>(activities);
        for (Activity activity : copy) {
            // Only the exact class matches; an instance of a subclass of cls is left running.
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
