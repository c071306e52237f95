/*
 * Asks the user for the permissions named in its intent and passes the answers, under the intent's
 * request id, to PermissionUtil.onResult, then finishes.
 */
package com.daltedex.matrixbase.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * A see-through screen that asks the user for PermissionUtil's permissions and hands the answers
 * back.
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Asking only on the first creation keeps a recreated screen from asking twice.
            requestPermissions(getIntent().getStringArrayExtra(PermissionUtil.EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A missing id reads as 0, which never matches a pending request because PermissionUtil's
        // ids start at 1.
        PermissionUtil.onResult(getIntent().getIntExtra(PermissionUtil.EXTRA_REQUEST_ID, 0), permissions, grantResults);
        finish();
    }
}
