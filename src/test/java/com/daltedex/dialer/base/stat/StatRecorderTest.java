/*
 * Initialises StatRecorder with a record type, then checks that three calls become usage SDK
 * records whose values are built from their arguments. It also checks that a real-time send leaves
 * no record unsent.
 */
package com.daltedex.dialer.base.stat;

import static com.daltedex.usage.TestRecords.appRecords;
import static org.junit.Assert.assertEquals;

import com.daltedex.usage.UsageRecorder;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class StatRecorderTest {

    @Test
    public void recordsGoToTheUsageSdkUnderTheGivenType() {
        StatRecorder.initialize("usage_test", null, false);
        // Records from earlier tests stay in the list, so the new records are found by offset.
        int before = appRecords().size();

        StatRecorder.record("path_a", "key", 1);
        StatRecorder.recordEvent("path_b", "clicked");
        // A null value map is recorded as empty values.
        StatRecorder.record("path_c", null);
        StatRecorder.realTimeSend();

        List<UsageRecorder.Record> records = appRecords();
        UsageRecorder.Record a = records.get(before);
        assertEquals("usage_test", a.type);
        assertEquals("path_a", a.path);
        assertEquals(Collections.singletonMap("key", 1), a.values);
        // recordEvent stores its text as the value of an event key.
        assertEquals(Collections.singletonMap("event", "clicked"), records.get(before + 1).values);
        assertEquals(Collections.emptyMap(), records.get(before + 2).values);
        // After realTimeSend, every record held must count as sent.
        assertEquals(UsageRecorder.getRecords().size(), UsageRecorder.getSentCount());
    }
}
