/*
 * Places a full-screen loading overlay on an activity's decor view and removes it later; the
 * overlay is a centered 120dp Lottie animation on a colored background. The show methods return
 * the overlay view, and that same view must later be passed to a dismiss method. Each show builds
 * a new overlay, so two shows stack two overlays that need two dismisses.
 */
package com.daltedex.matrixbase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.LottieAnimUtils;
import com.daltedex.matrixbase.utils.ContextUtil;
import com.game.baseutil.ScreenScale;
import com.game.matrix_moneyball.StringDecoder;

public class LoadingViewHelper {
    private static final String TAG = "";

    public static void dismissLoadingView(Activity activity, @Nullable View rootView) {
        TLog.w(TAG, StringDecoder.decode("") + activity + StringDecoder.decode("") + rootView);
        // Nothing is removed when the activity is no longer alive or has no FrameLayout decor
        // view.
        FrameLayout decorView = getDecorView(activity);
        if (decorView != null && rootView != null) {
            decorView.removeView(rootView);
        }
    }

    /**
     * Here activity is used only for the log line, and removal uses the given decor view.
     */
    public static void dismissLoadingView(Activity activity, FrameLayout decorView, @Nullable View rootView) {
        TLog.w(TAG, StringDecoder.decode("") + activity + StringDecoder.decode("") + rootView);
        if (decorView != null && rootView != null) {
            decorView.removeView(rootView);
        }
    }

    public static View createLoadingView(Context context) {
        FrameLayout rootView = new FrameLayout(context);
        LottieAnimationView loadingView = new LottieAnimationView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ScreenScale.dpToPxApp(120F), ScreenScale.dpToPxApp(120F), Gravity.CENTER);
        LottieAnimUtils.startLottieAnim(loadingView, StringDecoder.decode(""), true);
        rootView.addView(loadingView, lp);
        rootView.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        return rootView;
    }

    @Nullable
    public static View showLoadingInView(@Nullable Activity activity) {
        FrameLayout decorView = getDecorView(activity);
        if (decorView == null) {
            return null;
        }
        return showLoadingInView(activity, decorView);
    }

    /**
     * With a null decorView the overlay is still created and returned, but it is never attached,
     * so nothing is shown.
     */
    public static View showLoadingInView(Context context, FrameLayout decorView) {
        View rootView = createLoadingView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (decorView != null) {
            if (rootView.getParent() == null) {
                decorView.addView(rootView, lp);
            }
        }
        return rootView;
    }

    @Nullable
    private static FrameLayout getDecorView(@Nullable Activity activity) {
        // Returns the decor view only when ContextUtil.activityIsAlive accepts the activity, the
        // window exists and its decor view is a FrameLayout. A null result makes
        // showLoadingInView(Activity) return null and makes dismissLoadingView skip removal.
        if (ContextUtil.activityIsAlive(activity) && activity.getWindow() != null && activity.getWindow().getDecorView() instanceof FrameLayout) {
            return (FrameLayout) activity.getWindow().getDecorView();
        }
        return null;
    }
}
