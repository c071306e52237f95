/*
 * Exercises two presenters against the bbase.carrack() SDK: NagaRewardAdPresenter fetches a list
 * of incentive materials and shows the one the caller picks, and CacheRewardAdPresenter requests
 * one material and reports it or a failure. Both listeners append to the shared events list in
 * call order. The Naga listener also keeps every fetched material in materials so a test can
 * choose one to show. AdTestSupport.setUp runs before each test, and tearDown clears the bbase
 * token afterwards.
 */
package com.tool.commercial.ads.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.commercial.ads.AdTestSupport;
import com.tool.commercial.ads.listener.INagaRewardListener;
import com.tool.commercial.ads.listener.IRewardPopListener;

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
public class RewardMaterialPresenterTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Filled only by onFetchIncentiveAdsSuccess. A test indexes into it right after startRewardAD
     * returns, so the fetch must already have been delivered by then.
     */
    private final List<IIncentiveMaterial> materials = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    private final INagaRewardListener nagaListener = new INagaRewardListener() {
        @Override public void onAdDisable() { events.add("disable"); }
        @Override public void onFetchAdFailed() { events.add("failed"); }
        @Override public void onFetchIncentiveAdsSuccess(List<IIncentiveMaterial> list) { materials.addAll(list); events.add("fetched " + list.size()); }
        // The payloads print through List.toString, so a list holding "p" is recorded as "reward
        // [p]".
        @Override public void onReward(List<Object> payloads) { events.add("reward " + payloads); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdClose(List<Object> payloads) { events.add("close " + payloads); }
        @Override public void onAdShow() { events.add("show"); }
    };

    private final IRewardPopListener cacheListener = new IRewardPopListener() {
        @Override public void onReward() { events.add("reward"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onVideoComplete() { events.add("video"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdDisable() { events.add("disable"); }
        @Override public void onFetchAdSuccess(IMaterial material) { events.add("fetched " + material.getPlacement()); }
        @Override public void onFetchAdFailed() { events.add("failed"); }
    };

    @Before
    public void setUp() {
        AdTestSupport.setUp();
    }

    @After
    public void tearDown() {
        // Clears the token after each test so a value set during one test doesn't carry into the
        // next.
        bbase.setToken("");
    }

    @Test
    public void aMultiMaterialRewardDeliversUpToThreeMaterialsShowsOneAndReportsTheReward() {
        // Three requests on source 601 are made before the presenter exists. The expected "fetched
        // 3" matches these three requests.
        for (int i = 0; i < 3; i++) {
            bbase.carrack().requestMaterialBySourceName(601, null);
        }
        NagaRewardAdPresenter presenter = new NagaRewardAdPresenter(context, 601, nagaListener);

        presenter.startRewardAD(Arrays.<Object>asList("p"));
        // Picks the second fetched material, so materials must hold at least two entries here.
        // showReward then shows that material.
        presenter.setMaterial(materials.get(1));
        presenter.showReward();

        // The single showReward call produces show, reward, click and close in that order. The
        // payload list given to startRewardAD is handed back unchanged to both onReward and
        // onAdClose.
        assertEquals(Arrays.asList("fetched 3", "show", "reward [p]", "click", "close [p]"), events);
    }

    @Test
    public void aMultiMaterialRewardIsRefusedWhenAdsAreClosedOrTheNetworkIsDown() {
        NagaRewardAdPresenter presenter = new NagaRewardAdPresenter(context, 602, nagaListener);
        // showReward is called before anything has been fetched. It must add no event, because the
        // list ends up holding only "disable" and "failed".
        presenter.showReward();
        PrefUtil.setKey("", "closed");
        // With "closed" stored under the key written just above, startRewardAD reports disable
        // instead of fetching.
        presenter.startRewardAD(null);
        // The key is deleted again so the next start gets past that check and reaches the network
        // check.
        PrefUtil.deleteKey("");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next startRewardAD reports "failed".
        shadowOf(cm).setActiveNetworkInfo(null);
        presenter.startRewardAD(null);

        assertEquals(Arrays.asList("disable", "failed"), events);
    }

    @Test
    public void aCachedRewardRequestReportsItsMaterialOrAFailure() {
        CacheRewardAdPresenter presenter = new CacheRewardAdPresenter(603, cacheListener);

        presenter.requestRewardAD(new ArrayList<>());
        // requestRewardAD has already stored a material when it returns, so this fetch completes
        // synchronously.
        assertNotNull(presenter.getMaterial());
        bbase.carrack().setNoFill(603, true);
        // With no-fill now set for 603, this request gives the second event, "failed". The null
        // arguments are accepted without an exception.
        presenter.requestAd(603, null, null);

        assertEquals(Arrays.asList("fetched standin-603", "failed"), events);
    }
}
