/*
 * Puts the base library into a known state for ad tests: a TestAdapter with fixed package info and
 * no interceptor, initialised preferences, and a non-empty token set in bbase. Nothing here clears
 * that token; EmbededAdPresenterTest resets it after each test.
 */
package com.tool.commercial.ads;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.robolectric.RuntimeEnvironment;

/** Sets the app up for ad tests: base adapter with a package, preferences, and a token for the ad SDK. */
public class AdTestSupport {
    public static void setUp() {
        TestAdapter adapter = new TestAdapter(RuntimeEnvironment.getApplication(), null) {
            @Override
            public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() {
                return new BasePackageInfo.BasePackageInfoBuilder().packageName("com.game.matrix_moneyball")
                        .channelCode("010").appName("Game").sdDirName("game");
            }
        };
        // The adapter is installed before PrefUtil.init and before the token is set.
        com.daltedex.dialer.base.baseutil.BaseUtil.init(adapter);
        PrefUtil.init(RuntimeEnvironment.getApplication());
        bbase.setToken("token");
    }
}
