/*
 * Decides how to act on an ad model that carries an id: pass it straight to eventHelper, show a
 * confirmation dialog first, or open a deep link. Each step is reported through
 * com.ss.android.downloadlib.e.a_2. Existing records are looked up by id in
 * com.ss.android.downloadlib.a.b.d.a(), both as a c model and as an ad-info record. When either
 * record exists, the dialog method replays it through notifyAdStatus instead. The static factories
 * build the default listener and status objects that are passed to i.a next to the caller's own
 * values.
 */
package com.ss.android.downloadlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;
import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.c;
import com.ss.android.a.a.b.d;
import com.ss.android.downloadlib.a.b.e;
import com.ss.android.downloadlib.a.j;
import com.ss.android.downloadlib.f.f;
import com.ss.android.downloadlib.f.i;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAdHandler implements com.ss.android.downloadad.a.b_2 {

    /**
     * Tag used only for the log call in the dialog path.
     */
    private static String logTag = "";
    /**
     * volatile is needed for the double-checked creation in getInstance, so that no thread can see
     * a partly built instance.
     */
    private static volatile DownloadAdHandler instance;
    private h eventHelper;

    private DownloadAdHandler() {
        eventHelper = h.a(j.a());
    }

    /**
     * The first null check avoids taking the lock after creation. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static DownloadAdHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadAdHandler.class) {
                if (instance == null) {
                    instance = new DownloadAdHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null whenever no dialog is built: when a record already exists, when the context is
     * null, when model.a() is empty, or when the notification path is taken. Otherwise it returns
     * the Dialog produced by j.d().b.
     */
    @Override
    public Dialog a(Context context, String url, boolean canShowNotification, @NonNull c model, b authorityState, com.ss.android.a.a.b.a_2 onItemClickListener, d onDismissListener, int operationType) {
        // An id that already has a record is replayed with its stored state rather than run
        // through the flow again.
        if (hasAdRecord(model.d())) {
            notifyAdStatus(model.d());
            return null;
        }
        if (context == null || TextUtils.isEmpty(model.a())) {
            return null;
        }
        eventHelper.a(context, operationType, onDismissListener, model);
        b modelStatus = i.a(new b[]{authorityState, createAdModel()});
        com.ss.android.a.a.b.a_2 defaultListener = i.a(new com.ss.android.a.a.b.a_2[]{onItemClickListener, createDefaultListener()});
        // The single | evaluates the config lookup even when canShowNotification is true. If
        // either condition holds, the model goes straight to eventHelper with the same arguments
        // the dialog's callback a would use.
        if (canShowNotification | j.i().optInt(StringDecoder.decode(""), 0) == 1) {
            eventHelper.a(model.a(), model.d(), 2, modelStatus, defaultListener);
            return null;
        }
        com.ss.android.downloadlib.f.h.a(logTag, StringDecoder.decode("") + model.a(), null);
        // Only callback a makes the eventHelper call. Callbacks b and c only report, and c does
        // not dismiss the dialog.
        Dialog dialog = j.d().b(new com.ss.android.a.a.d.c.a_2(context)
                .a(model.h())
                .b(StringDecoder.decode(""))
                .c(StringDecoder.decode(""))
                .d(StringDecoder.decode(""))
                .a(new com.ss.android.a.a.d.c.b() {
                    @Override
                    public void a(DialogInterface dialog) {
                        eventHelper.a(model.a(), model.d(), 2, modelStatus, defaultListener);
                        com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), model, modelStatus);
                        dialog.dismiss();
                    }

                    @Override
                    public void b(DialogInterface dialog) {
                        com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), model, modelStatus);
                        dialog.dismiss();
                    }

                    @Override
                    public void c(DialogInterface dialog) {
                        com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), model, modelStatus);
                    }
                }).a(0).a());
        // This report is sent as soon as the dialog is built, before any callback fires.
        com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), model, modelStatus);
        return dialog;
    }

    /**
     * The ad-info record is checked before the plain model, so if both exist, adInfo.N() is the
     * one used. Returns false only when neither lookup finds anything for adId.
     */
    @Override
    public boolean a(Context context, long adId, String url, d listener, int scene) {
        com.ss.android.downloadad.a.b.a_2 adInfo = com.ss.android.downloadlib.a.b.d.a().d(adId);
        if (adInfo != null) {
            eventHelper.a(context, scene, listener, adInfo.N());
            return true;
        }
        c model = com.ss.android.downloadlib.a.b.d.a().a(adId);
        if (model != null) {
            eventHelper.a(context, scene, listener, model);
            return true;
        }
        return false;
    }

    /**
     * The model comes from the model store, or from adInfo.N() when only ad info exists; if both
     * are missing, nothing happens. Without ad info, the default status and listener are used;
     * with ad info, the stored values are rebuilt.
     */
    public void notifyAdStatus(long adId) {
        c model = com.ss.android.downloadlib.a.b.d.a().a(adId);
        com.ss.android.downloadad.a.b.a_2 adInfo = com.ss.android.downloadlib.a.b.d.a().d(adId);
        if (model == null && adInfo != null) {
            model = adInfo.N();
        }

        if (model == null) {
            return;
        }

        if (adInfo == null) {
            eventHelper.a(model.a(), adId, 2, createAdModel(), createDefaultListener());
        } else {
            // The status is rebuilt from adInfo.x(), y() and u(), so the replay carries the values
            // stored in the record, not the defaults.
            com.ss.android.downloadad.a.a.b modelStatus = new com.ss.android.downloadad.a.a.b.a_2().a(adInfo.x()).i(adInfo.y()).c(adInfo.u()).a(false).c(StringDecoder.decode("")).d(StringDecoder.decode(
                    "")).e(StringDecoder.decode("")).f(StringDecoder.decode("")).h(StringDecoder.decode("")).a();
            eventHelper.a(model.a(), adId, 2, modelStatus, adInfo.P());
        }

    }

    /**
     * True if either store has an entry for adId.
     */
    public boolean hasAdRecord(long adId) {

        return com.ss.android.downloadlib.a.b.d.a().a(adId) != null || com.ss.android.downloadlib.a.b.d.a().d(adId) != null;
    }

    /**
     * Returns false when b.b.a rejects the link, when the config switch equals 1, or when the
     * check result is not 5. With a model present, a result of 5 also stores a new ad-info record.
     */
    @Override
    public boolean a(Context context, Uri deepLink, c model, b authority, com.ss.android.a.a.b.a_2 onListener) {
        if (!com.ss.android.downloadlib.b.b.a(deepLink)) {
            return false;
        }
        if (j.i().optInt(StringDecoder.decode("")) == 1) {
            return false;
        }
        Context appContext;
        // A null context falls back to j.a(), so later calls always get a non-null context.
        if (context == null) {
            appContext = j.a();
        } else {
            appContext = context;
        }
        String pkgName = com.ss.android.downloadlib.b.b.b(deepLink);
        // Without a model, only the check result decides the return value; nothing is reported or
        // stored.
        if (model == null) {
            if (f.a(appContext, pkgName).a() == 5) return true;
            return false;
        }
        // A caller's listener is kept and gets a(2). Otherwise, a c model with an empty a() takes
        // the link string through b(), and the listener is created with deeplink true.
        if (onListener == null) {
            if (model instanceof com.ss.android.downloadad.a.a.c && TextUtils.isEmpty(model.a())) {
                ((com.ss.android.downloadad.a.a.c) model).b(deepLink.toString());
                onListener = createListener(true);
            } else {
                if (model.a().startsWith(StringDecoder.decode(""))) {
                    onListener = createListener(true);
                } else {
                    onListener = createDefaultListener();
                }

            }
        } else {
            onListener.a(2);
        }
        com.ss.android.downloadlib.a.b.d.a_2 params = new com.ss.android.downloadlib.a.b.d.a_2(model.d(), model, i.a(new b[]{authority, createAdModel()}), onListener);
        if (!TextUtils.isEmpty(pkgName) && model instanceof com.ss.android.downloadad.a.a.c) {
            ((com.ss.android.downloadad.a.a.c) model).a(pkgName);
        }
        // If this branch handles params, the method returns true before any report or check.
        if (i.a(model) && com.ss.android.socialbase.downloader.i.a_2.c().b(StringDecoder.decode("")) == 1) {
            if (com.ss.android.downloadlib.b.a_2.a(params)) {
                return true;
            }
        }
        com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), model, params.c);
        e check = f.a(appContext, pkgName);
        // extra always carries the link string; a failed put is only printed.
        JSONObject extra = new JSONObject();
        try {
            extra.put(StringDecoder.decode(""), deepLink.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On result 5, the new record takes e(2), h(4) and the current time in milliseconds
        // through f, and is added with d.a().a.
        if (check.a() == 5) {
            com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), extra, params);
            j.c().a(appContext, params.b, params.d, params.c, params.b.v());
            com.ss.android.downloadad.a.b.a_2 linkModel = new com.ss.android.downloadad.a.b.a_2(params.b, params.c, params.d);
            if (!TextUtils.isEmpty(pkgName)) {
                linkModel.b(pkgName);
            }
            linkModel.e(2);
            linkModel.f(System.currentTimeMillis());
            linkModel.h(4);
            com.ss.android.downloadlib.a.b.d.a().a(linkModel);
            return true;
        }

        try {
            // On any other result, check.b() is added to extra before the report, and the method
            // returns false.
            extra.put(StringDecoder.decode(""), check.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), extra, params);
        return false;
    }

    public static com.ss.android.a.a.b.a_2 createDefaultListener() {
        return createListener(false);
    }

    /**
     * Both variants share the same builder settings and differ only in b: 2 when deeplink is true,
     * 0 otherwise.
     */
    public static com.ss.android.a.a.b.a_2 createListener(boolean deeplink) {
        com.ss.android.downloadad.a.a.a_2.a_3 onListener = new com.ss.android.downloadad.a.a.a_2.a_3().a(0).a(true).c(false).d(false);
        if (deeplink) {
            onListener.b(2);
        } else {
            onListener.b(0);
        }
        return onListener.a();
    }

    public static b createAdModel() {
        return new com.ss.android.downloadad.a.a.b.a_2().a(StringDecoder.decode("")).b(StringDecoder.decode(""))
                .c(StringDecoder.decode("")).d(StringDecoder.decode(""))
                .e(StringDecoder.decode("")).f(StringDecoder.decode(""))
                .g(StringDecoder.decode("")).h(StringDecoder.decode("")).a(1).a(false).b(true).c(false).a();
    }
}
