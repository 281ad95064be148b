/*
 * Stand-in for the HTTP client library's string callback (obfuscated as com.c.a.c.e). Both
 * methods run on the main thread.
 */
package com.c.a.c;

import com.c.a.j.f;

public abstract class e {

    /** Any HTTP answer, whatever its status; the body is in response.e(). */
    public abstract void a(f<String> response);

    /** The request failed (no answer or an unreadable body); does nothing by default. */
    public void b(f<String> response) {
    }
}
