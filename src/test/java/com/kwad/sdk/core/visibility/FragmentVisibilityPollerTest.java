/*
 * Runs a FragmentVisibilityPoller on a real fragment inside a Robolectric activity and records the
 * visibility events its listener receives while the fragment is shown and then hidden. The poller
 * is started and stopped explicitly. Its work runs on the main looper, where time only moves on
 * when the test idles the looper, so the test idles between steps to let the polls happen.
 */
package com.kwad.sdk.core.visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.core.fragment.KsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentVisibilityPollerTest {

    /**
     * Public and static with a default constructor, as the fragment manager requires to create it;
     * its view is a plain View added to the activity's content frame.
     */
    public static class AdFragment extends KsFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    // Stopped by a hidden string: ViewUtils.isScreenInteractive asks getSystemService("") for the power manager,
    // gets null and counts the screen as off, so a shown fragment's full-size view is reported hidden too.
    @Test
    public void shownAndHiddenFragmentsAreBothReportedHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdFragment fragment = new AdFragment();
        // commitNow attaches the fragment synchronously, and the idle that follows lets layout
        // finish, so the view has a non-zero width before polling starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View view = fragment.getView();
        // Confirms the setup: the fragment is resumed, visible and laid out, so a hidden report
        // cannot come from the fragment's own state.
        assertTrue(fragment.isResumed() && fragment.isVisible() && view.getWidth() > 0);

        List<String> events = new ArrayList<>();
        FragmentVisibilityPoller poller = new FragmentVisibilityPoller(fragment, view, 50);
        poller.addListener(new VisibilityListener() {
            @Override
            public void onVisible() {
                events.add("visible");
            }

            @Override
            public void onHidden() {
                events.add("hidden");
            }
        });
        poller.startPolling();
        shadowOf(Looper.getMainLooper()).idle();

        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        // Advancing the clock by 500 ms gives the poller room for repeated polls after the hide.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        poller.stopPolling();

        // A single hidden event, even though the fragment went from shown to hidden, so repeated
        // hidden results are not reported again.
        assertEquals(List.of("hidden"), events);
    }
}
