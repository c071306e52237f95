/*
 * Drives two activities through Robolectric with the tracer's lifecycle callbacks registered, then
 * checks the exact ordered list of events the collector saw. The home activity hosts a full-screen
 * fragment, so its tracked page is the fragment. The detail activity has no fragment and is
 * tracked as itself. The main looper is advanced in timed steps between lifecycle calls, so posted
 * work runs where the expected order needs it. The run ends with the app in the background and a
 * flush.
 */
package com.cloud.autotrack.tracer.analyze;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cloud.annotation.FullScreenFragment;
import com.cloud.annotation.TrackPage;
import com.cloud.autotrack.tracer.Tracer;
import com.cloud.autotrack.tracer.collect.Collector2;
import com.daltedex.dialer.base.ubt.TracerLifeCycleDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {

    @TrackPage(name = "home")
    public static class HomeActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            // commitNow attaches the fragment before setup returns, rather than on a later looper
            // pass.
            getSupportFragmentManager().beginTransaction().add(container.getId(), new FeedFragment()).commitNow();
        }
    }

    /**
     * The expected events tag this page FULL_SCREEN_FRAGMENT, which matches the annotation here.
     */
    @FullScreenFragment
    @TrackPage(name = "feed")
    public static class FeedFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /**
     * Has no onCreate or layout; only its annotation matters, and the expected events tag it
     * ACTIVITY.
     */
    @TrackPage(name = "detail")
    public static class DetailActivity extends FragmentActivity {
    }

    /**
     * Advances the main looper's clock by the given time and runs the tasks that fall due within
     * it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tracksTheVisibleFragmentThenTheNextActivityThenTheBackground() {
        // Registered on the application before any activity is built, so the very first lifecycle
        // calls are seen.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new TracerLifeCycleDecorator());
        // EVENTS is static, so events left by earlier tests are cleared first.
        Collector2.EVENTS.clear();

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(100);
        // Home pauses before detail is set up and stops only after detail has resumed, which is
        // the platform's order for opening a new screen.
        home.pause();
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class).setup();
        home.stop();
        idle(100);
        detail.pause().stop();
        // The final 1000 ms gives the background and flush events, which come last, time to be
        // collected before the check.
        idle(1000);

        // Detail resumes before feed's page ends, so a page ends only once the next screen is
        // showing.
        assertEquals(Arrays.asList("sessionStart", "foreground home", "pageStart feed", "pause home",
                "resume detail", "pageEnd feed", "trackPage feed FULL_SCREEN_FRAGMENT", "pageStart detail",
                "pause detail", "pageEnd detail", "trackPage detail ACTIVITY", "background detail", "flush"), new ArrayList<>(Collector2.EVENTS));
        // The first page recorded is the fragment, not its host activity.
        assertEquals("feed", Tracer.getInstance().getFirstPage());
    }
}
