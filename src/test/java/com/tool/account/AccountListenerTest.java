/*
 * Drives AccountManager through a token update, a login and a logout while the app's
 * AccountListener is registered. It then checks what the listener did: the token handed to bbase,
 * a token file written to external storage, preference flags, and a true posted on the login
 * LiveEventBus channel. The main looper is idled so that bus deliveries posted to it reach the
 * observer.
 */
package com.tool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.constants.LiveEventKeys;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.utils.ExternalStorage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The app's AccountListener, as TPApplication registers it, hearing the account's events. */
@RunWith(RobolectricTestRunner.class)
public class AccountListenerTest {

    @Test
    public void appReactsToTokenLoginAndLogout() throws Exception {
        AccountTestSupport support = AccountTestSupport.setUp(null);
        // External storage is marked mounted so that uni.txt can be written under the sequence
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountListener listener = new AccountListener();
        AccountUtil.registerListener(listener);
        List<Boolean> loginPosts = new ArrayList<>();
        LiveEventBus.get(LiveEventKeys.EVENT_LOGIN, Boolean.class).observeForever(loginPosts::add);
        // Idling and then clearing drops whatever reached the observer when it subscribed, so only
        // posts from this login are counted.
        shadowOf(Looper.getMainLooper()).idle();
        loginPosts.clear();
        // A host user id is stored in advance so the assertions can show that login removes it.
        PrefUtil.setKey("key_host_user_id", "42");
        AccountManager manager = AccountManager.getInst();

        // The cookie is updated before the login calls, so T5 is already the token when the
        // listener reacts.
        manager.updateCookie("auth_token=T5");
        manager.onLoginVerifySuccess(new LoginResponse());
        manager.onLoginSuccess("setting");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("T5", bbase.getToken());
        assertEquals("T5", new String(Files.readAllBytes(new File(ExternalStorage.getDirectory("sequence"), "uni.txt").toPath())));
        // The default here is true, so this passes only if login wrote the flag as false.
        assertFalse(PrefUtil.getKeyBoolean("manual_logout", true));
        assertFalse(PrefUtil.containsKey("key_host_user_id"));
        assertTrue(loginPosts.contains(true));

        // The id is stored again so that logout's removal is checked separately from login's.
        PrefUtil.setKey("key_host_user_id", "42");
        manager.onLogoutSuccess(false, "auth_token=T6");

        assertEquals("T6", bbase.getToken());
        // The default here is false, so logout must have stored true.
        assertTrue(PrefUtil.getKeyBoolean("manual_logout", false));
        assertFalse(PrefUtil.containsKey("key_host_user_id"));
        // The listener is unregistered before tearDown so it does not stay attached to the shared
        // account state after this test.
        AccountUtil.unregisterListener(listener);
        support.tearDown();
    }
}
