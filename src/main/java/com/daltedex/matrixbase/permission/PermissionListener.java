/*
 * Receives the answers to a permission request.
 */
package com.daltedex.matrixbase.permission;

import java.util.List;

/**
 * The answers to a runtime permission request: one call per permission, then one for the whole.
 */
public interface PermissionListener {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    /**
     * Called last, once per request, with every asked permission in one of the two lists.
     */
    void onRequestComplete(List<String> grantedPermissions, List<String> deniedPermissions);
}
