/*
 * Checks under Robolectric that a RewardAdPresenter can show and reward after prefetchTu has
 * fetched space 118202, even though that space is set to no-fill before the reward starts. Every
 * listener callback appends to the shared events list in call order. The final assertion therefore
 * checks both which callbacks ran and their sequence.
 */
package com.tool.commercial.ads.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.commercial.ads.listener.IFetchAdListener;
import com.tool.commercial.ads.listener.IRewardPopListener;
import com.tool.componentbase.ad.videoad.VideoAdAdapterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdPresenterTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void prefetchedSpaceIsTheOneShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // installBase comes from VideoAdAdapterTest, so this test gets the same preferences and
        // BaseUtil package info before the presenter is built.
        VideoAdAdapterTest.installBase(activity);
        bbase.setToken("token-1");
        RewardAdPresenter presenter = new RewardAdPresenter(activity, 118201, new IRewardPopListener() {
            @Override public void onReward() { events.add("reward"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onVideoComplete() { }
            @Override public void onAdClick() { }
            @Override public void onAdDisable() { events.add("disable"); }
            @Override public void onFetchAdSuccess(IMaterial material) { }
            @Override public void onFetchAdFailed() { events.add("failed"); }
        });
        presenter.prefetchTu(118202, new IFetchAdListener() {
            @Override public void onFetchAdSuccess(IMaterial material) { events.add("prefetched"); }
            @Override public void onFetchAdFailed() { events.add("prefetchFailed"); }
        });
        // No-fill is set only after prefetchTu has reported success, so a new request for 118202
        // would fail. The expected show cannot come from a fresh fetch of that space.
        bbase.carrack().setNoFill(118202, true);
        presenter.startRewardAD(false);

        // "prefetched" must come first, so prefetchTu has to report before startRewardAD runs. No
        // "failed", "prefetchFailed" or "disable" may appear anywhere in the list.
        assertEquals(List.of("prefetched", "show", "reward", "close"), events);
    }
}
