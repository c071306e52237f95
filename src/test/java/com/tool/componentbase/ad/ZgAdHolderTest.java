/*
 * Tests the ZgAdHolder singleton in three areas: fetching with a fallback from space 118889 to
 * 118888, keeping a separate redeem material for ZG_TU_118900, and recording app install state
 * through ZGSDK. getInstance returns one shared holder, so setUp adds this test's callback and
 * tearDown removes it, clears both no-fill flags and empties the token. The callback writes
 * success, failed or disable to events, and each test asserts that list.
 */
package com.tool.componentbase.ad;

import static com.daltedex.usage.TestRecords.appRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;

import com.daltedex.business.bbase;
import com.daltedex.usage.UsageRecorder;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;
import com.tool.commercial.ads.AdTestSupport;
import com.tool.commercial.ads.zg.IZgAdCallback;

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
public class ZgAdHolderTest {
    private final List<String> events = new ArrayList<>();
    private final IZgAdCallback callback = new IZgAdCallback() {
        @Override
        public void onFetchSuccess() {
            events.add("success");
        }

        @Override
        public void onFetchFailed() {
            events.add("failed");
        }

        @Override
        public void onDisable() {
            events.add("disable");
        }
    };
    private Application app;
    private ZgAdHolder holder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdTestSupport.setUp();
        ZGSDK.initialize(app);
        holder = ZgAdHolder.getInstance();
        holder.addAdCallBack(callback);
    }

    @After
    public void tearDown() {
        // Without this, the shared holder would keep calling callbacks that belong to finished
        // test instances.
        holder.removeCallback(callback);
        bbase.carrack().setNoFill(118889, false);
        bbase.carrack().setNoFill(118888, false);
        bbase.setToken("");
    }

    @Test
    public void fetchFallsBackToTheInfoFlowTuAndCountsTheInstallRecords() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "zg.installed";
        // Installs one package through Robolectric's package manager, so of the three names
        // recorded below only zg.installed can report as installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        for (String name : Arrays.asList("zg.installed", "zg.missing1", "zg.missing2")) {
            ZGSDK.record(name);
        }
        // Counts not-installed records through a separate query so the recorded value can be
        // compared with it. The array lets the lambda change the count.
        final int[] notInstalled = {0};
        ZGSDK.queryAllAvailableRecord(records -> {
            for (ZGRecord record : records) {
                if (!record.isInstalled()) notInstalled[0]++;
            }
            return null;
        });
        // Only 118889 gets no-fill. The success event and a material on space 118888 together show
        // the fetch moved on to 118888.
        bbase.carrack().setNoFill(118889, true);

        holder.fetchAd(true);

        assertEquals(Arrays.asList("success"), events);
        assertEquals(118888, holder.getMaterial(false).getMediationSpace());
        List<UsageRecorder.Record> records = appRecords();
        // the installed and not-installed counts go under one hidden (empty) key: the last one stays
        assertEquals(notInstalled[0], records.get(records.size() - 1).values.get(""));
        // At least 2, because zg.missing1 and zg.missing2 were recorded but never installed.
        // Records already held by ZGSDK may add to the count.
        assertTrue(notInstalled[0] >= 2);
    }

    @Test
    public void whenNeitherTuFillsTheCallbacksAreDisabled() {
        bbase.carrack().setNoFill(118889, true);
        bbase.carrack().setNoFill(118888, true);

        // With both spaces failing, the holder reports disable once, never failed, and keeps no
        // material.
        holder.fetchAd(false);

        assertEquals(Arrays.asList("disable"), events);
        assertNull(holder.getMaterial(false));
    }

    @Test
    public void aRedeemMaterialIsKeptUntilThatMaterialIsReset() {
        IZgAdCallback single = callback;
        bbase.carrack().setNoFill(118900, true);
        // The first redeem request fails under no-fill and reports "failed". The second, with fill
        // restored, reports "success" and stores the material that getZTMaterial returns.
        holder.requestRedeemTuZT(ZgAdHolder.ZG_TU_118900, single);
        bbase.carrack().setNoFill(118900, false);
        holder.requestRedeemTuZT(ZgAdHolder.ZG_TU_118900, single);
        IEmbeddedMaterial material = holder.getZTMaterial();

        // Resetting with a material other than the redeem one leaves it in place. Only passing
        // that same object clears it, as the final assertNull checks.
        holder.resetZTMaterial(holder.getMaterial(false));
        assertSame(material, holder.getZTMaterial());
        holder.resetZTMaterial(material);

        assertEquals(Arrays.asList("failed", "success"), events);
        assertEquals(ZgAdHolder.ZG_TU_118900, material.getMediationSpace());
        assertNull(holder.getZTMaterial());
    }

    @Test
    public void actingOnTheMaterialFollowsItsPromotedApp() {
        holder.fetchAd(true);
        final List<Integer> before = new ArrayList<>();
        ZGSDK.queryAllAvailableRecord(records -> {
            before.add(records.size());
            return null;
        });

        // Two actions on the same material add only one record, so the expected count is one more
        // than before; for example, 3 records before gives 4 after.
        holder.action(new View(app));
        holder.action(new View(app));

        ZGSDK.queryAllAvailableRecord(records -> {
            assertEquals(before.get(0) + 1, records.size());
            return null;
        });
    }
}
