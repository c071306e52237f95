/*
 * Tests when MetisAdRecord and MetisMaterialRecord report what they collect to appRecords.
 * request() builds a native AdRequestStateMessage for a placement, and shownView() puts a 200 by
 * 100 view into a resumed Activity, so exposure has a laid-out view to measure. The ad record
 * reports one second after onDestory and then drops its state. The material record reports once
 * when DELAY_TIME passes and not again on destroy, and a record that was never exposed reports
 * nothing. Robolectric's paused main looper lets each test advance the clock by exact amounts.
 */
package com.daltedex.metis;

import static com.daltedex.usage.TestRecords.appRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.metis.quality.abroad.MetisMaterialRecord;
import com.daltedex.metis.quality.domestic.MetisAdRecord;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MetisRecordTest {

    private static AdRequestStateMessage request(String placementId) {
        AdRequestStateMessage request = new AdRequestStateMessage();
        request.placementId = placementId;
        request.requestAdType = "native";
        return request;
    }

    private static View shownView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        // Idling runs the layout pass, so the view has its 200-pixel width before the record reads
        // it.
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void anAdRecordReportsItsStatesOneSecondAfterTheAdIsDestroyed() {
        Metis.mApplication = RuntimeEnvironment.getApplication();
        MetisAdRecord record = new MetisAdRecord(7, request("p1"));
        record.setAdView(shownView());
        record.onExpose();
        record.onClicked();
        assertEquals(1, record.getStateMessage().clickAdNum);
        assertTrue(record.getStateMessage().is_ad_view_shown);
        assertEquals(200, record.getStateMessage().viewPixelW);
        // Counts are compared against a baseline because appRecords may already hold entries.
        int before = appRecords().size();

        record.onDestory();
        // 999 ms passes with no report, and the next 1 ms crosses the one-second mark, which pins
        // the delay at exactly 1000 ms.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(before, appRecords().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);

        assertEquals(before + 1, appRecords().size());
        // Once it has reported, the record clears its state message.
        assertNull(record.getStateMessage());
    }

    @Test
    public void aMaterialRecordReportsOnceAtTheTimeoutAndNotAgainOnDestroy() {
        // The material record accepts a null placement id.
        MetisMaterialRecord record = new MetisMaterialRecord(8, request(null));
        record.setAdView(shownView());
        record.onExpose();
        record.onClicked();
        int before = appRecords().size();

        // Advancing exactly DELAY_TIME fires the timed report without any destroy call.
        ShadowLooper.idleMainLooper(MetisMaterialRecord.DELAY_TIME, TimeUnit.MILLISECONDS);
        assertEquals(before + 1, appRecords().size());
        record.onDestory();
        // Two seconds after destroy the count is still before + 1, so destroy sends no second
        // report.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(before + 1, appRecords().size());
    }

    @Test
    public void anAdNeverExposedIsNotRecorded() {
        MetisAdRecord adRecord = new MetisAdRecord(9, request("p2"));
        MetisMaterialRecord materialRecord = new MetisMaterialRecord(9, request("p2"));
        int before = appRecords().size();

        adRecord.onDestory();
        materialRecord.onDestory();
        // Six minutes of main-looper time lets any pending timed work run, yet no record is added.
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);

        assertEquals(before, appRecords().size());
    }
}
