/*
 * Runs one activity-bound UI task without showing a window of its own: a runtime permission
 * request, opening a URL, a download confirmation dialog, or an install-tip dialog. Each static
 * starter puts an integer action code (1, 2, 4 or 5) and one argument into an intent and starts it
 * from the DownloadContext context. Both onCreate and onNewIntent store that intent, register the
 * activity with DownloadContext and call handleIntent, which dispatches on the code. Most branches
 * close the activity through UiUtils.closeActivity, either at once on bad input or from a dialog
 * or permission callback.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.game.matrix_moneyball.StringDecoder;
import com.ss.android.ad.api.callback.PermissionCallback;
import com.ss.android.ad.api.dialog.DialogBuilder;
import com.ss.android.downloadad.api.model.AdModel;
import com.ss.android.downloadlib.core.dialog.InstallTipDialog;
import com.ss.android.downloadlib.core.manager.AdManager;
import com.ss.android.downloadlib.core.DownloadContext;
import com.ss.android.downloadlib.core.AppInfoHolder;
import com.ss.android.downloadlib.util.EventTracker;
import com.ss.android.downloadlib.util.UiUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TTDelegateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Holds the intent still waiting to be handled. handleIntent sets it back to null after
     * dispatching, so one request is not processed twice.
     */
    protected Intent intent = null;

    /**
     * Queues action code 1 with the URL and the permission list. The intent is built even when
     * DownloadContext.getContext() is null, but it is started only when that context is non-null.
     * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is not an
     * activity.
     */
    public static void startPermissionRequest(String url, String[] permissions) {
        Intent intent = new Intent(DownloadContext.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), 1);
        intent.putExtra(StringDecoder.decode(""), url);
        intent.putExtra(StringDecoder.decode(""), permissions);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Queues action code 2 with the URL that openUrl will launch.
     */
    public static void startUrlAction(String url) {
        Intent intent = new Intent(DownloadContext.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), 2);
        intent.putExtra(StringDecoder.decode(""), url);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Queues action code 4 with the ad id that showDownloadDialog looks up in AdManager.
     */
    public static void startDownloadDialog(long adId) {
        Intent intent = new Intent(DownloadContext.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), 4);
        intent.putExtra(StringDecoder.decode(""), adId);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Queues action code 5 with the ad id that showFinishDialog uses for its report event.
     */
    public static void startFinishDialog(long adId) {
        Intent intent = new Intent(DownloadContext.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), 5);
        intent.putExtra(StringDecoder.decode(""), adId);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window alpha to 0 before any work starts, so only the dialog or permission
        // prompt is seen.
        hideWindow();
        intent = getIntent();
        DownloadContext.registerActivity(this);
        handleIntent();
    }

    private void hideWindow() {
        Window window = getWindow(); // 得到当前activity的窗口
        WindowManager.LayoutParams lp = window.getAttributes();// 获取当前activity的属性
        lp.alpha = 0.0f;       // 属性 改为0 全透明
        window.setAttributes(lp); // 设置属性
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets its new request here. The field is replaced as well, because
        // handleIntent reads the field and the previous run left it null.
        setIntent(intent);
        this.intent = intent;
        DownloadContext.registerActivity(this);
        handleIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result on to the same handler that requestPermissions used to
        // start the request.
        DownloadContext.getPermissionHandler().handleResult(this, requestCode, permissions, grantResults);
    }

    protected void handleIntent() {
        if (intent != null) {
            // A missing code reads as 0, which falls to the default branch and closes the
            // activity. Code 3 has no case either.
            int target = intent.getIntExtra(StringDecoder.decode(""), 0);
            switch (target) {
                case 1: {
                    requestPermissions(intent.getStringExtra(StringDecoder.decode("")),
                            intent.getStringArrayExtra(StringDecoder.decode("")));
                    break;
                }
                case 2: {
                    openUrl(intent.getStringExtra(StringDecoder.decode("")));
                    break;
                }
                case 4: {
                    // A missing ad id reads as 0L, and AdManager is then asked for that id.
                    showDownloadDialog(intent.getLongExtra(StringDecoder.decode(""), 0L));
                    break;
                }
                case 5: {
                    showFinishDialog(intent.getLongExtra(StringDecoder.decode(""), 0L));
                    break;
                }
                default: {
                    UiUtils.closeActivity(this);
                    break;
                }
            }
            intent = null;
        }
    }

    private void showFinishDialog(long adId) {
        // The install tip is built from AppInfoHolder's instance, so without one the activity just
        // closes.
        if (AppInfoHolder.getInstance() == null) {
            UiUtils.closeActivity(this);
            return;
        }
        final AdModel adModel = AdManager.getInstance().getAdModel(adId);
        // The report event is sent only when the ad model is found, but the dialog below is shown
        // either way.
        if (adModel != null) {
            DownloadInfo info = com.ss.android.socialbase.downloader.downloader.Downloader.getInstance(DownloadContext.getContext()).getDownloadInfo(adModel.getDownloadId());
            JSONObject extra = new JSONObject();
            try {
                // Time elapsed since the model's timestamp, in milliseconds.
                extra.putOpt(StringDecoder.decode(""), (System.currentTimeMillis()) - adModel.getTimestamp());
                extra.putOpt(StringDecoder.decode(""), adModel.getExtraValue());
                if (info != null) {
                    extra.putOpt(StringDecoder.decode(""), info.getCurBytes());
                    // Progress ratio. A total of 0 gives 0 instead of dividing by zero; 50 of 200
                    // bytes gives 0.25.
                    extra.putOpt(StringDecoder.decode(""), info.getTotalBytes() == 0 ? 0 : (double) info.getCurBytes() / info.getTotalBytes());
                    extra.putOpt(StringDecoder.decode(""), info.getTotalBytes());
                }
            } catch (Exception e) {
                // A JSON failure stops adding fields, but the event is still sent with whatever
                // fields were already added.
                e.printStackTrace();
            }
            com.ss.android.downloadlib.event.AdEventHandler.getInstance().sendEvent(StringDecoder.decode(""), extra, adModel);
        }
        final InstallTipDialog dialog = new InstallTipDialog(this, AppInfoHolder.getInstance());
        dialog.show();
    }

    private void requestPermissions(final String url, String[] permissions) {
        // An empty URL, a null permission array or an empty one closes the activity without asking
        // anything.
        if (TextUtils.isEmpty(url) || permissions == null || permissions.length <= 0) {
            UiUtils.closeActivity(this);
            return;
        }
        PermissionCallback callback = new PermissionCallback() {

            // A weak reference keeps a pending callback from holding the activity alive. If the
            // activity has been collected, closeActivity receives null.
            private WeakReference<Activity> activityRef = new WeakReference<>(TTDelegateActivity.this);

            @Override
            public void onGranted(String permission) {
                EventTracker.trackPermissionGranted(url, permission);
                UiUtils.closeActivity(activityRef.get());
            }

            @Override
            public void onDenied() {
                EventTracker.trackPermissionDenied(url);
                UiUtils.closeActivity(activityRef.get());
            }
        };
        // Runtime permissions exist only from Android 6.0 (M). Below that level, or when the
        // handler throws, the request is reported as denied and the activity closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                DownloadContext.getPermissionHandler().handlePermissionRequest(this, permissions, callback);
            } catch (Exception e) {
                callback.onDenied();
            }
        } else {
            callback.onDenied();
        }
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            UiUtils.closeActivity(this);
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            // The intent action comes from a decoded string. The URL is set as the data and also
            // attached as an extra.
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setData(uri);
            intent.putExtra(StringDecoder.decode(""), url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The activity closes whether or not the launch succeeded, including when no app
            // handles the intent.
            UiUtils.closeActivity(this);
        }
    }

    private void showDownloadDialog(long adId) {
        final AdModel adModel = AdManager.getInstance().getAdModel(adId);
        if (adModel == null) {
            // If no ad model exists for the id, an event is recorded and the activity closes
            // without a dialog.
            UiUtils.recordEvent();
            UiUtils.closeActivity(this);
            return;
        }
        // The dialog is built non-cancelable. Each button callback dismisses it and closes this
        // activity. An empty app name is replaced by a fixed decoded string in the formatted
        // message.
        DownloadContext.getDialogManager().showDialog(
                new DialogBuilder.Builder(this)
                        .setTitle(StringDecoder.decode(""))
                        .setMessage(
                                String.format(StringDecoder.decode(""),
                                        TextUtils.isEmpty(adModel.getAppName()) ? StringDecoder.decode("") : adModel.getAppName()))
                        .setPositiveButton(StringDecoder.decode(""))
                        .setNegativeButton(StringDecoder.decode(""))
                        .setCancelable(false)
                        .setIcon(UiUtils.loadIcon(this, adModel.getIconUrl()))
                        .setCallback(new DialogBuilder.Callback() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // A confirmation hands the model to AdActionHelper.handleConfirm
                                // before the dialog is dismissed.
                                com.ss.android.downloadlib.action.AdActionHelper.handleConfirm(adModel);
                                dialog.dismiss();
                                UiUtils.closeActivity(TTDelegateActivity.this);
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                // A refusal sends an event for the model before the dialog is
                                // dismissed.
                                com.ss.android.downloadlib.event.AdEventHandler.getInstance().sendEvent(StringDecoder.decode(""), adModel);
                                dialog.dismiss();
                                UiUtils.closeActivity(TTDelegateActivity.this);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                UiUtils.closeActivity(TTDelegateActivity.this);
                            }
                        })
                        .setType(2)
                        .build()
        );
        // This event is sent right after the dialog is handed to the dialog manager, before the
        // user answers.
        com.ss.android.downloadlib.event.AdEventHandler.getInstance().sendEvent(StringDecoder.decode(""), adModel);
    }
}
