/*
 * Checks that tasks queued under one serial key run one after another in submission order, even
 * when the first one sleeps. It also checks that a delayed task cancelled by its id before it
 * fires never runs.
 */
package com.daltedex.dialer.base.baseutil.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutorTest {

    @Test
    public void tasksOfOneSerialRunInOrderAndCancelledOnesNever() throws InterruptedException {
        final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(1);

        BackgroundExecutor.execute(() -> sleepThenAdd(ran, 1, 50), null, "serial", BackgroundExecutor.ThreadType.IO);
        BackgroundExecutor.execute(() -> ran.add(2), null, "serial", BackgroundExecutor.ThreadType.IO);
        // Tagged late, delayed 200 ms and cancelled at once, so 99 must never appear.
        BackgroundExecutor.execute(() -> ran.add(99), "late", 200, "serial", BackgroundExecutor.ThreadType.IO);
        BackgroundExecutor.execute(() -> ran.add(3), null, "serial", BackgroundExecutor.ThreadType.IO);
        BackgroundExecutor.cancelAll("late", false);
        // This 300 ms task is on no serial key; it only waits long enough for the serial tasks to
        // finish or be dropped.
        BackgroundExecutor.execute(done::countDown, 300, BackgroundExecutor.ThreadType.IO);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // 1 comes first despite its 50 ms sleep, which shows that 2 and 3 waited for it.
        assertEquals(Arrays.asList(1, 2, 3), ran);
    }

    private static void sleepThenAdd(List<Integer> ran, int value, long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
        ran.add(value);
    }
}
