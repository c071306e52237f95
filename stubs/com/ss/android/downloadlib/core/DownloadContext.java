// Stand-in for the download SDK's global context (DownloadContext, the same as obfuscated a.j): the host's context,
// settings and device id set by init(), the activity on top, the permission handler, the dialog manager, and an event
// sender that keeps each event in place of the stats server.
package com.ss.android.downloadlib.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ss.android.ad.api.callback.PermissionCallback;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadContext {
    private static volatile Context context;
    private static volatile JSONObject settings = new JSONObject();
    private static volatile WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static final DeviceInfo DEVICE_INFO = new DeviceInfo();
    private static final PermissionHandler PERMISSION_HANDLER = new PermissionHandler();
    private static final DialogManager DIALOG_MANAGER = new DialogManager();
    private static final EventSender EVENT_SENDER = new EventSender();

    private DownloadContext() {
    }

    /** The host's set-up call. */
    public static void init(Context appContext, JSONObject sdkSettings) {
        context = appContext.getApplicationContext();
        settings = sdkSettings == null ? new JSONObject() : sdkSettings;
        DEVICE_INFO.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Context getContext() {
        return context;
    }

    public static JSONObject getSettings() {
        return settings;
    }

    public static void registerActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public static PermissionHandler getPermissionHandler() {
        return PERMISSION_HANDLER;
    }

    public static DialogManager getDialogManager() {
        return DIALOG_MANAGER;
    }

    public static EventSender getEventSender() {
        return EVENT_SENDER;
    }

    public static DeviceInfo getDeviceInfo() {
        return DEVICE_INFO;
    }

    public static final class DeviceInfo {
        public String deviceId;
    }

    /** Asks for permissions on an activity and answers the callback when the result comes back. */
    public static final class PermissionHandler {
        private static final int REQUEST_CODE = 0x55;
        private PermissionCallback pending;

        public void handlePermissionRequest(Activity activity, String[] permissions, PermissionCallback callback) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    pending = callback;
                    activity.requestPermissions(permissions, REQUEST_CODE);
                    return;
                }
            }
            callback.onGranted(permissions[0]);
        }

        public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            PermissionCallback callback = pending;
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            pending = null;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied();
                    return;
                }
            }
            callback.onGranted(permissions.length > 0 ? permissions[0] : null);
        }
    }

    public static final class EventSender {
        private final List<Event> sent = new CopyOnWriteArrayList<>();

        public List<Event> sent() {
            return sent;
        }

        public void sendEvent(String category, String label, Map<String, String> params, JSONObject extra) {
            sent.add(new Event(category, label, params));
        }
    }

    public static final class Event {
        public final String category;
        public final String label;
        public final Map<String, String> params;

        Event(String category, String label, Map<String, String> params) {
            this.category = category;
            this.label = label;
            this.params = params;
        }
    }
}
