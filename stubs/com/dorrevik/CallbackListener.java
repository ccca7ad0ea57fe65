// Stand-in for the channel SDK's sign-in and payment service (no registry serves it).
package com.dorrevik;

public interface CallbackListener<T> {
    void callback(int status, T data);
}
