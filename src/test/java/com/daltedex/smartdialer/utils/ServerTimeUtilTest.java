/*
 * Checks that ServerTimeUtil fetches the server time once and stores it under stu_server_time_key.
 * A second update within its interval must not reach the server again. It also checks that the
 * stored time gates an event through the record IntervalUtil keeps under its key for that event
 * name.
 */
package com.daltedex.smartdialer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeUtilTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void serverTimeIsFetchedAtMostOncePerIntervalAndGatesEvents() throws Exception {
        AccountStandIn standIn = AccountStandIn.register();
        standIn.clockOffsetSeconds = 3600;
        StandInServer.start();
        TestAdapter.install(RuntimeEnvironment.getApplication(), null);

        ServerTimeUtil.update();
        long end = System.currentTimeMillis() + 10000;
        // update fetches off this thread, so the test polls for up to 10 s until the stored time
        // appears.
        while (PrefUtil.getKeyLong("stu_server_time_key", 0) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // This second call must not reach the server, and the 200 ms pause gives a wrong extra
        // request time to arrive and be counted.
        ServerTimeUtil.update();
        Thread.sleep(200);

        assertEquals(1, standIn.timeRequests);
        long serverTime = PrefUtil.getKeyLong("stu_server_time_key", 0);
        // The server's clock runs an hour ahead, so the stored time must equal local millis plus
        // 3600000, within 5 s.
        assertTrue(Math.abs(serverTime - System.currentTimeMillis() - 3600_000) < 5000);

        PrefUtil.setKey(IntervalUtil.getKey("push"), "0##24##60000");
        // With the record written for push, the event is valid. After setTime records it, it must
        // no longer be valid.
        assertTrue(ServerTimeUtil.isTimeValid("push"));
        ServerTimeUtil.setTime("push");
        assertFalse(ServerTimeUtil.isTimeValid("push"));
    }
}
