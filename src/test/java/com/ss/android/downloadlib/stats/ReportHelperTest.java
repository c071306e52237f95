/*
 * Checks ReportHelper.reportEvent against the event sender held by DownloadContext. When the
 * settings contain a sign key, exactly one event arrives, with its fields folded under the shared
 * key. Without a sign key, nothing is sent. Sending happens off the calling thread, so both tests
 * wait before they count.
 */
package com.ss.android.downloadlib.stats;

import static org.junit.Assert.assertEquals;

import com.ss.android.downloadlib.core.DownloadContext;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {
    /**
     * Shared DownloadInfo fixture. Its total bytes of 1234 is the only figure from it that reaches
     * the sent parameters.
     */
    private final DownloadInfo info = new DownloadInfo(1, "https://cdn.test/r.apk", "r", 5, 1234,
            Collections.singletonList(new HttpHeader("Host", "cdn.test")), null);

    @Test
    public void reportEventHandsTheEventToTheSenderWithEveryEntryUnderTheHiddenKey() throws Exception {
        // The sign key is read from the settings under the hidden name "".
        DownloadContext.init(RuntimeEnvironment.getApplication(), new JSONObject().put("", "0123456789abcdef"));
        // The loop below re-reads this same list, so it must reflect sends made later. Counting
        // from before ignores events left by earlier tests in the same JVM.
        List<DownloadContext.Event> sent = DownloadContext.getEventSender().sent();
        int before = sent.size();
        ReportHelper.reportEvent(info, 42L, "click", "detail");
        // Polls up to 100 times at 20 ms, about two seconds in all, for the asynchronous send to
        // appear.
        for (int i = 0; i < 100 && sent.size() == before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before + 1, sent.size());
        DownloadContext.Event event = sent.get(before);
        assertEquals("", event.category);
        assertEquals("", event.label);
        // Device id, time, signature and ad JSON share the key "": the ad JSON, put last, is all that stays,
        // and within it the extra JSON, which keeps only the total bytes.
        String extra = new JSONObject().put("", 1234).toString();
        assertEquals(Collections.singletonMap("", new JSONObject().put("", extra).toString()), event.params);
    }

    @Test
    public void reportEventSendsNothingWithoutASignKey() throws Exception {
        DownloadContext.init(RuntimeEnvironment.getApplication(), new JSONObject());
        int before = DownloadContext.getEventSender().sent().size();
        ReportHelper.reportEvent(info, 42L, "click", "detail");
        // A fixed 100 ms pause gives any asynchronous send time to show up before the count is
        // compared.
        Thread.sleep(100);
        assertEquals(before, DownloadContext.getEventSender().sent().size());
    }
}
