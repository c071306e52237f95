/*
 * Runs SplashAdPresenter.showSplashAd on a fresh Activity with a FrameLayout that already holds
 * one placeholder View, then drains the main looper so all posted work has run. The
 * ISplashListener records its callbacks in order in events. Each test checks both the parent's
 * child count and that sequence.
 */
package com.tool.commercial.ads.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ISplashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdPresenterTest {
    private final List<String> events = new ArrayList<>();

    private final ISplashListener listener = new ISplashListener() {
        @Override public void onPresent() { events.add("present"); }
        @Override public void onError() { events.add("error"); }
        @Override public void onClick() { events.add("click"); }
        @Override public void onSkipOrFinish() { events.add("finish"); }
    };

    private FrameLayout showSplash(int tu, boolean noFill) {
        // No-fill is set before the activity and presenter exist, so even the first request for
        // this space sees it.
        bbase.carrack().setNoFill(tu, noFill);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The placeholder makes the child count meaningful: 1 after success means it was replaced
        // by the splash, and 0 after failure means it was removed with nothing added.
        parent.addView(new View(activity));
        new SplashAdPresenter().showSplashAd(tu, "splashAd", activity, parent, listener);
        // idle runs every task queued on the main looper, so callbacks posted by the presenter
        // have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return parent;
    }

    @Test
    public void splashReplacesTheParentsViewsThenFinishes() {
        FrameLayout parent = showSplash(0, false);

        assertEquals(1, parent.getChildCount());
        assertEquals(List.of("present", "finish"), events);
    }

    @Test
    public void splashWithoutFillFails() {
        FrameLayout parent = showSplash(5, true);

        assertEquals(0, parent.getChildCount());
        assertEquals(List.of("error"), events);
    }
}
