/*
 * Tracks one ad impression from its request message through exposure, clicks, SDK callbacks and
 * teardown, then emits a single statistics event with the gathered timings, view metrics and
 * device state. The constructor builds an AdStatesMessage from the request and classifies the ad
 * type once. onExpose arms a five-minute timeout on a Handler, captures view size, device state
 * and OM viewability tracking, and updates a static per-placement map of last request, impression
 * and click times that every instance shares. Later callbacks stamp times into the states message.
 * Either the timeout or onDestory, after exposure, reaches record, which fills in OM and SDK
 * figures and passes a flat parameter map to Metis.onStatisticRecord; mHasDestory lets only one of
 * those two paths get there.
 */
package com.daltedex.metis.quality.domestic;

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

public class MetisAdRecord {
    public static final String TAG = StringDecoder.decode("");
    /**
     * 1000 * 60 * 5 = 300,000 ms. If the record has not been destroyed this long after onExpose,
     * the timeout branch records it with isTimeout true.
     */
    public static final long DELAY_TIME = 1000 * 60 * 5;
    /**
     * The two message codes let one Handler serve both the exposure timeout and the repeated
     * native view visibility check.
     */
    private static final int MSG_TIMEOUT = 1001;
    private static final int MSG_CHECK_VIEW = 1002;

    private int mAdKey;
    private int mTu;
    private boolean mIsCertainAd;
    private boolean mIsNativeDraw;
    private boolean mIsExpressAd;
    private WeakReference<View> mAdViewRef;
    private OMSession mOMSession;
    private boolean mHasExposed = false;
    private boolean mHasDestory = false;
    private boolean mHasClicked = false;
    /**
     * Counts failed visibility checks. The loop stops once this exceeds 10, so there are at most
     * 11 checks: one immediately, then one every 500 ms for about 5 s.
     */
    private int mCheckNum = 0;
    /**
     * Each failing check appends its result code plus a decoded suffix. The accumulated text is
     * sent with the record.
     */
    private String mCheckNativeViewResult = "";

    private AdRequestStateMessage mAdRequestMessage;
    private AdStatesMessage mAdStatesMessage;

    /**
     * These three hold the previous ad's times for the same placement, copied from
     * mAdLastStatesMap in onExpose. They stay 0 if no earlier ad in this process used the
     * placement.
     */
    private long mLastRequestAdTime = 0;
    private long mLastImpAdTime = 0;
    private long mLastClickAdTime = 0;
    //记录上次请求、曝光、点击广告的时间 key 为PlacementID
    private static ConcurrentHashMap<String, AdLastStatesMessage> mAdLastStatesMap;
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the constructor
     * must run on a thread that has one. All delayed work in this class runs on that thread.
     */
    private Handler mTimeoutHandler;

