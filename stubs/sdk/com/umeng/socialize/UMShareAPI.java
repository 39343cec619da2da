// Stand-in for Umeng social's API (com.umeng.socialize.UMShareAPI). No WeChat here: getPlatformInfo calls
// onStart, then onError(platform, 0, "WeChat sign-in is not available"), on the main looper.
// Test hook: UMShareAPI.setTestProfile(Map<String,String>) gives it a profile (keys such as unionid,
// profile_image_url, screen_name); later calls then answer onComplete(platform, 2, profile).
// setTestProfile(null) restores the error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> testProfile;

    public static void setTestProfile(Map<String, String> profile) {
        testProfile = profile;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = testProfile == null ? null : new HashMap<>(testProfile);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile != null) {
                    listener.onComplete(platform, 2, profile);
                } else {
                    listener.onError(platform, 0, new Throwable("WeChat sign-in is not available"));
                }
            }
        });
    }

    /**
     * Does nothing here, while Umeng's onActivityResult hands the result back to the platform to
     * finish sign-in or sharing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
