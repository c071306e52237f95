/*
 * Computes a UI scale factor once, from a static initializer, and keeps it with the screen pixel
 * size in static fields. initScale starts from 1.0 and, on XHIGH and XXHIGH displays, replaces it
 * with the ratio of measured pixel density to a reference density. It then applies fixed values
 * for specific device models and multiplies by a user preference. The dp conversion helpers are
 * separate and use the system density, not this factor.
 */
package com.game.baseutil;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.matrix_moneyball.StringDecoder;

public class ScreenScale {

    private static float scale;

    private static int screenWidth;
    private static int screenHeight;

    public final static String scalePrefKey = StringDecoder.decode("");

    public static int designWidth = 360;
    public static int designHeight = 640;

    /**
     * Lower-cased with Locale.US so model comparisons don't change with the default locale.
     */
    public static final String deviceModel = Build.MODEL.toLowerCase(java.util.Locale.US);

    public static int dimenResToPx(int res) {
        // getDimension returns pixels as a float, and the cast truncates them.
        return (int)BaseUtil.getAppContext().getResources().getDimension(res);
    }

    static {
        // Runs on first use of the class, so BaseUtil.getAppContext must already return a context
        // by then.
        initScale();
    }

    // Derives a UI scale factor from the display metrics, device model overrides and the user's preference.
    public static void initScale() {
        // Reset first so that calling initScale again does not compound the preference multiplier.
        scale = 1.0f;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)BaseUtil.getAppContext().getSystemService(StringDecoder.decode(""));
        wm.getDefaultDisplay().getMetrics(metrics);
        float xdpi = metrics.xdpi, ydpi = metrics.ydpi;
        int width = metrics.widthPixels, height = metrics.heightPixels;
        screenWidth = width;
        screenHeight = height;
        int screenDiagonal = (int)Math.pow(Math.pow(width, 2) + Math.pow(height, 2), 0.5);
        double physicalWidth = width / (double)xdpi, physicalHeight = height / (double)ydpi;
        float physicalDiagonal = (float)Math.pow(Math.pow(physicalWidth, 2) + Math.pow(physicalHeight, 2), 0.5);
        // Diagonal pixels divided by diagonal inches, i.e. pixels per inch along the diagonal; for
        // 1080x1920 with xdpi and ydpi both 440, it is 2202.9 / 5.007 = 440.
        double pixelDiagonal = Math.pow((Math.pow(width, 2) + Math.pow(height, 2)) / (Math.pow(physicalWidth, 2) + Math.pow(physicalHeight, 2)), 0.5);

        if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            // XXHIGH is measured against 440 rather than its own 480, and XHIGH against 320. A
            // pixelDiagonal of 470 on XXHIGH gives 1.068, while 500 gives 1.136, which is outside
            // 0.9 to 1.12, so scale falls back to 1.0.
            scale = (float)(pixelDiagonal / (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH ? 440 : metrics.densityDpi));
            if (scale < 0.9 || scale > 1.12) {
                scale = 1.0f;
            }
        }

        // Logging comes before the model overrides, so it records the metric-based factor.
        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + deviceModel);
        TLog.i(StringDecoder.decode(""),
                String.format(StringDecoder.decode(""),
                        xdpi, ydpi, width, height, screenDiagonal, physicalWidth, physicalHeight, physicalDiagonal, pixelDiagonal, metrics.densityDpi, scale));

        // The model checks run in order, and later matches overwrite earlier ones; they ignore the
        // metric result.
        if (deviceModel.equals(StringDecoder.decode("")) || deviceModel.startsWith(StringDecoder.decode("")) || deviceModel.equals(StringDecoder.decode("")) || deviceModel.equals(StringDecoder.decode("")) || deviceModel.equals(StringDecoder.decode("")) || deviceModel.equals(StringDecoder.decode(""))) {
            scale = 1.07f;
        }

        if (deviceModel.startsWith(StringDecoder.decode(""))){
            scale = 1.07f;
        }

        if (deviceModel.equals(StringDecoder.decode(""))){
            scale = 1.2f;
        }

        if (deviceModel.equals(StringDecoder.decode(""))){
            scale = 0.93f;
        }

        int adjust = PrefUtil.getKeyInt(scalePrefKey, 0);
        // The preference multiplies the factor: -1 by 0.9, 1 by 1.1 and 2 by 1.2, while 0 (the
        // default) or any other value leaves it unchanged. A model at 1.07 with preference 2 ends
        // at 1.284.
        if (adjust == -1) {
            scale *= 0.9;
        } else if (adjust == 1) {
            scale *= 1.1;
        } else if (adjust == 2) {
            scale *= 1.2;
        }
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for non-negative values: 10dp at density
        // 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPxApp(float dp) {
        final float scale = BaseUtil.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dipToPx(int dip) {
        // applyDimension returns a float that the cast truncates, so this can be one below
        // dpToPxApp: 10 at density 2.75 gives 27 instead of 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, BaseUtil.getAppContext().getResources().getDisplayMetrics());
    }

}
