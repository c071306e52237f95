package com.daltedex.dialer.base.stat;

import static org.junit.Assert.assertEquals;

import com.daltedex.usage.UsageRecorder;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class StatRecorderTest {

    @Test
    public void recordsGoToTheUsageSdkUnderTheGivenType() {
        StatRecorder.initialize("usage_test", null, false);
        int before = appRecords().size();

        StatRecorder.record("path_a", "key", 1);
        StatRecorder.recordEvent("path_b", "clicked");
        StatRecorder.record("path_c", null);
        StatRecorder.realTimeSend();

        List<UsageRecorder.Record> records = appRecords();
        UsageRecorder.Record a = records.get(before);
        assertEquals("usage_test", a.type);
        assertEquals("path_a", a.path);
        assertEquals(Collections.singletonMap("key", 1), a.values);
        assertEquals(Collections.singletonMap("event", "clicked"), records.get(before + 1).values);
        assertEquals(Collections.emptyMap(), records.get(before + 2).values);
        assertEquals(UsageRecorder.getRecords().size(), UsageRecorder.getSentCount());
    }

    /** The usage records, less those of the application's 30 s timer, which may fire during any test. */
    private static List<UsageRecorder.Record> appRecords() {
        List<UsageRecorder.Record> records = UsageRecorder.getRecords();
        records.removeIf(record -> "path_plugin".equals(record.path));
        return records;
    }
}
