/*
 * Stand-in for the HTTP client library's response holder (OkGo's Response); an empty one has a
 * null body.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private T body;

    public Response() {
    }

    public Response(T body) {
        this.body = body;
    }

    /** The body, or null. */
    public T body() {
        return body;
    }
}
