/*
 * Stand-in for the HTTP client library's string callback (OkGo's StringCallback). Both methods run
 * on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** Any HTTP answer, whatever its status; the body is in response.body(). */
    public abstract void onSuccess(Response<String> response);

    /** The request failed (no answer or an unreadable body); does nothing by default. */
    public void onError(Response<String> response) {
    }
}
