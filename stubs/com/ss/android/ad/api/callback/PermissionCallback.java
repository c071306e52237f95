// Stand-in for the ad SDK's PermissionCallback.
package com.ss.android.ad.api.callback;

public interface PermissionCallback {
    void onGranted(String permission);

    void onDenied();
}
