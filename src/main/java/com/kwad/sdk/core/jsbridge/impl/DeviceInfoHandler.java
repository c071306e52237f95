/*
 * Answers a page request with a snapshot of app and device identifiers, screen metrics and network
 * details. It gathers them from the SDK's context and helper utilities on each call and serializes
 * them as a flat JSON object.
 */
package com.kwad.sdk.core.jsbridge.impl;

import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.identity.CoreIdHolder;
import com.kwad.sdk.core.useragent.UserAgentHelper;
import com.kwad.sdk.core.jsbridge.base.JsApiCallback;
import com.kwad.sdk.core.jsbridge.base.JsApiHandler;
import com.kwad.sdk.util.JsonUtils;
import com.kwad.sdk.util.ViewUtils;

import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceInfoHandler implements JsApiHandler {
    @NonNull
    @Override
    public String getApiName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handleCall(String data, @NonNull JsApiCallback callback) {
        // The handler keeps no state and needs no host context. Every call builds a fresh snapshot
        // and always succeeds.
        callback.onSuccess(DeviceInfo.fromContext());
    }

    @Override
    public void release() {

    }

    /**
     * Holds one snapshot; fromContext is the only code shown that fills the fields, and toJson
     * writes every one of them.
     */
    public static final class DeviceInfo implements JsonSerializable {
        private String appId;

        private String channel;

        /**
         * Despite its name, this field holds the app version name returned by getAppVersionName.
         */
        private String appVersionCode;

        private String deviceModel;

        private String osVersion;

        private String brand;

        private String imei;

        private String oaid;

        /**
         * Screen width and height come from the device display, unlike ScreenSizeHandler, which
         * reports the size of the host view.
         */
        private int screenWidth;

        private int screenHeight;

        private String androidId;

        private String userAgent;

        private String macAddress;

        private String ipAddress;
        /**
         * Status bar height and tab height are both in pixels. The tab height is a fixed 50 dp
         * converted with the SDK context.
         */
        private int statusBarHeight;
        private int tabHeight;


        /**
         * Reads the SDK context again for each value and caches nothing, so repeated calls reflect
         * the current state. The channel is always empty, and oaid comes from CoreIdHolder instead
         * of the device utilities.
         */
        public static DeviceInfo fromContext() {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.appId = KsAdSDKImpl.get().getAppId();
            deviceInfo.channel = "";
            deviceInfo.appVersionCode = com.kwad.sdk.util.DeviceInfo.getAppVersionName(KsAdSDKImpl.get().getContext());
            deviceInfo.deviceModel = com.kwad.sdk.util.DeviceInfo.getModel();
            deviceInfo.osVersion = com.kwad.sdk.util.DeviceInfo.getOsVersion();
            deviceInfo.brand = com.kwad.sdk.util.DeviceInfo.getBrand();
            deviceInfo.imei = com.kwad.sdk.util.DeviceInfo.getImei(KsAdSDKImpl.get().getContext());
            deviceInfo.oaid = CoreIdHolder.getId();

            deviceInfo.screenWidth = ViewUtils.getScreenWidth(KsAdSDKImpl.get().getContext());
            deviceInfo.screenHeight = ViewUtils.getScreenHeight(KsAdSDKImpl.get().getContext());
            deviceInfo.androidId = com.kwad.sdk.util.DeviceInfo.getAndroidId(KsAdSDKImpl.get().getContext());
            deviceInfo.userAgent = UserAgentHelper.getUserAgent();
            deviceInfo.macAddress = com.kwad.sdk.util.DeviceInfo.getMacAddress(KsAdSDKImpl.get().getContext());
            deviceInfo.ipAddress = com.kwad.sdk.util.DeviceInfo.getIpAddress();

            deviceInfo.statusBarHeight = ViewUtils.getStatusBarHeight(KsAdSDKImpl.get().getContext());
            deviceInfo.tabHeight = ViewUtils.dpToPx(KsAdSDKImpl.get().getContext(), 50.0F);
            return deviceInfo;
        }

        @Override
        public JSONObject toJson() {
            // Each field goes under its own key. The int fields are written as numbers, and the
            // string fields are passed to putValue as they are, including the empty channel.
            JSONObject ret = new JSONObject();
            JsonUtils.putValue(ret, StringDecoder.decode(""), appId);
            JsonUtils.putValue(ret, StringDecoder.decode(""), channel);
            JsonUtils.putValue(ret, StringDecoder.decode(""), appVersionCode);
            JsonUtils.putValue(ret, StringDecoder.decode(""), deviceModel);
            JsonUtils.putValue(ret, StringDecoder.decode(""), osVersion);
            JsonUtils.putValue(ret, StringDecoder.decode(""), brand);
            JsonUtils.putValue(ret, StringDecoder.decode(""), imei);
            JsonUtils.putValue(ret, StringDecoder.decode(""), oaid);
            JsonUtils.putValue(ret, StringDecoder.decode(""), screenWidth);
            JsonUtils.putValue(ret, StringDecoder.decode(""), screenHeight);
            JsonUtils.putValue(ret, StringDecoder.decode(""), androidId);
            JsonUtils.putValue(ret, StringDecoder.decode(""), userAgent);
            JsonUtils.putValue(ret, StringDecoder.decode(""), macAddress);
            JsonUtils.putValue(ret, StringDecoder.decode(""), ipAddress);
            JsonUtils.putValue(ret, StringDecoder.decode(""), statusBarHeight);
            JsonUtils.putValue(ret, StringDecoder.decode(""), tabHeight);
            return ret;
        }
    }
}
