/*
 * Runs each request's fetch and parse on a fixed pool of worker threads, then posts the outcome to
 * the main thread through a Handler on the main Looper. add submits a task that calls fetch, hands
 * the bytes to the request's parseResponse, and passes the result or the RequestError to deliver.
 * Cancellation is checked before the fetch and again on the main thread just before a listener
 * runs, so a request cancelled mid-flight delivers nothing.
 */
package com.dorrevik.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches and parses each added request on a worker thread and delivers the result or the error
 * on the main thread, unless the request was cancelled by then.
 */
public class RequestQueue {
    /**
     * At most four requests fetch at once; further adds wait in the executor's queue.
     */
    private static final int THREADS = 4;
    /**
     * Applied to both connect and read, so a stalled server ends in an IOException that fetch
     * turns into a RequestError.
     */
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                // result stays null when parsing throws; a non-null error makes deliver pick the
                // error listener.
                T result = null;
                RequestError error = null;
                try {
                    result = request.parseResponse(fetch(request.getUrl()));
                } catch (RequestError e) {
                    error = e;
                }
                deliver(request, result, error);
            }
        });
        return request;
    }

    private <T> void deliver(final Request<T> request, final T result, final RequestError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (error == null) {
                    request.deliverResponse(result);
                } else {
                    request.deliverError(error);
                }
            }
        });
    }

    private static byte[] fetch(String url) throws RequestError {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int status = conn.getResponseCode();
            // Integer division keeps only the hundreds digit: 204 / 100 is 2 and passes, 304 / 100
            // is 3 and is rejected.
            if (status / 100 != 2) {
                throw new RequestError("HTTP " + status + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RequestError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
