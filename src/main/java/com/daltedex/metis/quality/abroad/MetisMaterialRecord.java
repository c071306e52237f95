/*
 * Tracks one ad from request through SDK exposure, on-screen exposure, clicks and teardown, and
 * reports a single statistics record built from an AdStatesMessage. The constructor derives that
 * message from the request message and builds a Handler that runs a five-minute timeout and a
 * repeating view-visibility check. onExpose arms the timeout, measures the view, starts OM
 * tracking and swaps per-placement request and impression times through a static map shared by
 * every instance. Either onDestory or the timeout calls record, which adds OM viewability figures,
 * hands a flat key/value map to Metis.onStatisticRecord and clears pending handler work.
 */
package com.daltedex.metis.quality.abroad;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.metis.Metis;
import com.daltedex.metis.check.MetisVisibleChecker;
import com.daltedex.metis.oms.OMSession;
import com.daltedex.metis.oms.ViewMeasure;
import com.daltedex.metis.quality.model.AdLastStatesMessage;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.daltedex.metis.quality.model.AdStatesMessage;
import com.daltedex.metis.sampling.Collector;
import com.daltedex.metis.util.MetisLogger;
import com.daltedex.metis.util.MetisUtil;
import com.game.matrix_moneyball.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class MetisMaterialRecord {
    public static final String TAG = StringDecoder.a("");
    /**
     * 5 * 60 * 1000 = 300000 ms. onExpose uses it as the delay for MSG_TIMEOUT, so an exposed ad
     * that is never destroyed is still recorded five minutes later.
     */
    public static final long DELAY_TIME = 5 * 60 * 1000;

    private int mTu;
    /**
     * Set once by onExpose. It keeps exposure handling to a single run, and onDestory ignores ads
     * that were never exposed.
     */
    private boolean mHasExposed = false;
    /**
     * Set by onDestory or by the timeout, whichever comes first, so record runs through only one
     * of those two paths.
     */
    private boolean mHasDestory = false;
    private boolean mHasClicked = false;
    /**
     * Counts failed view checks. Only failures increment it, and it ends the check loop once it
     * passes 10.
     */
    private int mCheckNum = 0;
    /**
     * Each non-OK check result is appended here with a separator, and the whole string is sent in
     * the record.
     */
    private String mCheckNativeViewResult = "";
    /**
     * The three last-times hold the previous record's values for the same placement, copied in
     * onExpose. They stay 0 for a placement's first ad or when placementId is null.
     */
    private long mLastRequestAdTime = 0;
    private long mLastImpAdTime = 0;
    private long mLastClickAdTime = 0;
    private AdRequestStateMessage mAdRequestMessage;
    private AdStatesMessage mAdStatesMessage;
    /**
     * A weak reference, so this record does not keep the view alive. Every reader must handle a
     * cleared reference.
     */
    private WeakReference<View> mAdViewRef;
    private OMSession mOMSession;
    /**
     * Keyed by placementId and shared by all instances. It is created lazily by the first
     * constructor call.
     */
    private static ConcurrentHashMap<String, AdLastStatesMessage> mAdLastStatesMap;
    private static final int MSG_TIMEOUT = 1001;
    private static final int MSG_CHECK_VIEW = 1002;
    /**
     * new Handler() with no Looper binds to the constructing thread's looper, so the constructor
     * must run on a thread that has one. All delayed work below runs on that thread.
     */
    private Handler mTimeoutHandler;

    public MetisMaterialRecord(int tu, AdRequestStateMessage adRequestStateMessage) {
        this.mTu = tu;
        this.mAdRequestMessage = adRequestStateMessage;
        this.mAdStatesMessage = createStatesMessageFromAd(this.mAdRequestMessage);
        MetisLogger.d(StringDecoder.a(""), StringDecoder.a("") + getLogMessage());

        mTimeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    MetisLogger.d(StringDecoder.a(""), StringDecoder.a("") + mTu + StringDecoder.a("") + mHasDestory);
                    // Only the first timeout records. Setting the flag also makes a later
                    // onDestory return early.
                    if (!mHasDestory) {
                        mHasDestory = true;
                        record(true);
                    }
                } else if (msg.what == MSG_CHECK_VIEW) {
                    // With a 500 ms retry, at most eleven failing checks run, about 5.5 s, before
                    // the loop stops. It also stops once the record is destroyed.
                    if (mCheckNum > 10 || mHasDestory) {
                        mTimeoutHandler.removeMessages(MSG_CHECK_VIEW);
                        return;
                    }

                    // These early returns do not reschedule, so a missing or collected view ends
                    // the loop for good.
                    if (mAdViewRef == null) {
                        return;
                    }

                    View target = mAdViewRef.get();

                    if (target == null) {
                        return;
                    }

                    // check the parent when the ad view itself is not a ViewGroup
                    if (!(target instanceof ViewGroup)) {
                        // A view that is not a group is checked through its parent. A detached
                        // view has a null parent and ends the loop below.
                        target = (ViewGroup) target.getParent();
                    }

                    if (target == null) {
                        return;
                    }

                    int checkedViewResult = MetisVisibleChecker.checkViewResult((ViewGroup) target, 1);

                    // Only a failing check reschedules itself. The first RESULT_OK ends the loop
                    // without touching mCheckNum.
                    if (checkedViewResult != MetisVisibleChecker.RESULT_OK) {
                        mTimeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_VIEW, 500);
                        mCheckNativeViewResult = mCheckNativeViewResult + checkedViewResult + StringDecoder.a("");
                        mCheckNum++;
                    }

                    MetisLogger.d(StringDecoder.a(""), StringDecoder.a("") + mTu + StringDecoder.a("") +
                            getLogMessage() + StringDecoder.a("") + checkedViewResult + StringDecoder.a("") + mCheckNativeViewResult);
                }
            }
        };

        if (mAdLastStatesMap == null) {
            mAdLastStatesMap = new ConcurrentHashMap<>();
        }
    }

    /**
     * Must be called before onExpose, because measurement, OM tracking and view checks there are
     * skipped when no view is set.
     */
    public void setAdView(View view) {
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + getLogMessage());
        mAdViewRef = new WeakReference<>(view);
    }

    public void onSDKExpose() {
        if (mAdStatesMessage == null) {
            return;
        }

        // Converts the monotonic clock to wall-clock time. Example: requestAdTime 1000000,
        // requestAdElapsedTime 50000 and elapsedRealtime 52500 give 1002500. Each call appends, so
        // repeated SDK exposures are all kept.
        mAdStatesMessage.sdkAdExposeTime.add(SystemClock.elapsedRealtime()
                - mAdStatesMessage.requestAdElapsedTime + mAdStatesMessage.requestAdTime);

        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + getLogMessage());

        if (mHasDestory)
            return;

        // This delayed sampling is cancelled if onExpose runs within the delay, because onExpose
        // clears every pending callback on this handler.
        mTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSamplingCollect(false);
            }
        }, getDelayTime());
    }

    public void onExpose() {
        if (mHasExposed || mAdStatesMessage == null)
            return;

        mHasExposed = true;
        // Clears pending sampling runnables and messages before arming the single timeout.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        mTimeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, DELAY_TIME);
        mAdStatesMessage.tu = mTu;
        // adHashCode is the states message's own hashCode, which also appears in getLogMessage.
        mAdStatesMessage.adHashCode = mAdStatesMessage.hashCode();
        mAdStatesMessage.impAdTime = SystemClock.elapsedRealtime() - mAdStatesMessage.requestAdElapsedTime + mAdStatesMessage.requestAdTime;

        // Matching ad types sample right away with the button flag set. Other types sample only
        // through the delayed path in onSDKExpose.
        if (isCertainAd()) {
            startSamplingCollect(true);
        }

        if (mAdViewRef != null) {
            View view = mAdViewRef.get();

            if (view != null) {
                // Starts the view-check loop at once. Later rounds follow at 500 ms intervals
                // while checks fail.
                mTimeoutHandler.sendEmptyMessage(MSG_CHECK_VIEW);
                mAdStatesMessage.is_ad_view_shown = MetisUtil.isViewShown(view);
                mOMSession = OMSession.create(mTu, mAdStatesMessage.requestAdType, mAdStatesMessage.placementId);
                mOMSession.startTracking(view);
                ViewMeasure viewMeasure = ViewMeasure.create(view);
                // A 0x0 size usually means the view is not laid out yet, so it is measured again
                // 300 ms later. The null check covers a record cleared by onDestory in the
                // meantime.
                if (viewMeasure.width == 0 && viewMeasure.height == 0) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewMeasure viewMeasure = ViewMeasure.create(view);
                            if (mAdStatesMessage != null) {
                                mAdStatesMessage.viewPixelW = viewMeasure.width;
                                mAdStatesMessage.viewPixelH = viewMeasure.height;
                                mAdStatesMessage.viewPixelX = viewMeasure.x;
                                mAdStatesMessage.viewPixelY = viewMeasure.y;
                                mAdStatesMessage.impAdAreaPercent = ViewMeasure.getViewPercentInDisplay(view);
                            }
                        }
                    }, 300);
                } else {
                    mAdStatesMessage.viewPixelW = viewMeasure.width;
                    mAdStatesMessage.viewPixelH = viewMeasure.height;
                    mAdStatesMessage.viewPixelX = viewMeasure.x;
                    mAdStatesMessage.viewPixelY = viewMeasure.y;
                    mAdStatesMessage.impAdAreaPercent = ViewMeasure.getViewPercentInDisplay(view);
                }
            }
        }

        // When no application is set, the lock, screen and USB flags keep their defaults.
        if (Metis.mApplication != null) {
            mAdStatesMessage.is_locked = MetisUtil.isDeviceLocked(Metis.mApplication);
            mAdStatesMessage.is_screen_on = MetisUtil.isScreenStateOn(Metis.mApplication);
            mAdStatesMessage.is_usb_connected = MetisUtil.isUSBConnected(Metis.mApplication);
        }

        mAdStatesMessage.is_app_forground = !Metis.getInstance().isAppBackGround();

        // A null placement skips the history exchange, so all three last-times stay 0.
        String adPlacementId = mAdStatesMessage.placementId;
        if (adPlacementId != null) {
            AdLastStatesMessage adLastStatesMessage;
            // The previous ad's times are copied into fields before the entry is overwritten.
            // lastClickAdTime is never overwritten here, so the last click survives into the next
            // ad's record.
            if (mAdLastStatesMap.containsKey(adPlacementId)) {
                adLastStatesMessage = mAdLastStatesMap.get(adPlacementId);
                mLastRequestAdTime = adLastStatesMessage.lastRequestAdTime;
                mLastImpAdTime = adLastStatesMessage.lastImpAdTime;
                mLastClickAdTime = adLastStatesMessage.lastClickAdTime;
            } else {
                adLastStatesMessage = new AdLastStatesMessage();
            }

            adLastStatesMessage.lastRequestAdTime = mAdStatesMessage.requestAdTime;
            adLastStatesMessage.lastImpAdTime = mAdStatesMessage.impAdTime;
            // The same entry object is updated in place and then put back under its placement key.
            mAdLastStatesMap.put(adPlacementId, adLastStatesMessage);

            MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + (mAdStatesMessage.requestAdTime - mLastRequestAdTime));
            MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + (mAdStatesMessage.impAdTime - mLastImpAdTime));
        }

        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + getLogMessage());
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + mAdStatesMessage.toString());
    }

    /**
     * Each click increments the count and appends the converted wall-clock time to both lists.
     */
    public void onClicked() {
        if (mAdStatesMessage == null) {
            return;
        }

        mAdStatesMessage.clickAdNum++;
        mAdStatesMessage.clickAdTimeList.add(SystemClock.elapsedRealtime() - mAdStatesMessage.requestAdElapsedTime + mAdStatesMessage.requestAdTime);
        mAdStatesMessage.sdkAdClickTimeList.add(SystemClock.elapsedRealtime() - mAdStatesMessage.requestAdElapsedTime + mAdStatesMessage.requestAdTime);
        // Despite its name, this is the first click time (index 0), not the latest one.
        long clickAdLastTime = getFirstItemFormList(mAdStatesMessage.clickAdTimeList);

        // Only the first click updates the shared map. It does so only when onExpose has already
        // created that placement's entry.
        if (!mHasClicked) {
            String adPlacementId = mAdStatesMessage.placementId;
            if (adPlacementId != null && mAdLastStatesMap.containsKey(adPlacementId)) {
                AdLastStatesMessage adLastStatesMessage = mAdLastStatesMap.get(adPlacementId);
                adLastStatesMessage.lastClickAdTime = clickAdLastTime;
                mAdLastStatesMap.put(adPlacementId, adLastStatesMessage);
            }

            mHasClicked = true;
        }

        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + getLogMessage());
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + (clickAdLastTime - mLastClickAdTime) + StringDecoder.a("")
                + mAdStatesMessage.clickAdNum);
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + mAdStatesMessage.toString());
    }

    /**
     * Ignored before exposure and after a timeout. Recording is delayed 1 s, and then both
     * messages are nulled, which turns every later callback into a no-op.
     */
    public void onDestory() {
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + getLogMessage());
        if (mHasDestory || !mHasExposed)
            return;

        mHasDestory = true;

        // The 1 s delay leaves the message in place, so clicks or SDK exposures that arrive within
        // that second still reach the record.
        mTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                record(false);
                mAdRequestMessage = null;
                mAdStatesMessage = null;
            }
        }, 1000);
    }

    /**
     * Returns null for a null request, and every public callback then returns early.
     */
    private AdStatesMessage createStatesMessageFromAd(AdRequestStateMessage stateMessage) {
        if (stateMessage == null)
            return null;

        return AdStatesMessage.parse(stateMessage);
    }

    /**
     * Logs request-to-fill, fill-to-impression and related intervals. Missing list entries read as
     * 0, so those differences can be large or negative.
     */
    private void record(boolean isTimeout) {
        if (mAdStatesMessage == null) {
            return;
        }
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + mTu + StringDecoder.a("") + isTimeout);

        long filledLastTime = mAdStatesMessage.filledAdTime - mAdStatesMessage.requestAdTime;
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + filledLastTime);
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + (mAdStatesMessage.impAdTime - mAdStatesMessage.filledAdTime));
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + (getFirstItemFormList(mAdStatesMessage.clickAdTimeList) - mAdStatesMessage.impAdTime));

        Long sdkAdExposeTime = getFirstItemFormList(mAdStatesMessage.sdkAdExposeTime);
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + (sdkAdExposeTime - mAdStatesMessage.filledAdTime));
        Long sdkAdClickTime = getFirstItemFormList(mAdStatesMessage.sdkAdClickTimeList);
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + (sdkAdClickTime - sdkAdExposeTime));

        // OM figures exist only if onExpose had a live view. Otherwise the record carries the
        // message's default values.
        if (mOMSession != null) {
            mAdStatesMessage.impAdMaxViewableAreaPercent = mOMSession.getMaxViewPercent();
            mAdStatesMessage.impAdTotalTime = mOMSession.getViewableTime();
            mAdStatesMessage.impAdFullObstructedTotalTime = mOMSession.getFullObstructedTime();
            MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + mAdStatesMessage.impAdAreaPercent);
            MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + mAdStatesMessage.impAdMaxViewableAreaPercent);
            MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + mAdStatesMessage.impAdTotalTime);
            MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + mAdStatesMessage.impAdFullObstructedTotalTime);
        }

        // The reason field tells a destroy-triggered record apart from a timeout-triggered one.
        if (!isTimeout) {
            mAdStatesMessage.recordReason = StringDecoder.a("");
        } else {
            mAdStatesMessage.recordReason = StringDecoder.a("");
        }

        doRecord(mAdStatesMessage);
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a(""));
    }

    /**
     * Flattens the message into one map, including this instance's last-times and check results,
     * and sends it as a single statistics event.
     */
    private void doRecord(AdStatesMessage statesMessage) {
        if (statesMessage == null)
            return;

        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put(StringDecoder.a(""), statesMessage.adHashCode);
        valueMap.put(StringDecoder.a(""), statesMessage.tu);
        valueMap.put(StringDecoder.a(""), statesMessage.requestAdType);
        valueMap.put(StringDecoder.a(""), statesMessage.platform);
        valueMap.put(StringDecoder.a(""), statesMessage.placementId);
        valueMap.put(StringDecoder.a(""), statesMessage.requestId);

        valueMap.put(StringDecoder.a(""), statesMessage.requestAdTime);
        valueMap.put(StringDecoder.a(""), statesMessage.filledAdTime);
        valueMap.put(StringDecoder.a(""), statesMessage.impAdTime);

        valueMap.put(StringDecoder.a(""), statesMessage.viewPixelW);
        valueMap.put(StringDecoder.a(""), statesMessage.viewPixelH);
        valueMap.put(StringDecoder.a(""), statesMessage.viewPixelX);
        valueMap.put(StringDecoder.a(""), statesMessage.viewPixelY);

        valueMap.put(StringDecoder.a(""), statesMessage.impAdAreaPercent);
        valueMap.put(StringDecoder.a(""), statesMessage.impAdTotalTime);
        valueMap.put(StringDecoder.a(""), statesMessage.impAdFullObstructedTotalTime);
        valueMap.put(StringDecoder.a(""), statesMessage.impAdMaxViewableAreaPercent);

        valueMap.put(StringDecoder.a(""), mLastRequestAdTime);
        valueMap.put(StringDecoder.a(""), mLastImpAdTime);
        valueMap.put(StringDecoder.a(""), mLastClickAdTime);

        valueMap.put(StringDecoder.a(""), statesMessage.clickAdNum);
        valueMap.put(StringDecoder.a(""), getFirstItemFormList(statesMessage.clickAdTimeList));

        valueMap.put(StringDecoder.a(""), getFirstItemFormList(statesMessage.sdkAdExposeTime));
        // The count is 0 when the list is null, while the first-item fields read 0 through
        // getFirstItemFormList.
        valueMap.put(StringDecoder.a(""), statesMessage.sdkAdExposeTime == null ? 0 : statesMessage.sdkAdExposeTime.size());
        valueMap.put(StringDecoder.a(""), MetisUtil.getItemsFormList(statesMessage.sdkAdExposeTime));
        valueMap.put(StringDecoder.a(""), getFirstItemFormList(statesMessage.sdkAdClickTimeList));

        valueMap.put(StringDecoder.a(""), statesMessage.is_ad_view_shown);
        valueMap.put(StringDecoder.a(""), statesMessage.is_app_forground);
        valueMap.put(StringDecoder.a(""), statesMessage.is_locked);
        valueMap.put(StringDecoder.a(""), statesMessage.is_screen_on);
        valueMap.put(StringDecoder.a(""), statesMessage.is_usb_connected);

        valueMap.put(StringDecoder.a(""), mCheckNativeViewResult);
        valueMap.put(StringDecoder.a(""), MetisUtil.judgeMainProcess(Metis.mProcessName));
        valueMap.put(StringDecoder.a(""), statesMessage.recordReason);

        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + mLastRequestAdTime + StringDecoder.a("") + mLastImpAdTime + StringDecoder.a("") + mLastClickAdTime);
        MetisLogger.d(MetisMaterialRecord.TAG, StringDecoder.a("") + statesMessage.toString());
        Metis.getInstance().onStatisticRecord(StringDecoder.a(""), valueMap);

        // Cancels the view-check loop, the timeout and any pending sampling, so nothing else fires
        // for this ad after its record.
        mTimeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns 0L for a null or empty list instead of null, so callers can unbox and subtract
     * freely.
     */
    private Long getFirstItemFormList(ArrayList<Long> list) {
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return 0L;
    }

    /**
     * Returns null once the message is cleared, and string concatenation then logs the literal
     * text null.
     */
    private String getLogMessage() {
        return mAdStatesMessage != null ? (mAdStatesMessage.requestAdType + StringDecoder.a("") + mAdStatesMessage.hashCode() +
                StringDecoder.a("")) : null;
    }

    /**
     * True when the request type contains either of two fixed substrings. A null message or null
     * type gives false.
     */
    private boolean isNativeAd() {
        if (mAdStatesMessage == null || mAdStatesMessage.requestAdType == null)
            return false;

        String type = mAdStatesMessage.requestAdType;

        if (type.contains(StringDecoder.a("")) ||
                type.contains(StringDecoder.a(""))) {
            return true;
        }

        return false;
    }

    /**
     * The same substring test with different substrings. It decides immediate sampling in onExpose
     * and the 1200 ms versus 300 ms delay.
     */
    private boolean isCertainAd() {
        if (mAdStatesMessage == null || mAdStatesMessage.requestAdType == null)
            return false;

        String type = mAdStatesMessage.requestAdType;

        if (type.contains(StringDecoder.a("")) ||
                type.contains(StringDecoder.a(""))) {
            return true;
        }

        return false;
    }

    /**
     * Builds a Collector from the message's tu, platform, placement and type. The button flag is
     * true only on the onExpose path.
     */
    private void startSamplingCollect(boolean isButtonType) {
        if (mAdStatesMessage == null) {
            return;
        }

        MetisLogger.d(Collector.TAG, StringDecoder.a("") + mAdStatesMessage.tu + StringDecoder.a("") + mAdStatesMessage.platform + StringDecoder.a("")
                + mAdStatesMessage.requestAdType);
        Collector collector = new Collector.Builder().setTu(mAdStatesMessage.tu)
                .setPlatform(mAdStatesMessage.platform)
                .setPid(mAdStatesMessage.placementId)
                .setAdType(mAdStatesMessage.requestAdType)
                .setSamplingButtonType(isButtonType).build();
        collector.collect();
    }

    /**
     * Delay in ms before onSDKExpose starts sampling: 1200 for types matched by isCertainAd, 300
     * for all others.
     */
    private long getDelayTime() {
        if (isCertainAd()) {
            return 1200;
        }

        return 300;
    }
}
