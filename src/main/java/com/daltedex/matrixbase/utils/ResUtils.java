/*
 * Looks up Android resource ids by name and reads resource values, always through the application
 * context rather than an activity. Each typed id getter passes a fixed type string to getResId,
 * which asks Resources.getIdentifier to search the app's own package. The value getters go through
 * getResources, which uses BaseUtil.getAppContext. That context must be set before first use, and
 * these getters never see an activity theme.
 */
package com.daltedex.matrixbase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.game.matrix_moneyball.StringDecoder;

public class ResUtils {
    /**
     * These are the type names the typed getters pass to getIdentifier. If a name is not a real
     * resource type, every lookup of that kind returns 0.
     */
    public static final String RESOURCE_TYPE_DRAWABLE = StringDecoder.decode("");
    public static final String IDS = StringDecoder.decode("");
    public static final String STRING = StringDecoder.decode("");
    public static final String LAYOUT = StringDecoder.decode("");
    public static final String COLOR = StringDecoder.decode("");


    public static int getStringId(Context context, String strName) {
        return getResId(context, strName, STRING);
    }

    public static int getLayoutId(Context context, String strName) {
        return getResId(context, strName, LAYOUT);
    }

    public static int getViewId(Context context, String strName) {
        return getResId(context, strName, IDS);
    }

    public static int getDrawableId(Context context, String strName) {
        return getResId(context, strName, RESOURCE_TYPE_DRAWABLE);
    }

    public static int getAnimId(Context context, String strName) {
        return getResId(context, strName, StringDecoder.decode(""));
    }

    public static int getColorId(Context context, String strName) {
        return getResId(context, strName, COLOR);
    }

    public static int getStyleId(Context context, String strName) { return getResId(context, strName, StringDecoder.decode(""));
    }

    /**
     * Returns 0 when no resource with that name and type exists, so callers must check for 0
     * before using the id. A null context falls back to BaseUtil's app context, and any other
     * context is narrowed to its application context. The package comes from ApplicationInfo, so
     * names resolve in the app's own package, not a library's. Each call also logs the package.
     */
    public static int getResId(Context context, String strName, String strType) {
        Context appContext;
        if (context == null) {
            appContext = BaseUtil.getAppContext();
        } else {
            appContext = context.getApplicationContext();
        }
        Resources res = appContext.getResources();
        String pck = appContext.getApplicationInfo().packageName;
        TLog.i(ResUtils.class, StringDecoder.decode("") + pck);
        return res.getIdentifier(strName, strType, pck);
    }

    public static int getColor(int id) {
        // Resources.getColor with a theme argument exists only from API 23 (M), so older devices
        // go through ContextCompat. The theme passed is null, so theme attributes inside color
        // state lists are not resolved.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(id, null) : ContextCompat.getColor(currContext(), id);
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public static Drawable getDrawable(int id, Resources.Theme theme) {
        // The check is strictly greater than LOLLIPOP. API 22 takes the themed call, while API 21
        // and below fall through to getDrawable(id), which drops the theme.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(id, theme);
        }

        return getDrawable(id);
    }

    public static Drawable getDrawable(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getDrawable(id, null);
        } else {
            return ContextCompat.getDrawable(currContext(), id);
        }
    }

    public static Bitmap getBitmap(int id) {
        return BitmapFactory.decodeResource(getResources(), id);
    }

    public static String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    public static String getString(@StringRes int id, Object... args) {
        return getResources().getString(id, args);
    }

    /**
     * Formats a plain Java format string with the default locale and does not read any resource.
     */
    public static String getString(String format, Object... args) {
        return String.format(format, args);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public static int[] getIntArray(int id) {
        return getResources().getIntArray(id);
    }

    private static Context currContext() {
        return BaseUtil.getAppContext();
    }

    public static Resources getResources() {
        return currContext().getResources();
    }
}
