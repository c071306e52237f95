/*
 * Checks the splash ad shown when the game comes back to the foreground. The first test launches
 * the game, sends it to the background through Instrumentation, moves the stored last_back_time
 * back by Controller.getSplashAdInterval() seconds and brings the game back. It then expects
 * StartupCommercialActivity to start, place one ad view, relaunch TPDTabActivity, finish, and post
 * EVENT_SPLASH_FINISHED exactly once. The second test reaches the splash listener held by
 * SplashAdPresenter through reflection and fires a click, then checks that the game starts only
 * after the activity is restarted and resumed.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.startup.StartupCommercialActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.eldedor.android.mediation.api.ISplashListener;
import com.game.matrix_moneyball.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tool.commercial.ads.presenter.SplashAdPresenter;
import com.tool.controller.Controller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Issue 7: leaving the game and coming back after the splash interval shows the splash ad, then the game. */
@RunWith(RobolectricTestRunner.class)
public class SplashOnReturnTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final StartRunner mRunner = new StartRunner();

    @Before
    @After
    public void fresh() {
        mRunner.fresh();
    }

    @Test
    public void returnAfterTheIntervalShowsTheSplashThenTheGame() throws Exception {
        StartRunner.registerStandIns();
        StandInServer.start();
        TPDTabActivity game = mRunner.launch();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause then stop sends the game to the background, which stores the last_back_time read
        // below.
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnStop(game);
        // The real sleep and settle let background work finish before last_back_time is read.
        Thread.sleep(1500);
        StartRunner.settle();
        long backTime = PrefUtil.getKeyLong("last_back_time", 0L);
        assertTrue(backTime > 0);
        // The interval is in seconds, so it is multiplied by 1000. An interval of 30, for example,
        // moves the stored time 30000 ms earlier, which makes the absence look a full interval
        // long.
        PrefUtil.setKey("last_back_time", backTime - Controller.getSplashAdInterval() * 1000L);

        // Restart, start and resume, in that order, bring the game back to the foreground, and the
        // splash start is checked right after resume.
        instrumentation.callActivityOnRestart(game);
        instrumentation.callActivityOnStart(game);
        instrumentation.callActivityOnResume(game);
        Intent splash = shadowOf(mApp).getNextStartedActivity();
        assertEquals(StartupCommercialActivity.class.getName(), splash.getComponent().getClassName());

        List<Object> finished = new ArrayList<>();
        // The observer is added before the splash is built so the finished event cannot be missed.
        // observeForever needs no lifecycle owner.
        LiveEventBus.get("EVENT_SPLASH_FINISHED").observeForever(finished::add);
        ActivityController<StartupCommercialActivity> controller =
                Robolectric.buildActivity(StartupCommercialActivity.class, splash).setup();
        ViewGroup container = controller.get().findViewById(R.id.content_container);
        // The one child in content_container is the ad view the splash placed.
        assertEquals(1, container.getChildCount());
        StartRunner.settle();

        Intent back = shadowOf(mApp).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        StartRunner.settle();
        // The event is counted only after destroy and another settle, and it must have arrived
        // exactly once.
        assertEquals(1, finished.size());
    }

    /** Issue 20: a tap on the splash ad opens the ad's page; the game comes only on the return from it. */
    @Test
    public void aTappedSplashWaitsForTheReturnFromTheAdsPage() throws Exception {
        // Built without an intent and only as far as resume, so the test drives the click itself.
        ActivityController<StartupCommercialActivity> controller =
                Robolectric.buildActivity(StartupCommercialActivity.class).create().start().resume();
        // Reflection reads the activity's private splashAdPresenter and that presenter's private
        // splashListener, and the cast line calls onClick on the listener the way a tap on the ad
        // would.
        Field presenter = StartupCommercialActivity.class.getDeclaredField("splashAdPresenter");
        Field listener = SplashAdPresenter.class.getDeclaredField("splashListener");
        presenter.setAccessible(true);
        listener.setAccessible(true);
        ((ISplashListener) listener.get(presenter.get(controller.get()))).onClick();
        controller.pause().stop();
        StartRunner.settle();
        // While the ad's page is in front, the splash stays paused and stopped and nothing is
        // started.
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // Restart and resume model the return from the ad's page, and only then does the game
        // start.
        controller.restart().resume();
        assertEquals(TPDTabActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
