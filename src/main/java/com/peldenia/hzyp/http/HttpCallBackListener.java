package com.peldenia.hzyp.http;

import org.json.JSONObject;

/**
 * Result of CoreHttpClient.post, delivered on the main thread.
 */
public interface HttpCallBackListener {

    /** The reply body parsed as a JSON object. */
    void onSuccess(JSONObject json);

    /** Transport failure or an HTTP error status. */
    void onRequestFailed();

    /** The reply could not be read as a JSON object. */
    void onException();
}
