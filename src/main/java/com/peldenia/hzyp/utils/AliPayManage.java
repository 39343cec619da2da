/*
 * Starts an Alipay payment on a new background thread, because PayTask.payV2 blocks until the user
 * finishes. It then sends the raw result map to the caller's handler, which receives it on the
 * handler's thread; PayResult can read that map.
 */
package com.peldenia.hzyp.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs the Alipay payment off the main thread and posts the result map to the handler.
 */
public class AliPayManage {

    /** what of the result message; obj is the Map<String, String> from PayTask.payV2. */
    public static final int SDK_PAY_FLAG = 1;

    public static void alipay(final Activity activity, final Handler handler, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // The true argument asks the SDK to show its loading indicator while the payment
                // runs.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
