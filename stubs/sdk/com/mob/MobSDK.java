// Stand-in for the Mob SDK entry point (com.mob.MobSDK): keeps the context ShareSDK shares through.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
