/*
 * Expands placeholder tokens in a template string, first with view-size and touch values from
 * TouchCoords, then with device identifiers, their HashUtils digests and the current time in
 * milliseconds. Every token text comes from StringDecoder, and each replace call swaps all
 * occurrences of one decoded token. An identifier's tokens stay untouched when that identifier
 * comes back empty. Coordinates that were never recorded render through intToString's decoded
 * fallback.
 */
package com.kwad.sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.identity.CoreIdHolder;

/**
 * 宏替换的辅助类
 */
public final class MacroReplacer {

    /**
     * Mutable holder for the rendered view size and the touch-down and touch-up points; every
     * field starts at -1, meaning not yet recorded.
     */
    public static class TouchCoords {
        // 渲染的view的大小
        private int width = -1;
        private int height = -1;
        // 触摸的坐标
        private int downX = -1;
        private int downY = -1;
        private int upX = -1;
        private int upY = -1;

        public TouchCoords() {
        }

        public TouchCoords(int w, int h) {
            width = w;
            height = h;
        }

        public int getWidth() {
            return width;
        }

        public void setSize(int w, int h) {
            width = w;
            height = h;
        }

        public int getHeight() {
            return height;
        }

        public int getDownX() {
            return downX;
        }

        public int getDownY() {
            return downY;
        }

        public int getUpX() {
            return upX;
        }

        public int getUpY() {
            return upY;
        }

        /**
         * The int cast truncates toward zero, so a touch at 12.9 is stored as 12.
         */
        public void setDownPosition(float x, float y) {
            downX = (int) x;
            downY = (int) y;
        }

        public void setUpPosition(float x, float y) {
            upX = (int) x;
            upY = (int) y;
        }

        @NonNull
        @Override
        public String toString() {
            return StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + downX + StringDecoder.decode("") + downY + StringDecoder.decode("") + upX + StringDecoder.decode("") + upY + StringDecoder.decode("");
        }
    }

    /**
     * Only values of -1 or below, such as the unset default, take the decoded fallback; 0 renders
     * as "0".
     */
    private static String intToString(int v) {
        return v > -1 ? String.valueOf(v) : StringDecoder.decode("");
    }

    @WorkerThread
    public static String replaceMacros(String source, TouchCoords coords) {
        // Null or empty input is returned unchanged, so callers can get null back.
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        // Coordinate tokens are expanded first; replaceCoordMacros returns the text as is when
        // coords is null.
        String result = replaceCoordMacros(source, coords);

        String mac = DeviceInfo.getMacAddress(KsAdSDKImpl.get().getContext());
        if (!TextUtils.isEmpty(mac)) {
            // The MAC fills three tokens: the raw value, its digest, and the digest of the MAC
            // after a decoded substring is stripped out.
            result = result.replace(StringDecoder.decode(""), mac)
                    .replace(StringDecoder.decode(""), HashUtils.digestString(mac))
                    .replace(StringDecoder.decode(""), HashUtils.digestString(mac.replace(StringDecoder.decode(""), "")));
        }


        final String imei = DeviceInfo.getImei(KsAdSDKImpl.get().getContext());
        if (!TextUtils.isEmpty(imei)) {
            // Both digest forms of the IMEI are offered; they hash the same bytes and differ only
            // in how their hex is formatted.
            result = result.replace(StringDecoder.decode(""), imei)
                    .replace(StringDecoder.decode(""), HashUtils.digestString(imei))
                    .replace(StringDecoder.decode(""), HashUtils.digestStringChecked(imei));
        }

        final String oaid = CoreIdHolder.getId();
        if (!TextUtils.isEmpty(oaid)) {
            result = result.replace(StringDecoder.decode(""), oaid)
                    .replace(StringDecoder.decode(""), HashUtils.digestString(oaid));
        }

        String androidId = DeviceInfo.getAndroidId(KsAdSDKImpl.get().getContext());
        if (!TextUtils.isEmpty(androidId)) {
            // For the Android ID, the two digest tokens are replaced before the raw-value token,
            // which is the reverse of the order used for the other identifiers.
            result = result.replace(StringDecoder.decode(""), HashUtils.digestString(androidId))
                    .replace(StringDecoder.decode(""), HashUtils.digestStringChecked(androidId))
                    .replace(StringDecoder.decode(""), androidId);
        }

        // The time is read once, so every occurrence of the token gets the same value.
        final String ts = String.valueOf(System.currentTimeMillis());
        result = result.replace(StringDecoder.decode(""), ts);
        return result;
    }

    @WorkerThread
    public static String replaceCoordMacros(String source, TouchCoords coords) {

        // Six tokens are replaced in a fixed order: width, height, down X, down Y, up X and up Y.
        if (!TextUtils.isEmpty(source) && coords != null) {
            source = source.replace(StringDecoder.decode(""), intToString(coords.getWidth()))
                    .replace(StringDecoder.decode(""), intToString(coords.getHeight()))
                    .replace(StringDecoder.decode(""), intToString(coords.getDownX()))
                    .replace(StringDecoder.decode(""), intToString(coords.getDownY()))
                    .replace(StringDecoder.decode(""), intToString(coords.getUpX()))
                    .replace(StringDecoder.decode(""), intToString(coords.getUpY()));
        }
        return source;
    }

}
