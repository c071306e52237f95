/*
 * Checks that StatRec.record stops adding values at the first pair whose second element is null.
 */
package com.tool.componentbase;

import static com.daltedex.usage.TestRecords.appRecords;
import static org.junit.Assert.assertEquals;

import androidx.core.util.Pair;

import com.daltedex.usage.UsageRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatRecTest {

    @Test
    public void recordStopsAtTheFirstIncompletePair() {
        StatRec.record("path_ads_test", "type", new Pair<String, Object>("a", 1),
                new Pair<String, Object>("b", null), new Pair<String, Object>("c", 3));

        List<UsageRecorder.Record> records = appRecords();
        // appRecords keeps records in order, so the last entry is the one this record call just
        // made.
        Map<String, Object> values = records.get(records.size() - 1).values;
        assertEquals("path_ads_test", records.get(records.size() - 1).path);
        assertEquals(1, values.get("a"));
        // Stopping at "b" means "c" never reaches the record, and the size of 2 pins that down.
        assertEquals(2, values.size());
    }
}
