/*
 * Stand-in for the HTTP client library's response holder (obfuscated as com.c.a.j.f); an empty
 * one has a null body.
 */
package com.c.a.j;

public class f<T> {

    private T body;

    public f() {
    }

    public f(T body) {
        this.body = body;
    }

    /** The body, or null. */
    public T e() {
        return body;
    }
}
