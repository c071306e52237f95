package com.daltedex.dialer.base.baseutil;

import android.graphics.BitmapFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.e_2;
import com.daltedex.base.tplog.TLog;

import com.game.matrix_moneyball.StringDecoder;

import java.io.InputStream;

public class LottieAnimUtils {
    private static final String TAG = "";

    public static void startLottieAnim(LottieAnimationView view, String zipPath, boolean isImageFromNet) {
        if (view == null) {
            return;
        }


        String jsonPath = zipPath + StringDecoder.decode("");
        e_2.a_2.a(BaseUtil.getAppContext(), jsonPath, composition -> {
            if (composition == null) {
                return;
            }

            view.setComposition(composition);
            view.b(isImageFromNet);

            view.setImageAssetDelegate(asset -> {
                try {
                    TLog.i(TAG, StringDecoder.decode("") + Thread.currentThread().getName());
                    InputStream inputStream = BaseUtil.getAppContext().getAssets().open(zipPath + StringDecoder.decode("") + asset.b());
                    return BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    TLog.e(TAG, StringDecoder.decode("") + e.getMessage());
                    TLog.printStackTrace(e);
                    return null;
                }
            });
            view.b();
        });
    }

    public static void startLottieAnim(LottieAnimationView view, String zipPath) {
        startLottieAnim(view, zipPath, false);
    }
}
