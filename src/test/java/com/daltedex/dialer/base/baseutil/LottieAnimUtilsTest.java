/*
 * Loads a Lottie animation from the test assets through LottieAnimUtils, then checks that the
 * composition arrives and that playback starts.
 */
package com.daltedex.dialer.base.baseutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LottieAnimUtilsTest {

    @Test
    public void loadsTheAnimationFromAssetsAndPlaysItLooping() throws InterruptedException {
        // Installs a BaseUtil adapter with the application context and no interceptor before any
        // utility runs.
        TestAdapter.install(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LottieAnimationView view = new LottieAnimationView(activity);
        activity.setContentView(view);
        final boolean[] started = {false};
        // The listener is added before the start call, so the start event cannot be missed.
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                started[0] = true;
            }
        });

        LottieAnimUtils.startLottieAnim(view, "base_loading/loading.json", true);
        // The composition is parsed off the main thread, so the loop sleeps and drains the main
        // looper up to 100 times, about two seconds, until the composition is set.
        for (int i = 0; i < 100 && view.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // 120 is the width the test expects from this asset. A null composition here means the
        // load took longer than the loop allowed.
        assertEquals(120, view.getComposition().getBounds().width());
        assertTrue(started[0]);
    }
}
