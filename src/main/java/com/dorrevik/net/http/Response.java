package com.dorrevik.net.http;

/**
 * The listeners a request delivers to, on the main thread.
 */
public final class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
