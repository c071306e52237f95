/*
 * Plays a Lottie animation whose files sit in the app's assets under zipPath. The composition file
 * name is zipPath plus a decoded suffix, and it is loaded asynchronously. When it loads, the view
 * gets the composition, a loop flag and an image delegate that reads each image from assets under
 * zipPath, and playback starts.
 */
package com.daltedex.dialer.base.baseutil;

import android.graphics.BitmapFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.daltedex.base.tplog.TLog;

import com.game.matrix_moneyball.StringDecoder;

import java.io.InputStream;

public class LottieAnimUtils {
    private static final String TAG = "";

    /**
     * A null view returns without loading; isImageFromNet is used only as the loop flag.
     */
    public static void startLottieAnim(LottieAnimationView view, String zipPath, boolean isImageFromNet) {
        if (view == null) {
            return;
        }


        String jsonPath = zipPath + StringDecoder.decode("");
        LottieComposition.Factory.fromAssetFileName(BaseUtil.getAppContext(), jsonPath, composition -> {
            // A null composition, for example a failed load, leaves the view untouched and nothing
            // plays.
            if (composition == null) {
                return;
            }

            view.setComposition(composition);
            view.loop(isImageFromNet);

            view.setImageAssetDelegate(asset -> {
                try {
                    TLog.i(TAG, StringDecoder.decode("") + Thread.currentThread().getName());
                    // try-with-resources closes the asset stream after decoding. Any failure is
                    // logged and that image resolves to null.
                    try (InputStream inputStream = BaseUtil.getAppContext().getAssets().open(zipPath + StringDecoder.decode("") + asset.getFileName())) {
                        return BitmapFactory.decodeStream(inputStream);
                    }
                } catch (Exception e) {
                    TLog.e(TAG, StringDecoder.decode("") + e.getMessage());
                    TLog.printStackTrace(e);
                    return null;
                }
            });
            view.playAnimation();
        });
    }

    /**
     * Convenience overload that plays once without looping.
     */
    public static void startLottieAnim(LottieAnimationView view, String zipPath) {
        startLottieAnim(view, zipPath, false);
    }
}
