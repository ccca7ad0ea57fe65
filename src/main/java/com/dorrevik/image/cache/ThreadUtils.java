/*
 * Guards main-thread-only code: throwIfNotOnMainThread compares the caller's Looper with the main
 * Looper and throws otherwise.
 */
package com.dorrevik.image.cache;

import android.os.Looper;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
