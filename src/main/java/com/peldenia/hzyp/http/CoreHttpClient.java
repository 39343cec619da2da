package com.peldenia.hzyp.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POSTs to Constants.BASE_URL + action. Call from the main thread: loopj delivers the
 * result on the thread that created the handler.
 */
public class CoreHttpClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String action, RequestParams params, final HttpCallBackListener listener) {
        client.post(Constants.BASE_URL + action, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                JSONObject json;
                try {
                    json = new JSONObject(content);
                } catch (JSONException | NullPointerException e) {
                    listener.onException();
                    return;
                }
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onRequestFailed();
            }
        });
    }

    /** True when the reply reports success (isSuccessful == 0). */
    public static boolean checkJson(JSONObject json) {
        return json.optInt("isSuccessful") == 0;
    }
}
