/*
 * Decides whether ads are shown for the running build's channel, and supplies an Rx transformer
 * that bounds how long an Observable may take. When the class loads, a static block reads one
 * manifest meta-data value and splits it into a set of forbidden channels. isAdOpen checks the
 * current channel against that set to pick which preference key and expected value to compare.
 * TimeoutTransformer turns timeouts and errors into a default value instead of a failure.
 */
package com.tool.componentbase.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.matrix_moneyball.StringDecoder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;
import rx.functions.Func1;

public class AdUtils {

    public static String TTREWARD_PREFIX = StringDecoder.decode("");
    public static String TTFULLSCREEN_PREFIX = StringDecoder.decode("");
    public static String TTDRAWFEED_PREFIX = StringDecoder.decode("");

    /**
     * Filled only by the static block below. getAdForbiddenChannels returns this same mutable set,
     * so a caller that changes it changes what isAdOpen sees.
     */
    private static Set<String> sAdForbiddenChannels = new HashSet<>();

    static {
        Object channels = getInfoFromManifest(BaseUtil.getAppContext(), StringDecoder.decode(""));
        if (channels != null) {
            // String.valueOf lets a non-string meta-data value still be split. When the key is
            // absent, the set stays empty and every channel takes the else branch of isAdOpen.
            Collections.addAll(sAdForbiddenChannels, String.valueOf(channels).split(StringDecoder.decode("")));
        }
    }

    private static Object getInfoFromManifest(Context context, String channelKey) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns the raw meta-data value, or null when the key is absent. A failed package
            // lookup is caught and also yields null.
            return appInfo.metaData.get(channelKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Set<String> getAdForbiddenChannels() {
        return sAdForbiddenChannels;
    }

    public static boolean isAdOpen() {
        String channelCode = BaseUtil.getBasePackageInfo().channelCode;
        // Each branch compares one preference string with its expected value through
        // TextUtils.equals, which treats two nulls as equal. Forbidden channels use one key,
        // default and expected value; every other channel uses a second set.
        if (sAdForbiddenChannels.contains(channelCode)) {
            return TextUtils.equals(PrefUtil.getKeyString(StringDecoder.decode(""), StringDecoder.decode("")), StringDecoder.decode(""));
        } else {
            return TextUtils.equals(PrefUtil.getKeyString(StringDecoder.decode(""), StringDecoder.decode("")), StringDecoder.decode(""));
        }
    }

    public static class TimeoutTransformer<T> implements Observable.Transformer<T, T> {
        private final int timeout;
        private final T defaultValue;

        public TimeoutTransformer() {
            // The defaults are a 5000 ms limit and a null fallback value.
            this(5000, null);
        }

        public TimeoutTransformer(int timeout, T defaultValue) {
            this.timeout = timeout;
            this.defaultValue = defaultValue;
        }

        @Override
        public Observable<T> call(Observable<T> observable) {
            // timeout errors out if no item arrives within the limit. materialize wraps items,
            // errors and completion as Notifications, so the error never reaches the subscriber.
            // map turns every non-item notification into null, and firstOrDefault emits the first
            // non-null value or else defaultValue. For example, with the 5000 ms default, a source
            // that stays silent for 5 s produces an OnError notification and then OnCompleted;
            // both map to null, so defaultValue is emitted. A source item that is itself null is
            // skipped in the same way.
            return observable.timeout(timeout, TimeUnit.MILLISECONDS)
                    .materialize()
                    .map(new Func1<Notification<T>, T>() {
                        @Override
                        public T call(Notification<T> tNotification) {
                            if (tNotification.isOnNext()) {
                                return tNotification.getValue();
                            }
                            return null;
                        }
                    })
                    .firstOrDefault(defaultValue, new Func1<T, Boolean>() {
                        @Override
                        public Boolean call(T t) {
                            return t != null;
                        }
                    })
                    ;
        }
    }
}
