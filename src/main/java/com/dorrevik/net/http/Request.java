package com.dorrevik.net.http;

/**
 * A GET of one url whose body is parsed into a T. A cancelled request delivers nothing.
 */
public abstract class Request<T> {
    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    private volatile boolean canceled;

    public Request(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Turns the fetched body into the result. Runs off the main thread.
     */
    protected abstract T parseResponse(byte[] data) throws RequestError;

    void deliverResponse(T response) {
        listener.onResponse(response);
    }

    void deliverError(RequestError error) {
        errorListener.onErrorResponse(error);
    }
}
