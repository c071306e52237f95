/*
 * Checks EmbededAdPresenter against the carrack material source from bbase. The cases are:
 * rendering a fetched ad into an AdContainer, showing an already fetched material in a given view
 * group, showing from a prefetch cache, and reporting failure when no fill is set. Each test reads
 * the outcome in three places: the ad view's parent and layout, the tags logged by a recording
 * IAdListener, and the path of the last usage record. Each test uses its own placement, from 701
 * to 704.
 */
package com.tool.commercial.ads.presenter;

import static com.daltedex.usage.TestRecords.appRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.usage.UsageRecorder;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.commercial.ads.AdTestSupport;
import com.tool.commercial.ads.listener.IAdListener;
import com.tool.commercial.ads.listener.IFetchAdListener;
import com.tool.commercial.ads.model.UnifySize;
import com.tool.commercial.ads.view.AdContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmbededAdPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * A single TextView is the ad view in every call. The material view always returns it, so the
     * view's parent shows where the ad was placed.
     */
    private final View adView = new TextView(context);
    private final ICustomMaterialView materialView = () -> adView;
    private final IAdListener listener = new IAdListener() {
        @Override public void onAdDisable() { events.add("disable"); }
        @Override public void onAdClick() { events.add("click"); }
        // The tag includes the material's placement, so "fetched standin-701" ties the fetch to
        // placement 701.
        @Override public void onFetchAdSuccess(IMaterial material) { events.add("fetched " + material.getPlacement()); }
        @Override public void onFetchAdFailed() { events.add("failed"); }
    };

    @Before
    public void setUp() {
        AdTestSupport.setUp();
    }

    @After
    public void tearDown() {
        // Clears the token that AdTestSupport set, so later tests start without it.
        bbase.setToken("");
    }

    /**
     * Path of the newest app usage record. Throws IndexOutOfBoundsException if nothing has been
     * recorded.
     */
    private String lastUsagePath() {
        List<UsageRecorder.Record> records = appRecords();
        return records.get(records.size() - 1).path;
    }

    @Test
    public void anEmbeddedAdRendersIntoItsContainerAndReportsFetchAndClick() {
        AdContainer container = new AdContainer(context);
        EmbededAdPresenter presenter = new EmbededAdPresenter(701, true);
        UnifySize size = new UnifySize();
        size.width = 320;
        // A width of 320 is passed in here; the rendered view's layout width is later checked
        // against it.
        presenter.setupUnifiedData(701, size);

        presenter.showEmbededAd(container, materialView, listener);
        // The click must reach onAdClick and be recorded as an ad_click usage.
        adView.performClick();

        assertSame(container, adView.getParent());
        assertEquals(320, adView.getLayoutParams().width);
        assertEquals(Arrays.asList("fetched standin-701", "click"), events);
        assertEquals("ad_click", lastUsagePath());
    }

    @Test
    public void aFetchedMaterialIsShownInTheAppsViewAndRecordedAsShown() {
        EmbededAdPresenter presenter = new EmbededAdPresenter(702, true);
        // adView starts inside another parent. Android refuses to add a view that already has one,
        // so showing it must detach it first.
        FrameLayout oldParent = new FrameLayout(context);
        oldParent.addView(adView);
        FrameLayout group = new FrameLayout(context);
        // The material for 702 is requested first, so fetchMaterial finds one ready.
        bbase.carrack().requestMaterialBySourceName(702, null);
        IEmbeddedMaterial material = presenter.fetchMaterial(702);
        assertNotNull(material);

        // Showing an already fetched material still reports onFetchAdSuccess to the listener, and
        // records ad_shown as the usage.
        presenter.showEmbeded(material, new BBaseMaterialViewCompat(group), materialView, listener);

        assertSame(group, adView.getParent());
        assertEquals("ad_shown", lastUsagePath());
        assertEquals(Arrays.asList("fetched standin-702"), events);
    }

    @Test
    public void aPrefetchedEmbeddedAdIsShownFromTheCacheWithoutAnotherRequest() {
        EmbededAdPresenter presenter = new EmbededAdPresenter(704, true);
        // prefetchTu fills the presenter's cache, and hasCached confirms this before anything is
        // shown.
        presenter.prefetchTu(704, new IFetchAdListener() {
            @Override public void onFetchAdSuccess(IMaterial material) { events.add("prefetched"); }
            @Override public void onFetchAdFailed() { events.add("prefetch failed"); }
        });
        assertTrue(presenter.hasCached());

        presenter.showEmbededAd(new AdContainer(context), materialView, listener);
        presenter.recordAdClose(704);
        presenter.onDestroy();

        // Only one fetched tag follows the prefetch, so the show was served from the cache.
        assertEquals(Arrays.asList("prefetched", "fetched standin-704"), events);
        // After onDestroy, the carrack hands out no material for 704.
        assertNull(bbase.carrack().fetchEmbeddedMaterial(704));
        assertEquals("ad_close", lastUsagePath());
    }

    @Test
    public void anEmbeddedAdThatCannotLoadReportsAFailure() {
        EmbededAdPresenter presenter = new EmbededAdPresenter(703, true);
        // setNoFill makes requests for 703 fail, so showEmbededAd reports through onFetchAdFailed.
        bbase.carrack().setNoFill(703, true);

        presenter.showEmbededAd(new AdContainer(context), materialView, listener);
        // A null material and a null view group also end in onFetchAdFailed, without throwing.
        presenter.showEmbeded(null, null, materialView, listener);

        assertEquals(Arrays.asList("failed", "failed"), events);
        // Neither failure attached the ad view to any parent.
        assertNull(adView.getParent());
    }
}
