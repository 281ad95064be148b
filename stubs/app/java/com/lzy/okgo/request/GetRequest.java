/*
 * Stand-in for the HTTP client library's GET request (OkGo's GetRequest): collects
 * headers and query parameters, then runs the call with OkHttp on a background thread and
 * answers on the main thread. When the system property "stub.server" is set (e.g.
 * http://127.0.0.1:PORT), it replaces scheme, host and port of the URL.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    /** Sets a header. */
    public GetRequest<T> headers(String name, String value) {
        headers.set(name, value);
        return this;
    }

    /** Adds a query parameter; with no flag or true it replaces earlier values of the key. */
    public GetRequest<T> params(String key, String value, boolean... replace) {
        List<String> values = params.get(key);
        if (values == null || replace.length == 0 || replace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return this;
    }

    public GetRequest<T> params(String key, int value, boolean... replace) {
        return params(key, String.valueOf(value), replace);
    }

    /** Runs the request; callback.onSuccess gets any HTTP answer, callback.onError a failure. */
    public void execute(final StringCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(target()).headers(headers.build()).get().build();
        } catch (IllegalArgumentException ex) {
            MAIN.post(() -> callback.onError(new Response<String>()));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                MAIN.post(() -> callback.onError(new Response<String>()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    final String body = response.body().string();
                    MAIN.post(() -> callback.onSuccess(new Response<>(body)));
                } catch (IOException ex) {
                    MAIN.post(() -> callback.onError(new Response<String>()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private HttpUrl target() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        String stub = System.getProperty("stub.server");
        if (stub != null && !stub.isEmpty()) {
            HttpUrl base = HttpUrl.get(stub);
            builder.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        for (Map.Entry<String, List<String>> p : params.entrySet()) {
            for (String v : p.getValue()) {
                builder.addQueryParameter(p.getKey(), v);
            }
        }
        return builder.build();
    }
}
