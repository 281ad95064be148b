/*
 * Stand-in for the HTTP client library's GET request (obfuscated as com.c.a.k.a): collects
 * headers and query parameters, then runs the call with OkHttp on a background thread and
 * answers on the main thread. When the system property "stub.server" is set (e.g.
 * http://127.0.0.1:PORT), it replaces scheme, host and port of the URL.
 */
package com.c.a.k;

import android.os.Handler;
import android.os.Looper;

import com.c.a.b_2;
import com.c.a.c.e;
import com.c.a.j.f;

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
import okhttp3.Response;

public class a<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    public a(String url) {
        this.url = url;
    }

    /** Sets a header. */
    public a<T> a(String name, String value) {
        headers.set(name, value);
        return this;
    }

    /** Adds a query parameter; with no flag or true it replaces earlier values of the key. */
    public a<T> a(String key, String value, boolean... replace) {
        List<String> values = params.get(key);
        if (values == null || replace.length == 0 || replace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return this;
    }

    public a<T> a(String key, int value, boolean... replace) {
        return a(key, String.valueOf(value), replace);
    }

    /** Runs the request; callback.a gets any HTTP answer, callback.b a failure. */
    public void b(final e callback) {
        Request request;
        try {
            request = new Request.Builder().url(target()).headers(headers.build()).get().build();
        } catch (IllegalArgumentException ex) {
            MAIN.post(() -> callback.b(new f<String>()));
            return;
        }
        b_2.a().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                MAIN.post(() -> callback.b(new f<String>()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    MAIN.post(() -> callback.a(new f<>(body)));
                } catch (IOException ex) {
                    MAIN.post(() -> callback.b(new f<String>()));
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
