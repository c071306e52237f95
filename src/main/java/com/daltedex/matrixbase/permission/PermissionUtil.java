/*
 * Requests runtime permissions on behalf of callers that have no activity of their own.
 * requestPermission checks every permission against the application context. When all are held, it
 * answers the listener at once on the calling thread. Otherwise it files the listener under a new
 * id and starts PermissionActivity, which later calls onResult with that id. deliver is the one
 * path that calls the listener: one granted or denied call per permission, then onRequestComplete.
 */
package com.daltedex.matrixbase.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission requests without an activity of the caller's: permissions already held are
 * answered at once; otherwise PermissionActivity asks the user and hands the answers back.
 */
public class PermissionUtil {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_REQUEST_ID = "request_id";
    /**
     * incrementAndGet makes the first id 1, so an id of 0 never matches a request.
     */
    private static final AtomicInteger sNextId = new AtomicInteger();
    /**
     * A concurrent map, because requests may be added on one thread while results are taken on the
     * main thread.
     */
    private static final Map<Integer, PermissionListener> sPending = new ConcurrentHashMap<>();

    public static void requestPermission(String[] permissions, PermissionListener listener) {
        Context context = BaseUtil.getAppContext();
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
            // An empty permission array leaves allGranted true, so the listener gets
            // onRequestComplete with two empty lists and no screen opens.
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            deliver(listener, permissions, results);
            return;
        }
        int id = sNextId.incrementAndGet();
        sPending.put(id, listener);
        Intent intent = new Intent(context, PermissionActivity.class);
        // All permissions are passed on, including those already held, and each is answered again
        // from the dialog's results.
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_REQUEST_ID, id);
        // The application context is not an activity, so starting an activity from it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void onResult(int requestId, String[] permissions, int[] results) {
        // remove() means each listener is answered at most once, and an unknown id is ignored.
        PermissionListener listener = sPending.remove(requestId);
        if (listener != null) {
            deliver(listener, permissions, results);
        }
    }

    private static void deliver(PermissionListener listener, String[] permissions, int[] results) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied; for example, permissions [A,
            // B] with results [GRANTED] grant A and deny B.
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
                listener.onPermissionGranted(permissions[i]);
            } else {
                denied.add(permissions[i]);
                listener.onPermissionDenied(permissions[i]);
            }
        }
        listener.onRequestComplete(granted, denied);
    }
}
