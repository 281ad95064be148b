/*
 * Stand-in for the entry point of the app's HTTP client library (obfuscated as com.c.a.b_2):
 * b_2.a(url) starts a GET request, b_2.a().a(app) initialises the shared client. The work is
 * handed to OkHttp.
 */
package com.c.a;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private OkHttpClient client;

    public static b_2 a() {
        return INSTANCE;
    }

    /** Starts a GET request for url. */
    public static <T> com.c.a.k.a<T> a(String url) {
        return new com.c.a.k.a<>(url);
    }

    /** Creates the shared OkHttp client; called once by the Application. */
    public b_2 a(Application application) {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        return this;
    }

    public synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
