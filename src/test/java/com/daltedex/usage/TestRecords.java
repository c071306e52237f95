/*
 * Returns UsageRecorder's records with every record whose path is path_plugin filtered out by
 * removeIf.
 */
package com.daltedex.usage;

import java.util.List;

/** For tests that read the usage SDK stand-in's records. */
public final class TestRecords {
    private TestRecords() {
    }

    /** The usage records, less those of the application's 30 s timer, which may fire during any test. */
    public static List<UsageRecorder.Record> appRecords() {
        List<UsageRecorder.Record> records = UsageRecorder.getRecords();
        // removeIf works on the list getRecords returned, so that list has to be modifiable.
        records.removeIf(record -> "path_plugin".equals(record.path));
        return records;
    }
}
