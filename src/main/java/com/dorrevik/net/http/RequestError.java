package com.dorrevik.net.http;

/**
 * Why a request gave no result: the fetch failed, the server answered other than 2xx, or the body
 * could not be parsed.
 */
public class RequestError extends Exception {

    public RequestError(String message) {
        super(message);
    }

    public RequestError(Throwable cause) {
        super(cause);
    }
}
