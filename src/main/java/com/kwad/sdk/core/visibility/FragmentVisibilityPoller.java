/*
 * Tracks whether a fragment's view counts as visible by polling every 500 ms on a PollHandler.
 * Each poll checks the fragment's lifecycle state and then the view's shown ratio, and updates an
 * atomic shown flag. Listeners are notified only when that flag actually flips. startPolling must
 * be called to begin, and stopPolling removes pending polls. Listeners are added and removed on
 * the main thread, and each new listener is told the current state at once.
 */
package com.kwad.sdk.core.visibility;

import android.os.Message;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.util.PollHandler;
import com.kwad.sdk.util.ThreadUtils;
import com.kwad.sdk.util.ViewUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FragmentVisibilityPoller implements PollHandler.Callback {

    /**
     * Starts false, so the first visible poll notifies onVisible, but a first hidden poll notifies
     * nothing.
     */
    private final AtomicBoolean shown = new AtomicBoolean(false);
    private final PollHandler pollHandler;
    private KsFragment fragment;
    private View view;
    /**
     * Passed unchanged to ViewUtils.isViewShown as the required share of the view that must be
     * shown.
     */
    private int visibleRatio;
    private Set<VisibilityListener> listeners;
    private String lastState;

    public FragmentVisibilityPoller(@NonNull KsFragment fragment,
                                    @NonNull View view, int visibleRatio) {
        this.fragment = fragment;
        this.view = view;
        this.visibleRatio = visibleRatio;
        pollHandler = new PollHandler(this);
    }

    private boolean isFragmentHidden(@NonNull KsFragment ksFragment) {
        // Hidden if any check holds: the fragment is not resumed, it reports all its fragments
        // hidden, or it is not visible.
        return !ksFragment.isResumed() || ksFragment.isAllFragmentIsHidden() || !ksFragment.isVisible();
    }

    private void notifyListeners(boolean show) {
        Set<VisibilityListener> visibilityListeners = listeners;
        if (visibilityListeners == null) {
            return;
        }
        for (VisibilityListener visibilityListener : visibilityListeners) {
            if (visibilityListener == null) {
                continue;
            }
            if (show) {
                visibilityListener.onVisible();
            } else {
                visibilityListener.onHidden();
            }
        }
    }

    private boolean isViewVisible() {
        return ViewUtils.isViewShown(view, visibleRatio, false);
    }

    private void markVisible() {
        // getAndSet makes the change and the test one step, so repeated visible polls notify only
        // once per transition.
        if (!shown.getAndSet(true)) {
            Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + lastState);
            notifyListeners(true);
        }
    }

    private void markHidden() {
        if (shown.getAndSet(false)) {
            Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + lastState);
            notifyListeners(false);
        }
    }

    public void startPolling() {
        // Sends the first poll at once; each poll then schedules the next, so calling this twice
        // runs two polling chains in parallel.
        pollHandler.sendEmptyMessage(666);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 666) {
            // Returns without scheduling another poll, so polling ends for good here.
            if (fragment == null) {
                Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            // Lifecycle state is checked first; the view's visible ratio is checked only when the
            // fragment itself is showing.
            if (isFragmentHidden(fragment)) {
                lastState = StringDecoder.decode("");
                markHidden();
            } else {
                lastState = StringDecoder.decode("");
                if (isViewVisible()) {
                    markVisible();
                } else {
                    markHidden();
                }
            }
            // Polling repeats every 500 ms until stopPolling removes the pending message.
            pollHandler.sendEmptyMessageDelayed(666, 500);
        }
    }

    @MainThread
    public void addListener(VisibilityListener visibilityListener) {
        ThreadUtils.assertMainThread();
        if (visibilityListener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        // A new listener immediately receives the current state, so it does not wait for the next
        // transition. Adding the same listener again calls it again, but the set keeps one copy.
        if (shown.get()) {
            visibilityListener.onVisible();
        } else {
            visibilityListener.onHidden();
        }
        listeners.add(visibilityListener);
    }

    public void onHiddenChanged(boolean hidden) {

    }

    public void stopPolling() {
        pollHandler.removeCallbacksAndMessages(null);
    }

    @MainThread
    public void removeListener(VisibilityListener visibilityListener) {
        ThreadUtils.assertMainThread();
        if (visibilityListener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        listeners.remove(visibilityListener);
    }

    public void onDestroy() {

    }

    /**
     * Forces the hidden state outside the polling cycle. It notifies only if the view was marked
     * visible, and the next poll may mark it visible again.
     */
    public void forceHidden() {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        lastState = StringDecoder.decode("");
        markHidden();
    }


}
