/*
 * Exercises the mediation wrapper's popups. ActivityPopup requests and shows at activity lifecycle
 * triggers, ResumePopup shows when the app comes back from the background, and interceptors
 * observe or veto impressions. Popups observe the shared MediationWrapper.lifecycle, and every
 * callback and listener appends a line to events, so each test asserts the exact order of results.
 * Before each test the lifecycle's activity count is reset to zero by reflection. After each test
 * all observers are removed, so no popup reacts to a later test's activities.
 */
package com.eldedor.android.mediation.wrapper;

import static com.daltedex.usage.TestRecords.appRecords;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.lifecycle.Lifecycle;

import com.eldedor.android.mediation.wrapper.interceptors.CompositeInterceptor;
import com.eldedor.android.mediation.wrapper.interceptors.NetworkInterceptor;
import com.daltedex.usage.UsageRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    /**
     * Holds the ordered log of callback and listener calls. JUnit makes a new instance per test
     * method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Returns a callback that logs its name followed by "ok" or "failed", which tells request and
     * show outcomes apart in events.
     */
    private SimpleCallback callback(final String name) {
        return new SimpleCallback() {
            @Override
            public void onSuccess() {
                events.add(name + " ok");
            }

            @Override
            public void onFailed() {
                events.add(name + " failed");
            }
        };
    }

    /**
     * Applies the ad space and the four logging callbacks to either builder type. Each test uses
     * its own space, 501 to 506.
     */
    private ActivityPopup.Builder builder(ActivityPopup.Builder builder, int space) {
        return builder.adSpace(space)
                .requestCallback(callback("request"))
                .showCallback(callback("show"))
                .clickListener(() -> events.add("click"))
                .closeListener(() -> events.add("close"));
    }

    @Before
    public void registerLifecycle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediationWrapper.context = app;
        // The application registers the one lifecycle for every test's app: start from no activity.
        java.lang.reflect.Field count = PopupLifecycle.class.getDeclaredField("mActivityCount");
        count.setAccessible(true);
        count.setInt(MediationWrapper.lifecycle, 0);
    }

    @After
    public void dropPopups() {
        // Removes every observer, including popups built by go in this test.
        MediationWrapper.lifecycle.deleteObservers();
    }

    @Test
    public void anActivityPopupRequestsAtItsRequestEventAndShowsAtItsShowTrigger() {
        builder(new ActivityPopup.Builder(), 501)
                .requestTrigger(new ActivityPopup.Trigger(Activity.class, Lifecycle.Event.ON_RESUME, 0))
                .showTrigger(new ActivityPopup.Trigger(Activity.class, Lifecycle.Event.ON_PAUSE, 0))
                .build().go();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // setup runs create, start and resume, so the ON_RESUME request fires and succeeds while
        // the ON_PAUSE show trigger has not yet come.
        assertEquals(Arrays.asList("request ok"), events);
        controller.pause().stop().destroy();

        // The pause fires the show, and the expected order has click and close logged before show
        // ok.
        assertEquals(Arrays.asList("request ok", "click", "close", "show ok"), events);
    }

    @Test
    public void aShowTriggerBeforeAnyRequestShowsNothing() {
        ActivityPopup popup = builder(new ActivityPopup.Builder(), 502)
                .showTrigger(new ActivityPopup.Trigger(Activity.class, Lifecycle.Event.ON_RESUME, 0))
                .build().go();

        // ON_RESUME arrives with nothing requested, so there is no material to show and the show
        // fails.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();

        // recordFailedUsage writes the failures, and the last usage record must have the
        // ad_feature_pv path.
        popup.recordFailedUsage();

        assertEquals(Arrays.asList("show failed"), events);
        // The first shown-failure reason must be NO_MATERIAL.
        assertEquals(Arrays.asList(BasicPopup.NO_MATERIAL, ""), popup.getShownFailedReasons());
        List<UsageRecorder.Record> records = appRecords();
        assertEquals("ad_feature_pv", records.get(records.size() - 1).path);
    }

    @Test
    public void aResumePopupShowsWhenTheAppReturnsFromTheBackgroundOntoItsActivity() {
        // The activity is already resumed before go, so its first ON_RESUME never reaches the
        // popup.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        builder(new ResumePopup.Builder(), 503)
                .showTrigger(new ActivityPopup.Trigger(Activity.class, Lifecycle.Event.ON_RESUME, 0))
                .build().go();

        // Going to the background produces the request but no show yet.
        controller.pause().stop();
        assertEquals(Arrays.asList("request ok"), events);
        // Coming back onto Activity fires the ON_RESUME show trigger. Only the first four events
        // are compared, because the later pause, stop and destroy can add more.
        controller.restart().resume();

        assertEquals(Arrays.asList("request ok", "click", "close", "show ok"), events.subList(0, 4));
        controller.pause().stop().destroy();
    }

    @Test
    public void aResumePopupWithoutAShowTriggerShowsNothingOnReturn() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        builder(new ResumePopup.Builder(), 506).build().go();

        // Without a show trigger, a full round trip to the background logs two successful requests
        // and never a show.
        controller.pause().stop().restart().resume();

        assertEquals(Arrays.asList("request ok", "request ok"), events);
        controller.pause().stop().destroy();
    }

    @Test
    public void theNetworkInterceptorRefusesImpressionsWithoutANetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes NetworkInterceptor answer NOT_SHOWABLE. The request at ON_CREATE
        // still succeeds, but the show at ON_RESUME fails with that single reason.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityPopup popup = builder(new ActivityPopup.Builder(), 504)
                .addInterceptor(new NetworkInterceptor())
                .requestTrigger(new ActivityPopup.Trigger(Activity.class, Lifecycle.Event.ON_CREATE, 0))
                .showTrigger(new ActivityPopup.Trigger(Activity.class, Lifecycle.Event.ON_RESUME, 0))
                .build().go();

        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();

        assertEquals(Arrays.asList("request ok", "show failed"), events);
        assertEquals(Arrays.asList(BasicPopup.NOT_SHOWABLE), popup.getShownFailedReasons());
    }

    @Test
    public void aCompositeInterceptorHandsEachOpportunityToItsInterceptors() {
        final List<String> calls = new ArrayList<>();
        // Two interceptors log under their own names, and the composite must pass the opportunity
        // to both in the order they were added.
        CompositeInterceptor composite = new CompositeInterceptor();
        for (final String name : Arrays.asList("a", "b")) {
            composite.add(new Interceptor() {
                @Override
                public void opportunity() {
                    calls.add(name + " opportunity");
                }

                @Override
                public String canImpression() {
                    return BasicPopup.SHOWABLE;
                }

                @Override
                public void impression() {
                    calls.add(name + " impression");
                }
            });
        }
        builder(new ActivityPopup.Builder(), 505)
                .addInterceptor(composite)
                .requestTrigger(new ActivityPopup.Trigger(Activity.class, Lifecycle.Event.ON_CREATE, 0))
                .build().go();

        // Only create runs, so the request at ON_CREATE is the single opportunity, and no
        // impression may be logged.
        Robolectric.buildActivity(Activity.class).create();

        assertEquals(Arrays.asList("a opportunity", "b opportunity"), calls);
    }
}
