/*
 * Keeps the AbConfigs settings in one static snapshot and answers feature queries from it.
 * saveConfigs fills the snapshot through initConfigs and then persists every field to
 * SharedPreferences; loadConfig reads those fields back and installs the result. initConfigs takes
 * effect only once per process, while loadConfig replaces the snapshot every time it is called.
 * Getters return fixed defaults while the snapshot is null, and some of them let a
 * DevelopMangerPlugin value override the stored one. The batch report cache type is kept outside
 * the snapshot and is read straight from preferences.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.SdkEnv;
import com.kwad.sdk.core.JsonConvertible;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.response.model.PosContentConfig;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginRegistry;
import com.kwad.sdk.util.CollectionUtils;
import com.kwad.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbConfigStore {
    /**
     * Set by the first initConfigs call that receives non-null configs and never cleared, so every
     * later initConfigs call is ignored.
     */
    private static volatile boolean initialized = false;
    /**
     * Volatile so that a snapshot installed on a worker thread is visible to getters running on
     * other threads.
     */
    private static volatile SdkConfigData.AbConfigs abConfigs;

    @WorkerThread
    public static void loadConfig(Context context) {
        // Installs the result even after initConfigs has run, and does not touch initialized; with
        // a null context it installs a freshly constructed AbConfigs without reading any
        // preferences.
        abConfigs = readConfigs(context);
    }

    /**
     * Written asynchronously with apply(); a null context or a null preferences object turns the
     * call into a no-op.
     */
    public static void saveBatchReportCacheType(@Nullable Context context, int type) {
        SharedPreferences sharedPreferences;
        if (context != null && (sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)) != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(StringDecoder.decode(""), type);
            editor.apply();
        }
    }

    /**
     * Falls back to 2 when there is no context, no preferences object, or no stored value.
     */
    public static int getBatchReportCacheType(@Nullable Context context) {
        SharedPreferences sharedPreferences;
        if (context != null && (sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)) != null) {
            return sharedPreferences.getInt(StringDecoder.decode(""), 2);
        }
        return 2;
    }

    @WorkerThread
    public static void saveConfigs(Context context, SdkConfigData.AbConfigs abConfigs) {
        // A null argument leaves both the snapshot and storage untouched.
        if (abConfigs != null) {
            // The snapshot is updated before the blocking disk write. If initConfigs has already
            // run, the snapshot keeps its old values, but storage still receives the new ones.
            initConfigs(abConfigs);
            writeConfigs(context, abConfigs);
        }
    }

    /**
     * Only the first non-null configs is accepted; passing null does not use up the one-time slot.
     */
    public static void initConfigs(SdkConfigData.AbConfigs configs) {
        if (!initialized && configs != null) {
            abConfigs = configs;
            initialized = true;
        }
    }

    @WorkerThread
    private static SdkConfigData.AbConfigs readConfigs(Context context) {
        // Returned unchanged, with its constructor defaults, when the context or the preferences
        // object is unavailable.
        SdkConfigData.AbConfigs configs = new SdkConfigData.AbConfigs();
        if (context == null) {
            return configs;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return configs;
        }
        // Defaults apply to keys that were never written; on a first run, for example, this gives
        // toolbarSwitch 1, seekBarSwitch 59 and batchReportCatchLimit 20.
        configs.toolbarSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
        configs.likeButtonSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
        configs.moreButtonSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
        configs.commentButtonSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
        configs.seekBarSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 59);
        configs.videoCacheSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.pkgNameList = JsonUtils.parseStringList(sharedPreferences.getString(StringDecoder.decode(""), ""));
        configs.batchReportCatchLimit = sharedPreferences.getInt(StringDecoder.decode(""), 20);
        configs.hostList = JsonUtils.parseStringList(sharedPreferences.getString(StringDecoder.decode(""), ""));
        configs.uiType = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.preloadSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 1);
        configs.rewardTopBarNewStyle = sharedPreferences.getInt(StringDecoder.decode(""), 1);
        // Null when the value has never been stored.
        configs.playerConfig = sharedPreferences.getString(StringDecoder.decode(""), null);
        configs.playerEnable = sharedPreferences.getBoolean(StringDecoder.decode(""), false);
        configs.homePlaySpeed = sharedPreferences.getFloat(StringDecoder.decode(""), 0.0f);
        configs.homePlaySpeedTime = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.homePlayCompleteType = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.replayTubeEpisode = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.convertEnableStrongPatch = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.liveSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.authorProfileSwitch = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.mediaPlayerLogReport = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        configs.playFinishRealTimeReport = sharedPreferences.getInt(StringDecoder.decode(""), 1);
        // Stored as a JSON array string. If the string is malformed, the error is logged and the
        // list keeps only the entries added before the failure. The fields read below still load.
        try {
            String json = sharedPreferences.getString(StringDecoder.decode(""), "");
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = new JSONArray(json);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject yields null for a non-object element, and that null is
                        // passed straight to parseJson.
                        JSONObject object = array.optJSONObject(i);
                        PosContentConfig config = new PosContentConfig();
                        config.parseJson(object);
                        configs.posContentConfigList.add(config);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        // A new TipConfig is always created, so a snapshot loaded here never has a null tipConfig.
        configs.tipConfig = new SdkConfigData.TipConfig();
        configs.tipConfig.setTipShowSwitch(sharedPreferences.getInt(StringDecoder.decode(""), 0));
        configs.tipConfig.setTipInfoData(sharedPreferences.getString(StringDecoder.decode(""), ""));
        return configs;
    }

    @WorkerThread
    private static boolean writeConfigs(Context context, @NonNull SdkConfigData.AbConfigs configs) {
        // A null context returns false without writing anything.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
            editor.putInt(StringDecoder.decode(""), configs.toolbarSwitch);
            editor.putInt(StringDecoder.decode(""), configs.likeButtonSwitch);
            editor.putInt(StringDecoder.decode(""), configs.moreButtonSwitch);
            editor.putInt(StringDecoder.decode(""), configs.commentButtonSwitch);
            editor.putInt(StringDecoder.decode(""), configs.seekBarSwitch);
            editor.putInt(StringDecoder.decode(""), configs.videoCacheSwitch);
            // Lists that fail isNotEmpty are not written, so the value already stored under that
            // key is kept.
            if (CollectionUtils.isNotEmpty(configs.pkgNameList)) {
                editor.putString(StringDecoder.decode(""), JsonUtils.toJsonArray(configs.pkgNameList).toString());
            }
            editor.putInt(StringDecoder.decode(""), configs.batchReportCatchLimit);
            // Uses its own editor and apply(), so this value is persisted separately from the
            // commit() below and not together with it.
            saveBatchReportCacheType(context, configs.batchReportCacheType);
            if (CollectionUtils.isNotEmpty(configs.hostList)) {
                editor.putString(StringDecoder.decode(""), JsonUtils.toJsonArray(configs.hostList).toString());
            }
            if (CollectionUtils.isNotEmpty(configs.posContentConfigList)) {
                JSONArray array = new JSONArray();
                // Each entry is serialized with toJson and collected into a single array string,
                // which is the format readConfigs parses back.
                for (JsonConvertible config : configs.posContentConfigList) {
                    array.put(config.toJson());
                }
                editor.putString(StringDecoder.decode(""), array.toString());
            }
            editor.putInt(StringDecoder.decode(""), configs.uiType);
            editor.putInt(StringDecoder.decode(""), configs.preloadSwitch);
            editor.putInt(StringDecoder.decode(""), configs.rewardTopBarNewStyle);
            editor.putInt(StringDecoder.decode(""), configs.convertEnableStrongPatch);
            // An empty playerConfig is not written, so any value stored earlier is kept.
            if (!TextUtils.isEmpty(configs.playerConfig)) {
                editor.putString(StringDecoder.decode(""), configs.playerConfig);
            }
            editor.putBoolean(StringDecoder.decode(""), configs.playerEnable);
            editor.putFloat(StringDecoder.decode(""), configs.homePlaySpeed);
            editor.putInt(StringDecoder.decode(""), configs.homePlaySpeedTime);
            editor.putInt(StringDecoder.decode(""), configs.homePlayCompleteType);
            editor.putInt(StringDecoder.decode(""), configs.liveSwitch);
            editor.putInt(StringDecoder.decode(""), configs.replayTubeEpisode);
            editor.putInt(StringDecoder.decode(""), configs.authorProfileSwitch);
            editor.putInt(StringDecoder.decode(""), configs.mediaPlayerLogReport);
            editor.putInt(StringDecoder.decode(""), configs.playFinishRealTimeReport);
            editor.putInt(StringDecoder.decode(""), configs.tipConfig.getTipShowSwitch());
            // A null tip text is stored as an empty string.
            editor.putString(StringDecoder.decode(""), configs.tipConfig.getTipInfoData() != null ? configs.tipConfig.getTipInfoData() : "");
            // commit() blocks until the data is written and reports whether it succeeded, which is
            // why this path is marked @WorkerThread.
            return editor.commit();
        }
        return false;
    }

    /**
     * Uses the same fallback of 20 that readConfigs applies when the key is missing.
     */
    public static int getBatchReportCatchLimit() {
        return abConfigs == null ? 20 : abConfigs.batchReportCatchLimit;
    }

    @NonNull
    public static List<String> getHostList() {
        // Once a snapshot is loaded, this returns the snapshot's own list rather than a copy.
        return abConfigs == null ? new ArrayList<>() : abConfigs.hostList;
    }

    public static boolean isUiTypeEnabled() {
        if (abConfigs == null) {
            return false;
        }
        // A non-null developer value takes precedence over the stored uiType. It must hold an
        // Integer, or the cast throws.
        DevelopMangerPlugin.DevelopValue develop = PluginRegistry.getPlugin(DevelopMangerPlugin.class).getDevelopValue(StringDecoder.decode(""));
        if (develop == null) {
            // Only 1 and 2 count as enabled; for example, a uiType of 0 or 3 gives false.
            return abConfigs.uiType == 2 || abConfigs.uiType == 1;
        }
        int value = (Integer) develop.getValue();
        return value == 2 || value == 1;
    }

    public static int getUiType() {
        if (abConfigs == null) {
            return 0;
        }
        DevelopMangerPlugin.DevelopValue develop = PluginRegistry.getPlugin(DevelopMangerPlugin.class).getDevelopValue(StringDecoder.decode(""));
        // Applies the same override as isUiTypeEnabled but returns the raw value.
        return develop == null ? abConfigs.uiType : ((Integer) develop.getValue()).intValue();
    }

    public static boolean isPlayerEnabled() {
        // Mode 1 disables the player before any override or stored value is checked.
        if (SdkEnv.mode == 1) {
            return false;
        }
        DevelopMangerPlugin.DevelopValue develop = PluginRegistry.getPlugin(DevelopMangerPlugin.class).getDevelopValue(StringDecoder.decode(""));
        if (develop == null) {
            // Without an override, a missing snapshot means the player is disabled. With an
            // override, the value must be a Boolean.
            return abConfigs == null ? false : abConfigs.playerEnable;
        }
        return ((Boolean) develop.getValue()).booleanValue();
    }

    public static boolean isRewardTopBarNewStyle() {
        // Any non-zero value counts as enabled, including the default of 1 from readConfigs.
        return abConfigs != null && abConfigs.rewardTopBarNewStyle != 0;
    }

    public static String getPlayerConfig() {
        if (abConfigs == null) {
            return null;
        }
        return abConfigs.playerConfig;
    }

    public static boolean isMediaPlayerLogReportDisabled() {
        // Reports disabled when no snapshot is loaded or when the stored flag is 0, which is also
        // the default in readConfigs.
        return abConfigs == null || abConfigs.mediaPlayerLogReport == 0;
    }

    public static List<String> getPkgNameList() {
        // Like getHostList, this returns the snapshot's own list.
        return abConfigs == null ? new ArrayList<>() : abConfigs.pkgNameList;
    }
}