    /**
     * A null message leaves mAdStatesMessage null and all three type flags false. Most callbacks
     * then return early and nothing is recorded.
     */
    public MetisAdRecord(int tu, AdRequestStateMessage message) {
        this.mTu = tu;
        this.mAdRequestMessage = message;
        mAdStatesMessage = createStatesMessageFromAd(mAdRequestMessage);
        mIsCertainAd = isCertainAd();
        mIsNativeDraw = isNativeOrDrawAd();
        mIsExpressAd = isExpressAd();
        MetisLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + getLogMessage());
        mTimeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Timeout path: records only if onDestory has not already claimed the record, and
                // sets the flag first so a later onDestory is ignored.
                if (msg.what == MSG_TIMEOUT) {
                    MetisLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + mTu + StringDecoder.decode("") + mHasDestory);
                    if (!mHasDestory) {
                        mHasDestory = true;
                        record(true);
                    }
                } else if (msg.what == MSG_CHECK_VIEW) {
                    // Stops the loop after too many failed checks or once the record is finished,
                    // and drops any queued check.
                    if (mCheckNum > 10 || mHasDestory) {
                        mTimeoutHandler.removeMessages(MSG_CHECK_VIEW);
                        return;
                    }
                    if (mAdViewRef != null) {
                        View adView = mAdViewRef.get();
                        // If the view has been collected, or has no parent group, the loop ends
                        // silently because nothing reschedules it.
                        if (adView == null) {
                            return;
                        }
                        // A non-ViewGroup ad view is checked through its parent, so the visibility
                        // check always receives a container.
                        ViewGroup adViewGroup = adView instanceof ViewGroup ? (ViewGroup) adView : (ViewGroup) adView.getParent();
                        if (adViewGroup == null) {
                            return;
                        }
                        int checkResult = MetisVisibleChecker.checkViewResult(adViewGroup, 1);
                        // Any result other than RESULT_OK schedules another check in 500 ms and
                        // appends the code. Success ends the loop without rescheduling.
                        if (checkResult != MetisVisibleChecker.RESULT_OK) {
                            mTimeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_VIEW, 500);
                            mCheckNativeViewResult = mCheckNativeViewResult + checkResult + StringDecoder.decode("");
                            mCheckNum++;
                        } else {
                            // Sampling on a successful check runs only for platform 118.
                            if (null != mAdStatesMessage && mAdStatesMessage.platform == 118) {
                                startSamplingCollect(false);
                            }
                        }
                        MetisLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + mTu + StringDecoder.decode("") + getLogMessage() + StringDecoder.decode("") + checkResult + StringDecoder.decode("") + mCheckNativeViewResult);
                    }
                }
            }
        };
        // The null check keeps later instances from replacing the map, so history survives across
        // records.
        if (mAdLastStatesMap == null) {
            mAdLastStatesMap = new ConcurrentHashMap<>();
        }
    }


    /**
     * Returns the classification computed once in the constructor, not re-evaluated.
     */
    public boolean getCeratainAdFlag() {
        return mIsCertainAd;
    }

    // 开始采样
    private void startSamplingCollect(boolean isGroupA) {
        // No states message means no tu, platform or placement to sample with.
        if (null == mAdStatesMessage) {
            return;
        }
        MetisLogger.d(Collector.TAG, StringDecoder.decode("") + mAdStatesMessage.tu + StringDecoder.decode("") + mAdStatesMessage.platform + StringDecoder.decode("") + mAdStatesMessage.requestAdType);
        // Configures a Collector from the states message and collects at once. onExpose passes
        // true for certain ads; the other callers pass false.
        new Collector.Builder().setTu(mAdStatesMessage.tu).setPlatform(mAdStatesMessage.platform)
                .setPid(mAdStatesMessage.placementId).setAdType(mAdStatesMessage.requestAdType).setSamplingButtonType(isGroupA).build().collect();
    }

    /**
     * 用于曝光时记录广告位的详细信息
     */
    public void setAdView(View adView) {
        MetisLogger.d(TAG, StringDecoder.decode("") + getLogMessage());
        // A weak reference keeps this record from holding the view alive. onExpose and the
        // visibility-check loop read it, so it must be set before onExpose for view metrics to be
        // captured.
        this.mAdViewRef = new WeakReference<>(adView);
    }

    /**
     * 广告的 key，用于从 sdkAdStateMap 获取回调信息
     */
    public void setAdKey(int key) {
        MetisLogger.d(TAG, StringDecoder.decode("") + key);
        // The key becomes adHashCode on exposure. For native and draw ads, record also uses it to
        // find this ad's entry in the request's sdkAdStateMap.
        this.mAdKey = key;
    }

    public void onSDKExpose() {
        // Native and draw ads skip this because record takes their SDK expose times from the
        // request's sdkAdStateMap.
        if (mIsNativeDraw)
            return;
        if (null == mAdStatesMessage || null == mAdStatesMessage.sdkAdExposeTime) {
            return;
        }
        // Every SDK expose is appended, even after destruction; only the sampling step below is
        // skipped then.
        mAdStatesMessage.sdkAdExposeTime.add(getMetisCurrentTime());
        MetisLogger.d(TAG, StringDecoder.decode("") + getLogMessage());
        if (mHasDestory) {
            return;
        }
        // Sampling is delayed 1200 ms for certain ads and 300 ms otherwise. Both onExpose's reset
        // and doRecord's cleanup cancel this runnable if they run first.
        mTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSamplingCollect(false);
            }
        }, getDelayTime());
    }

    public void onExpose() {
        // Only the first exposure counts. Repeat calls leave the timeout and the per-placement map
        // unchanged.
        if (mHasExposed) {// 重复曝光
            return;
        }
        if (null == mAdStatesMessage) {
            return;
        }
        mHasExposed = true;
        // Clears any pending work on this Handler, including sampling runnables posted by
        // onSDKExpose, before arming the five-minute timeout.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        mTimeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, DELAY_TIME);

        // The tu given to the constructor overrides whatever both messages carried.
        mAdStatesMessage.tu = mAdRequestMessage.tu = mTu;
        mAdStatesMessage.adHashCode = mAdKey;
        mAdStatesMessage.impAdTime = getMetisCurrentTime();
        if (mIsCertainAd) {
            // 记录第三方SDK广告Activity准备展示的时间
            Metis.mThirdSdkActivityReadyToShowTime = mAdStatesMessage.impAdTime;
            startSamplingCollect(true);
        }
        if (null != mAdViewRef) {
            final View adView = mAdViewRef.get();
            if (null != adView) {
                // The visibility-check loop starts only for one decoded ad type, and only when the
                // view is still reachable.
                if (StringDecoder.decode("").equals(mAdStatesMessage.requestAdType)) {
                    mTimeoutHandler.sendEmptyMessage(MSG_CHECK_VIEW);
                }
                mAdStatesMessage.is_ad_view_shown = MetisUtil.isViewShown(adView);
                //START OMSDK
                mOMSession = OMSession.create(mTu, mAdStatesMessage.requestAdType, mAdStatesMessage.placementId);
                mOMSession.startTracking(adView);
                ViewMeasure viewMeasure = ViewMeasure.create(adView);
                // Zero width and height usually mean the view has not been laid out yet.
                // Measurement is retried once after 300 ms on the view's queue; if only one
                // dimension is zero, the current values are used.
                if (viewMeasure.width == 0 && viewMeasure.height == 0) {
                    adView.postDelayed(new Runnable() {
                        @Override
                        public void run() {// 延迟测量View大小
                            // Guards against the states message having been cleared by onDestory's
                            // runnable before this deferred measurement runs.
                            if (mAdStatesMessage != null) {
                                ViewMeasure viewMeasure = ViewMeasure.create(adView);
                                mAdStatesMessage.viewPixelW = viewMeasure.width;
                                mAdStatesMessage.viewPixelH = viewMeasure.height;
                                mAdStatesMessage.viewPixelX = viewMeasure.x;
                                mAdStatesMessage.viewPixelY = viewMeasure.y;
                                mAdStatesMessage.impAdAreaPercent = ViewMeasure.getViewPercentInDisplay(adView);
                            }
                        }
                    }, 300);
                } else {
                    mAdStatesMessage.viewPixelW = viewMeasure.width;
                    mAdStatesMessage.viewPixelH = viewMeasure.height;
                    mAdStatesMessage.viewPixelX = viewMeasure.x;
                    mAdStatesMessage.viewPixelY = viewMeasure.y;
                    mAdStatesMessage.impAdAreaPercent = ViewMeasure.getViewPercentInDisplay(adView);
                }
            }
        }
        // Device and app state are sampled once at exposure time. If Metis.mApplication is null,
        // the lock, screen and USB fields keep their defaults.
        mAdStatesMessage.is_app_forground = !Metis.getInstance().isAppBackGround();
        if (null != Metis.mApplication) {
            mAdStatesMessage.is_locked = MetisUtil.isDeviceLocked(Metis.mApplication);
            mAdStatesMessage.is_screen_on = MetisUtil.isScreenStateOn(Metis.mApplication);
            mAdStatesMessage.is_usb_connected = MetisUtil.isUSBConnected(Metis.mApplication);
        }
        String placementId = mAdStatesMessage.placementId;
        AdLastStatesMessage lastAdStates = null;
        // The previous values are copied before the entry is overwritten, so this record reports
        // the prior ad's times. An existing entry's lastClickAdTime carries over because only the
        // request and impression fields are replaced below.
        if (mAdLastStatesMap.containsKey(placementId)) {
            lastAdStates = mAdLastStatesMap.get(placementId);
            mLastRequestAdTime = lastAdStates.lastRequestAdTime;
            mLastImpAdTime = lastAdStates.lastImpAdTime;
            mLastClickAdTime = lastAdStates.lastClickAdTime;
        } else {
            lastAdStates = new AdLastStatesMessage();
        }
        lastAdStates.lastRequestAdTime = mAdStatesMessage.requestAdTime;
        lastAdStates.lastImpAdTime = mAdStatesMessage.impAdTime;
        // ConcurrentHashMap rejects null keys, so placementId must be non-null by the time of
        // exposure.
        mAdLastStatesMap.put(placementId, lastAdStates);
        MetisLogger.d(TAG, StringDecoder.decode("") + getLogMessage());
        // Logged intervals from the previous ad on this placement. On first use the previous
        // values are 0, so the deltas equal the raw times.
        MetisLogger.d(TAG, StringDecoder.decode("") + (mAdStatesMessage.requestAdTime - mLastRequestAdTime));
        MetisLogger.d(TAG, StringDecoder.decode("") + (mAdStatesMessage.impAdTime - mLastImpAdTime));
        MetisLogger.d(TAG, StringDecoder.decode("") + mAdStatesMessage.toString());
    }

    public void onClicked() {
        if (null == mAdStatesMessage) {
            return;
        }
        // Every click is counted and stamped. Native and draw ads get their SDK click list from
        // sdkAdStateMap at record time instead.
        mAdStatesMessage.clickAdNum += 1;
        mAdStatesMessage.clickAdTimeList.add(getMetisCurrentTime());
        if (!mIsNativeDraw) {
            mAdStatesMessage.sdkAdClickTimeList.add(getMetisCurrentTime());
        }
        // The first click time in the list. On the first click it equals the time just added.
        long lastLastClickAdTime = getFirstItemFormList(mAdStatesMessage.clickAdTimeList);
        // Only the first click updates the placement history, and only if onExpose already created
        // the entry; a click before exposure adds nothing.
        if (!mHasClicked) {
            String placementId = mAdStatesMessage.placementId;
            if (mAdLastStatesMap.containsKey(placementId)) {
                AdLastStatesMessage lastAdStates = mAdLastStatesMap.get(placementId);
                lastAdStates.lastClickAdTime = lastLastClickAdTime;
                mAdLastStatesMap.put(placementId, lastAdStates);
            }
            mHasClicked = true;
        }
        MetisLogger.d(TAG, StringDecoder.decode("") + getLogMessage());
        // Logged gap between this ad's first click and the previous ad's first click on the
        // placement.
        MetisLogger.d(TAG, StringDecoder.decode("") + (lastLastClickAdTime - mLastClickAdTime) + StringDecoder.decode("") + mAdStatesMessage.clickAdNum);
        MetisLogger.d(TAG, StringDecoder.decode("") + mAdStatesMessage.toString());
    }

    public void onMetisAdClose() {
        if (null == mAdStatesMessage) {
            return;
        }
        // Close, skip, complete, error and reward callbacks each overwrite their field, so the
        // last call wins.
        mAdStatesMessage.sdkAdCloseTime = getMetisCurrentTime();
    }

    public void onMeitsAdSkipped() {
        if (null == mAdStatesMessage) {
            return;
        }
        mAdStatesMessage.sdkVideoSkipTime = getMetisCurrentTime();
    }

    public void onMeitsVideoAdComplete() {
        if (null == mAdStatesMessage) {
            return;
        }
        mAdStatesMessage.sdkVideoCompleteTime = getMetisCurrentTime();
    }

    public void onMeitsAdError() {
        if (null == mAdStatesMessage) {
            return;
        }
        mAdStatesMessage.sdkVideoErrorTime = getMetisCurrentTime();
    }

    public void onMeitsAdRewardVerify() {
        if (null == mAdStatesMessage) {
            return;
        }
        mAdStatesMessage.sdkRewardVerifyTime = getMetisCurrentTime();
    }

    public void onRenderSuccess() {
        // A stored value of 0 means unset, so only the first render success is kept. onRenderFail
        // below works the same way.
        if (null != mAdStatesMessage && mAdStatesMessage.adRenderSuccessTime == 0) {
            mAdStatesMessage.adRenderSuccessTime = getMetisCurrentTime();
        }
        MetisLogger.d(TAG, StringDecoder.decode("") + getLogMessage());
    }

    public void onRenderFail() {
        if (null != mAdStatesMessage && mAdStatesMessage.adRenderFailTime == 0) {
            mAdStatesMessage.adRenderFailTime = getMetisCurrentTime();
        }
        MetisLogger.d(TAG, StringDecoder.decode("") + getLogMessage());
    }

    /**
     * Ignored before exposure or when already finished. Setting the flag first makes a later
     * timeout message do nothing.
     */
    public void onDestory() {
        MetisLogger.d(TAG, StringDecoder.decode("") + getLogMessage());
        if (mHasDestory || !mHasExposed) {
            return;
        }
        mHasDestory = true;
        // Recording is deferred 1000 ms, so callbacks arriving within that second still land in
        // the message. Both messages are then cleared, after which callbacks return early and
        // getStateMessage returns null.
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
     * A null request gives a null states message, which disables most tracking.
     */
    private AdStatesMessage createStatesMessageFromAd(AdRequestStateMessage request) {
        if (null == request) {
            return null;
        }
        return AdStatesMessage.parse(request);
    }

    /**
     * Logs lifecycle intervals and completes the states message before sending it. With no clicks
     * the click lists yield 0, so a click interval such as 0 - impAdTime logs as a negative
     * number.
     */
    private void record(boolean isTimeout) {
        if (null == mAdStatesMessage) {
            return;
        }
        MetisLogger.d(TAG, StringDecoder.decode("") + mTu + StringDecoder.decode("") + isTimeout);
        MetisLogger.d(TAG, StringDecoder.decode("") + (mAdStatesMessage.filledAdTime - mAdStatesMessage.requestAdTime));
        MetisLogger.d(TAG, StringDecoder.decode("") + (mAdStatesMessage.impAdTime - mAdStatesMessage.filledAdTime));
        MetisLogger.d(TAG, StringDecoder.decode("") + (getFirstItemFormList(mAdStatesMessage.clickAdTimeList) - mAdStatesMessage.impAdTime));
        // Non-native ads use the SDK lists this record filled itself. Express ads also log
        // render-to-impression and expose-to-impression intervals.
        if (!mIsNativeDraw) {
            Long exposeTime = getFirstItemFormList(mAdStatesMessage.sdkAdExposeTime);
            MetisLogger.d(TAG, StringDecoder.decode("") + (exposeTime - mAdStatesMessage.filledAdTime));
            Long clickTime = getFirstItemFormList(mAdStatesMessage.sdkAdClickTimeList);
            MetisLogger.d(TAG, StringDecoder.decode("") + (clickTime - exposeTime));
            if (mIsExpressAd) {
                MetisLogger.d(TAG, StringDecoder.decode("") + (mAdStatesMessage.adRenderSuccessTime - mAdStatesMessage.impAdTime));
                MetisLogger.d(TAG, StringDecoder.decode("") + (exposeTime - mAdStatesMessage.impAdTime));
            }
        } else {
            // 从adRequest请求状态里的Map获取sdk相关信息
            if (mAdRequestMessage != null && mAdRequestMessage.sdkAdStateMap != null && mAdRequestMessage.sdkAdStateMap.containsKey(mAdKey)) {
                AdRequestStateMessage.AdSdkCallBackMessage sdkMessage = mAdRequestMessage.sdkAdStateMap.get(mAdKey);
                this.mAdStatesMessage.sdkAdExposeTime = sdkMessage.sdkAdExposeTimeList;
                this.mAdStatesMessage.sdkAdClickTimeList = sdkMessage.sdkAdClickTimeList;
                Long exposeTime = getFirstItemFormList(mAdStatesMessage.sdkAdExposeTime);
                MetisLogger.d(TAG, StringDecoder.decode("") + (exposeTime - mAdStatesMessage.filledAdTime));
                Long clickTime = getFirstItemFormList(mAdStatesMessage.sdkAdClickTimeList);
                MetisLogger.d(TAG, StringDecoder.decode("") + (clickTime - exposeTime));
            }
        }
        // OM figures overwrite impAdTotalTime first. The certain-ad branch below may overwrite it
        // again.
        if (mOMSession != null) {
            mAdStatesMessage.impAdMaxViewableAreaPercent = mOMSession.getMaxViewPercent();
            mAdStatesMessage.impAdTotalTime = mOMSession.getViewableTime();
            mAdStatesMessage.impAdFullObstructedTotalTime = mOMSession.getFullObstructedTime();
            MetisLogger.d(TAG, StringDecoder.decode("") + mAdStatesMessage.impAdAreaPercent);
            MetisLogger.d(TAG, StringDecoder.decode("") + mAdStatesMessage.impAdMaxViewableAreaPercent);
            MetisLogger.d(TAG, StringDecoder.decode("") + mAdStatesMessage.impAdTotalTime);
            MetisLogger.d(TAG, StringDecoder.decode("") + mAdStatesMessage.impAdFullObstructedTotalTime);
        }
        // The lookup matches only an entry stored under the impression time that onExpose
        // published. remove consumes the entry so it is used once.
        if (mIsCertainAd && Metis.mThirdAdActivityDurationMap != null && Metis.mThirdAdActivityDurationMap.containsKey(mAdStatesMessage.impAdTime)) {
            mAdStatesMessage.impAdTotalTime = Metis.mThirdAdActivityDurationMap.remove(mAdStatesMessage.impAdTime);
            MetisLogger.d(TAG, StringDecoder.decode("") + mAdStatesMessage.impAdTotalTime);
        }
        // The reason string distinguishes a timeout record from a destroy record.
        if (isTimeout) {
            mAdStatesMessage.recordReason = StringDecoder.decode("");
        } else {
            mAdStatesMessage.recordReason = StringDecoder.decode("");
        }
        // 记录数据
        doRecord(mAdStatesMessage);
        MetisLogger.d(TAG, StringDecoder.decode(""));
    }

    private void doRecord(AdStatesMessage message) {
        if (null == message) {
            return;
        }
        // Flattens the message into a fresh map. Each list is reduced to its first item, plus a
        // count and a joined string for SDK exposes.
        HashMap<String, Object> params = new HashMap<>();
        //request
        params.put(StringDecoder.decode(""), message.adHashCode);
        params.put(StringDecoder.decode(""), message.tu);
        params.put(StringDecoder.decode(""), message.requestAdType);
        params.put(StringDecoder.decode(""), message.platform);
        params.put(StringDecoder.decode(""), message.placementId);
        params.put(StringDecoder.decode(""), message.requestId);
        params.put(StringDecoder.decode(""), message.requestAdTime);
        // impress
        params.put(StringDecoder.decode(""), message.filledAdTime);
        params.put(StringDecoder.decode(""), message.impAdTime);
        params.put(StringDecoder.decode(""), message.viewPixelW);
        params.put(StringDecoder.decode(""), message.viewPixelH);
        params.put(StringDecoder.decode(""), message.viewPixelX);
        params.put(StringDecoder.decode(""), message.viewPixelY);
        params.put(StringDecoder.decode(""), message.impAdAreaPercent);
        params.put(StringDecoder.decode(""), message.impAdTotalTime);
        params.put(StringDecoder.decode(""), message.impAdFullObstructedTotalTime);
        params.put(StringDecoder.decode(""), message.impAdMaxViewableAreaPercent);
        // other
        params.put(StringDecoder.decode(""), mLastRequestAdTime);
        params.put(StringDecoder.decode(""), mLastImpAdTime);
        params.put(StringDecoder.decode(""), mLastClickAdTime);
        // click
        params.put(StringDecoder.decode(""), message.clickAdNum);
        params.put(StringDecoder.decode(""), getFirstItemFormList(message.clickAdTimeList));
        // sdk
        params.put(StringDecoder.decode(""), getFirstItemFormList(message.sdkAdExposeTime));
        // A null expose list is reported as a count of 0 rather than failing.
        params.put(StringDecoder.decode(""), message.sdkAdExposeTime == null ? 0 : message.sdkAdExposeTime.size());
        params.put(StringDecoder.decode(""), MetisUtil.getItemsFormList(message.sdkAdExposeTime));
        params.put(StringDecoder.decode(""), getFirstItemFormList(message.sdkAdClickTimeList));
        params.put(StringDecoder.decode(""), message.sdkVideoErrorTime);
        params.put(StringDecoder.decode(""), message.sdkAdCloseTime);
        params.put(StringDecoder.decode(""), message.sdkVideoCompleteTime);
        params.put(StringDecoder.decode(""), message.sdkVideoSkipTime);
        params.put(StringDecoder.decode(""), message.sdkRewardVerifyTime);

        // 自渲染
        params.put(StringDecoder.decode(""), message.adRenderSuccessTime);
        params.put(StringDecoder.decode(""), message.adRenderFailTime);

        // event
        params.put(StringDecoder.decode(""), message.is_ad_view_shown);
        params.put(StringDecoder.decode(""), message.is_app_forground);
        params.put(StringDecoder.decode(""), message.is_locked);
        params.put(StringDecoder.decode(""), message.is_screen_on);
        params.put(StringDecoder.decode(""), message.is_usb_connected);
        params.put(StringDecoder.decode(""), mCheckNativeViewResult);
        params.put(StringDecoder.decode(""), MetisUtil.judgeMainProcess(Metis.mProcessName));
        params.put(StringDecoder.decode(""), message.recordReason);

        MetisLogger.d(TAG, StringDecoder.decode("") + mLastRequestAdTime + StringDecoder.decode("") + mLastImpAdTime + StringDecoder.decode("") + mLastClickAdTime);

        MetisLogger.d(TAG, StringDecoder.decode("") + message.toString());
        // Emits the event. Clearing the Handler afterwards cancels the pending timeout, visibility
        // checks and sampling runnables, so no second record or sample follows.
        Metis.getInstance().onStatisticRecord(StringDecoder.decode(""), params);
        // 记录完成，停止时间计时
        mTimeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns 0L for a null or empty list. Callers subtract the result directly, so a missing time
     * shows up as a delta from 0.
     */
    private Long getFirstItemFormList(ArrayList<Long> list) {
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return 0L;
    }

    /**
     * Returns null without a states message, and string concatenation in the log calls then prints
     * it as "null".
     */
    private String getLogMessage() {
        if (null != mAdStatesMessage) {
            return mAdStatesMessage.requestAdType + StringDecoder.decode("") + mAdStatesMessage.hashCode() + StringDecoder.decode("");
        }
        return null;
    }

    /**
     * True when the request type is one of three decoded values. The list is rebuilt on every
     * call.
     */
    private boolean isCertainAd() {
        if (null == mAdRequestMessage) {
            return false;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        return list.contains(mAdRequestMessage.requestAdType);
    }

    /**
     * True for either of two decoded request types. The flag routes SDK expose and click data
     * through sdkAdStateMap instead of this record's callbacks.
     */
    private boolean isNativeOrDrawAd() {
        if (null == mAdRequestMessage) {
            return false;
        }
        return StringDecoder.decode("").equals(mAdRequestMessage.requestAdType) || StringDecoder.decode("").equals(mAdRequestMessage.requestAdType);
    }

    private boolean isExpressAd() {
        // Matches a single decoded request type; only record's express-ad logging uses this flag.
        return (null != mAdRequestMessage && StringDecoder.decode("").equals(mAdRequestMessage.requestAdType));
    }

    /**
     * Returns null once onDestory's deferred runnable has cleared the message.
     */
    public AdStatesMessage getStateMessage() {
        return mAdStatesMessage;
    }

    // 以请求广告时的时间为基准换算出的当前时间
    public long getMetisCurrentTime() {
        // Example: requestAdTime 1,000,000 and requestAdElapsedTime 50,000 with elapsedRealtime
        // now at 53,500 gives 53,500 - 50,000 + 1,000,000 = 1,003,500. The monotonic clock keeps
        // wall-clock changes after the request from skewing times. Returns 0 once the message is
        // cleared.
        if (null == mAdStatesMessage) {
            return 0;
        }
        return SystemClock.elapsedRealtime() - mAdStatesMessage.requestAdElapsedTime + mAdStatesMessage.requestAdTime;
    }

    private long getDelayTime() {
        // This calls isCertainAd again rather than using the cached flag. Because that reads
        // mAdRequestMessage, which onDestory's runnable clears, a cleared record always gets 300.
        if (isCertainAd()) {
            return 1200;
        }
        return 300;
    }
}
