// Stand-in for the usage SDK's recorder. The real SDK queues usage records and uploads them to the
// usage server; this one prints each record and keeps it in memory, and send() marks the kept
// records as sent. Nothing leaves the machine.
package com.daltedex.usage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageRecorder {

    /** One usage record: the usage type it was filed under, its path and its values. */
    public static final class Record {
        public final String type;
        public final String path;
        public final Map<String, Object> values;

        Record(String type, String path, Map<String, Object> values) {
            this.type = type;
            this.path = path;
            this.values = values;
        }

        @Override
        public String toString() {
            return type + " " + path + " " + values;
        }
    }

    private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<Record>());
    private static AbsUsageAssist sAssist;
    private static int sSent;

    public static void initialize(AbsUsageAssist assist) {
        sAssist = assist;
    }

    public static void record(String type, String path, Map<String, Object> values) {
        Record record = new Record(type, path, values == null ? new HashMap<String, Object>() : new HashMap<>(values));
        System.out.println("usage: " + record);
        RECORDS.add(record);
    }

    public static void send() {
        sSent = RECORDS.size();
    }

    public static List<Record> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static int getSentCount() {
        return sSent;
    }
}
