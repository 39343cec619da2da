// Stand-in for the Bmob cloud SDK entry point (cn.bmob.v3.Bmob): keeps the application context.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context appContext;

    /**
     * The appId is ignored here, unlike the Bmob SDK, which binds requests to that app.
     */
    public static void initialize(Context context, String appId) {
        appContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
