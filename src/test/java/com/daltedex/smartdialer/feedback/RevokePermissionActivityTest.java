/*
 * Checks that the revoke-permission screen asks for confirmation in a dialog first. Only the
 * dialog's positive button withdraws the stored privacy consent, finishes the activity and
 * dismisses the dialog. Consent is set through PrivacyPolicySetting beforehand, so
 * UserPrivacyManager reports it accepted before anything is clicked.
 */
package com.daltedex.smartdialer.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RevokePermissionActivityTest {

    @Test
    public void confirmingWithdrawsTheStoredConsentAndClosesTheApp() {
        TestAdapter.install(RuntimeEnvironment.getApplication(), null);
        PrivacyPolicySetting.INSTANCE.setPrivacyPolicyState(RuntimeEnvironment.getApplication(), true);
        RevokePermissionActivity activity = Robolectric.buildActivity(RevokePermissionActivity.class).setup().get();

        activity.findViewById(R.id.btn_revoke_permission).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Consent is still accepted while the dialog is up. The screen's button only opens the
        // confirmation, and nothing is withdrawn until the positive button is pressed.
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        confirm.findViewById(R.id.base_tdialog_positive).performClick();

        assertFalse(UserPrivacyManager.getInstance().isHasAccepted());
        assertTrue(activity.isFinishing());
        assertFalse(confirm.isShowing());
    }
}
