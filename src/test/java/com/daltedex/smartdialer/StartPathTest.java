/*
 * Covers the app's first steps under Robolectric with the real TPApplication. TPDStartupActivity
 * routes a launch, LandingPageActivity asks for privacy consent, ConfirmQuitDialog handles a
 * refusal and PermissionActivity collects permission answers. A value under app_uuid_session shows
 * that the init held back until consent has run. launch() builds the startup activity and returns
 * the intent it started, and landing() also asserts that this intent targets the landing page
 * before building that page from it.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.lamech.Lamech;
import com.daltedex.smartdialer.lamech.LamechPlatform;
import com.daltedex.smartdialer.startup.ConfirmQuitDialog;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_moneyball.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 2's start path: launch routing, privacy consent and the init that waits for it. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * The pref key whose presence shows the deferred init has run; its value is compared later to
     * prove the init ran only once.
     */
    private static final String SESSION = "app_uuid_session";
    /**
     * With all five granted, the agree click goes straight to the game; without them it opens
     * PermissionActivity first, as permissionsAskedOfTheUserAreAnsweredBeforeTheGameOpens shows.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final StartRunner mRunner = new StartRunner();

    @Before
    @After
    public void fresh() {
        mRunner.fresh();
    }

    private Intent launch() {
        Robolectric.buildActivity(TPDStartupActivity.class).setup();
        return shadowOf(mApp).getNextStartedActivity();
    }

    private Activity landing() {
        Intent next = launch();
        assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LandingPageActivity.class, next).setup().get();
    }

    private static void assertStarted(Class<?> expected, Intent next) {
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void freshInstallInitialisesTheMainProcessAndShowsTheLandingPage() {
        assertTrue(mApp instanceof TPApplication);
        assertEquals(mApp, BaseUtil.getAppContext());
        landing();
        assertFalse(UserPrivacyManager.getInstance().isHasAccepted());
        // No session key yet, because the deferred init has not run before consent.
        assertFalse(PrefUtil.containsKey(SESSION));
    }

    @Test
    public void agreeWithPermissionsGrantedStoresConsentRunsTheDeferredInitOnceAndOpensTheGame() {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        Activity landing = landing();
        landing.findViewById(R.id.tv_agree).performClick();
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        // Consent is visible through both UserPrivacyManager and PrivacyPolicySetting, the setting
        // that laterLaunchWithConsentStoredRunsTheDeferredInitAtOnceAndOpensTheGame stores
        // directly.
        assertTrue(PrivacyPolicySetting.INSTANCE.isPrivacyPolicyAccepted(mApp));
        String session = PrefUtil.getKeyString(SESSION, "");
        assertFalse(session.isEmpty());
        assertStarted(TPDTabActivity.class, shadowOf(mApp).getNextStartedActivity());
        assertTrue(landing.isFinishing());
        // A second accept callback must leave the session unchanged, which shows the deferred init
        // runs only once.
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        assertEquals(session, PrefUtil.getKeyString(SESSION, ""));
    }

    @Test
    public void disagreeShowsTheQuitDialogWhoseQuitEndsAndWhoseAgreeContinues() {
        Activity landing = landing();
        landing.findViewById(R.id.tv_disagree).performClick();
        ConfirmQuitDialog dialog = (ConfirmQuitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_quit_app).performClick();
        // Quit ends the landing page without recording any consent.
        assertTrue(landing.isFinishing());
        assertFalse(UserPrivacyManager.getInstance().isHasAccepted());

        // The second round grants the permissions first, so agreeing from the quit dialog leads
        // straight to the game.
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        landing = landing();
        landing.findViewById(R.id.tv_disagree).performClick();
        // Agreeing inside the quit dialog counts as consent, the same as tv_agree on the landing
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree_user_privacy).performClick();
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        assertStarted(TPDTabActivity.class, shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void permissionsAskedOfTheUserAreAnsweredBeforeTheGameOpens() {
        Activity landing = landing();
        landing.findViewById(R.id.tv_agree).performClick();
        // Without granted permissions the agree click starts the permission screen instead of the
        // game.
        Intent ask = shadowOf(mApp).getNextStartedActivity();
        Activity permission = Robolectric.buildActivity(
                com.daltedex.matrixbase.permission.PermissionActivity.class, ask).setup().get();
        // Consent is not recorded until the permission answers come back.
        assertFalse(UserPrivacyManager.getInstance().isHasAccepted());
        // Request code 1, with ACCESS_FINE_LOCATION denied (-1, PERMISSION_DENIED) and the rest
        // granted (0, PERMISSION_GRANTED). One refusal still ends the screen and lets the game
        // open.
        permission.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, -1, 0, 0, 0});
        assertTrue(permission.isFinishing());
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        assertStarted(TPDTabActivity.class, shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithConsentStoredRunsTheDeferredInitAtOnceAndOpensTheGame() {
        PrivacyPolicySetting.INSTANCE.setPrivacyPolicyState(mApp, true);
        // Calling onCreate again with consent already stored runs the deferred init at once, so
        // the session key exists before any activity starts.
        mApp.onCreate();
        assertTrue(PrefUtil.containsKey(SESSION));
        assertStarted(TPDTabActivity.class, launch());
    }

    @Test
    public void lamechReceivesTheAppsPlatform() throws Exception {
        // Lamech.init runs before onCreate, so the platform checked below is the one set on the
        // consented start path.
        Lamech.init(mApp, null);
        PrivacyPolicySetting.INSTANCE.setPrivacyPolicyState(mApp, true);
        mApp.onCreate();
        // The platform is polled up to 50 times at 50 ms, about 2.5 seconds in all, because it may
        // be set after onCreate returns.
        for (int i = 0; i < 50 && !(Lamech.getPlatform() instanceof LamechPlatform); i++) {
            Thread.sleep(50);
        }
        assertTrue(Lamech.getPlatform() instanceof LamechPlatform);
        assertEquals("official", Lamech.getPlatform().getChannelCode());
    }
}
