/*
 * Sends form-encoded POSTs to the app server and turns each reply into one of three callbacks on
 * an HttpCallBackListener: a parsed JSON object, a request failure or an unreadable body. Each
 * call builds its own loopj response handler and keeps it in a shared static set until loopj
 * reports the request finished. Every call goes through one static AsyncHttpClient shared by all
 * callers.
 */
package com.peldenia.hzyp.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Form POSTs to Constants.BASE_URL + action. Call from the main thread: loopj delivers the
 * result on the thread that created the handler.
 */
public class CoreHttpClient {

    /**
     * One client is shared by every post call in the process.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /** loopj holds a response handler only weakly; kept here until its reply is delivered. */
    private static final Set<AsyncHttpResponseHandler> pending = new HashSet<>();

    public static void post(String action, RequestParams params, final HttpCallBackListener listener) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                JSONObject json;
                // A body that is not a JSON object is reported through onException and never
                // reaches onSuccess; this includes a null body, which makes the constructor throw
                // NullPointerException.
                try {
                    json = new JSONObject(content);
                } catch (JSONException | NullPointerException e) {
                    listener.onException();
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the listener is
                // not mistaken for a parse failure.
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onRequestFailed();
            }

            @Override
            public void onFinish() {
                // onFinish runs after either onSuccess or onFailure, so removing the handler here
                // releases it only once its reply has been delivered.
                pending.remove(this);
            }
        };
        // The handler is added before the post, so it is already held strongly when loopj starts
        // the request.
        pending.add(handler);
        client.post(Constants.BASE_URL + action, params, handler);
    }

    /** True when the reply reports success (isSuccessful == 0). */
    public static boolean checkJson(JSONObject json) {
        return json.optInt("isSuccessful") == 0;
    }
}
