// Stand-in for the channel SDK's sign-in and payment service (no registry serves it).
package com.dorrevik;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutError(String message);
}
