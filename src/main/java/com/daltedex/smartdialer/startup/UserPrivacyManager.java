/*
 * Consent is read from PrivacyPolicySetting on every check. Callbacks registered before consent
 * wait in a list guarded by its own lock, and they run once onUserPrivacyAccept stores the
 * consent. Callbacks registered after consent run at once on the caller's thread.
 */
package com.daltedex.smartdialer.startup;

import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's privacy consent, stored so that every launch and process sees it. Work registered for
 * the consent runs at once when it is stored, otherwise when the user accepts.
 */
public class UserPrivacyManager {
    private static final UserPrivacyManager INSTANCE = new UserPrivacyManager();
    /**
     * Guarded by synchronizing on itself; it only holds callbacks waiting for consent.
     */
    private final List<Runnable> mPending = new ArrayList<>();

    public static UserPrivacyManager getInstance() {
        return INSTANCE;
    }

    public boolean isHasAccepted() {
        return PrivacyPolicySetting.INSTANCE.isPrivacyPolicyAccepted(BaseUtil.getAppContext());
    }

    public void registerUserPrivacyEvent(Runnable callback) {
        synchronized (mPending) {
            // The check and the add share the lock with onUserPrivacyAccept, so a callback cannot
            // be added after the list has been drained and then be lost.
            if (!isHasAccepted()) {
                mPending.add(callback);
                return;
            }
        }
        // Runs outside the lock on the caller's thread.
        callback.run();
    }

    public void onUserPrivacyAccept() {
        List<Runnable> callbacks;
        synchronized (mPending) {
            PrivacyPolicySetting.INSTANCE.setPrivacyPolicyState(BaseUtil.getAppContext(), true);
            // Copied and cleared under the lock, then run outside it, so each pending callback
            // runs once even if accept is called twice.
            callbacks = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
