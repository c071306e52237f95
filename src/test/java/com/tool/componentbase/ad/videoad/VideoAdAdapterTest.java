/*
 * Drives VideoAdAdapter through requestAd and requestPopupAd on a Robolectric Activity, with
 * bbase.carrack() controlling fill for each space. Each test checks the callback order plus the
 * dialogs, toasts or usage records its path produces. setUp builds the activity, runs installBase
 * on its application context and sets a token before every test. callback() appends each event to
 * the shared list. Each test uses its own space number, so no-fill flags and kept materials from
 * one test don't affect another.
 */
package com.tool.componentbase.ad.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.usage.UsageRecorder;
import com.game.matrix_moneyball.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The game's ad requests as TPDTabActivity makes them: a VideoAdAdapter over the stand-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdAdapterTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /** Channel and names the ad gate reads; this test's preferences. */
    public static void installBase(Context context) {
        // Public and static so RewardAdPresenterTest can reuse it with its own context. PrefUtil
        // is initialised before BaseUtil, both with the same context.
        PrefUtil.init(context);
        BaseUtil.init(new TestAdapter(context, null) {
            @Override
            public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() {
                // The package name comes from the given context, so it matches whichever context
                // the caller passes.
                return new BasePackageInfo.BasePackageInfoBuilder().packageName(context.getPackageName())
                        .channelCode("010100").appName("Game").sdDirName("game");
            }
        });
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        installBase(activity.getApplicationContext());
        bbase.setToken("token-1");
    }

    private VideoRequestCallback callback() {
        return new VideoRequestCallback() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onReward() { events.add("reward"); }
            @Override public void onAdError() { events.add("error"); }
            @Override public void onVideoNotReady(Context context) {
                events.add("notReady");
                // The default handling runs too, so recording the event doesn't replace what
                // VideoRequestCallback itself does.
                super.onVideoNotReady(context);
            }
        };
    }

    @Test
    public void rewardAdIsShownAndRewarded() {
        // The baseline is taken before the request, so the last assertion only needs at least one
        // new usage record, not an exact count.
        int records = UsageRecorder.getRecords().size();
        new VideoAdAdapter(activity, 118001, callback()).requestAd();

        assertEquals(List.of("show", "reward"), events);
        // getLatestDialog must return a dialog, so one was shown during the request, and it must
        // be closed again after the reward.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UsageRecorder.getRecords().size() > records);
    }

    @Test
    public void fetchFailureGivesErrorAndNotReadyDialog() {
        // No-fill is set before the adapter is built, so its first and only fetch fails.
        bbase.carrack().setNoFill(118002, true);
        new VideoAdAdapter(activity, 118002, callback()).requestAd();

        assertEquals(List.of("error", "notReady"), events);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must equal the app's ads_video_not_ready string resource.
        assertEquals(activity.getString(R.string.ads_video_not_ready), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void closedGateGrantsTheRewardWithoutAnAd() {
        // After "closed" is stored under the key written here, the reward arrives with no show or
        // error event before it.
        PrefUtil.setKey("", "closed");
        new VideoAdAdapter(activity, 118003, callback()).requestAd();

        assertEquals(List.of("reward"), events);
    }

    @Test
    public void popupAdIsShownAndSucceeds() {
        // Popup requests must report show and reward in the same order as requestAd.
        new VideoAdAdapter(activity, 118004, true, callback()).requestPopupAd();

        assertEquals(List.of("show", "reward"), events);
    }

    @Test
    public void noNetworkGivesErrorAndToast() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the adapter reports only "error" and shows one toast. No
        // "notReady" event is recorded, unlike the fetch-failure path.
        shadowOf(manager).setActiveNetworkInfo(null);
        new VideoAdAdapter(activity, 118005, callback()).requestAd();

        assertEquals(List.of("error"), events);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aReusedAdapterGrantsNoRewardWhenItsNextFetchFails() {
        VideoAdAdapter adapter = new VideoAdAdapter(activity, 118007, callback());
        adapter.requestAd();
        // finish(118007) ends the first ad before no-fill is set, so the adapter's second request
        // has to fetch again and fails. The earlier reward is not granted a second time.
        bbase.carrack().finish(118007);
        bbase.carrack().setNoFill(118007, true);
        adapter.requestAd();

        // The first request contributes show and reward, and the reused adapter's failed fetch
        // adds error and then notReady.
        assertEquals(List.of("show", "reward", "error", "notReady"), events);
    }

    @Test
    public void secondRewardUsesTheMaterialCachedOnClose() {
        new VideoAdAdapter(activity, 118006, callback()).requestAd();
        // No-fill is set only after the first ad has closed. The second adapter still shows and
        // rewards, which can only come from a material kept when the first ad closed.
        bbase.carrack().setNoFill(118006, true);
        new VideoAdAdapter(activity, 118006, callback()).requestAd();

        assertEquals(List.of("show", "reward", "show", "reward"), events);
    }
}
