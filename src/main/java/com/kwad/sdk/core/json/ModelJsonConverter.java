/*
 * Converts a fixed set of ad, download, preload and report model objects to and from org.json
 * objects. toJson picks a per-type writer by runtime type, and that writer builds a new JSONObject
 * from the object's public fields. populate picks the matching per-type reader the same way, and
 * that reader overwrites the fields of an existing instance. Every key comes from a
 * StringDecoder.decode call at the point of use, so a writer and its reader must decode the same
 * key for each field, or a round trip loses that value. AdBaseInfo nests other models: its image
 * size is read through the MaterialSize reader, and its AB parameters travel as a JSON string
 * rather than a nested object.
 */
package com.kwad.sdk.core.json;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.core.report.ReportModel;
import com.kwad.sdk.core.report.event.ReportEvent;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so the only state involved is the model object passed to each call.
 */
public class ModelJsonConverter implements JsonAdapter {

    /**
     * Writes thirteen download fields. fillDownloadParams reads them back, with mAppSize as a long
     * and mTaskId and downloadPlace as ints, so the values put here must survive those coercions.
     */
    private JSONObject downloadParamsToJson(DownloadParams downloadParams) {
        JSONObject downloadParamsJson = new JSONObject();
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mDownloadid);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mAppName);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mPkgname);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mVersion);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mVersionCode);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mAppSize);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mFileMd5);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mFileUrl);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mAppIcon);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mShortDesc);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.mTaskId);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.filePath);
        JsonUtils.putValue(downloadParamsJson, StringDecoder.decode(""), downloadParams.downloadPlace);
        return downloadParamsJson;
    }

    /**
     * Writes the three preload item fields. fillPreloadItem reads both times back as longs and
     * preloadId as a string.
     */
    private JSONObject preloadItemToJson(SplashPreloadManager.PreLoadItem preLoadItem) {
        JSONObject preloadItemJson = new JSONObject();
        JsonUtils.putValue(preloadItemJson, StringDecoder.decode(""), preLoadItem.cacheTime);
        JsonUtils.putValue(preloadItemJson, StringDecoder.decode(""), preLoadItem.expiredTime);
        JsonUtils.putValue(preloadItemJson, StringDecoder.decode(""), preLoadItem.preloadId);
        return preloadItemJson;
    }

    /**
     * Writes spreadTime and isValidReturned. The reader takes isValidReturned back with optInt, so
     * it round-trips as an integer.
     */
    private JSONObject preloadParaToJson(SplashPreloadManager.PreLoadPara preLoadPara) {
        JSONObject preloadParaJson = new JSONObject();
        JsonUtils.putValue(preloadParaJson, StringDecoder.decode(""), preLoadPara.spreadTime);
        JsonUtils.putValue(preloadParaJson, StringDecoder.decode(""), preLoadPara.isValidReturned);
        return preloadParaJson;
    }

    /**
     * Writes the event code and message, which fillReportEvent reads back as an int and a string.
     */
    private JSONObject reportEventToJson(ReportEvent reportEvent) {
        JSONObject reportEventJson = new JSONObject();
        JsonUtils.putValue(reportEventJson, StringDecoder.decode(""), reportEvent.code);
        JsonUtils.putValue(reportEventJson, StringDecoder.decode(""), reportEvent.message);
        return reportEventJson;
    }

    /**
     * Writes eleven detail fields. On the way back, fillReportDetail reads name, message and extra
     * as strings and the other eight as ints, so a duration stored as a long would be narrowed.
     */
    private JSONObject reportDetailToJson(ReportModel.ReportDetail reportDetail) {
        JSONObject reportDetailJson = new JSONObject();
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.type);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.subType);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.index);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.count);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.name);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.status);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.duration);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.retryCount);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.message);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.extra);
        JsonUtils.putValue(reportDetailJson, StringDecoder.decode(""), reportDetail.flag);
        return reportDetailJson;
    }

    /**
     * Writes four AB fields. Besides toJson, this output is embedded as text inside an AdBaseInfo,
     * where fillAdBaseInfo parses it and hands it to fillAbParams.
     */
    private JSONObject abParamsToJson(ABParams abParams) {
        JSONObject abParamsJson = new JSONObject();

        JsonUtils.putValue(abParamsJson, StringDecoder.decode(""), abParams.videoBlackAreaClick);
        JsonUtils.putValue(abParamsJson, StringDecoder.decode(""), abParams.videoBlackAreaNewStyle);
        JsonUtils.putValue(abParamsJson, StringDecoder.decode(""), abParams.drawActionBarTimes);
        JsonUtils.putValue(abParamsJson, StringDecoder.decode(""), abParams.showVideoAtH5);

        return abParamsJson;
    }

    /**
     * Writes twenty-six base info fields into one flat object. The image size and AB parameters
     * are nested values, and fillAdBaseInfo expects them in two different shapes.
     */
    private JSONObject adBaseInfoToJson(AdInfo.AdBaseInfo adBaseInfo) {
        JSONObject adBaseInfoJson = new JSONObject();

        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.creativeId);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.adSourceType);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.adDescription);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.adMarkIcon);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.adSourceDescription);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.adOperationType);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.adActionDescription);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.adActionBarColor);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.adShowDuration);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appName);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appIconUrl);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appPackageName);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appScore);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appDownloadCountDesc);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appCategory);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appImageUrl);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appImageSize);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.appDescription);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.enableSkipAd);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.ecpm);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.videoPlayedNS);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.productName);
        // The AB parameters go in as a string, not a nested object, because fillAdBaseInfo
        // rebuilds them with new JSONObject(optString(...)). A null mABParams makes this line
        // throw NullPointerException before the three URL fields are written.
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.mABParams.toJson().toString());
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.showUrl);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.clickUrl);
        JsonUtils.putValue(adBaseInfoJson, StringDecoder.decode(""), adBaseInfo.convUrl);

        return adBaseInfoJson;
    }

    /**
     * Writes six conversion fields. When the retry step key is missing, the reader falls back to a
     * decoded default rather than zero.
     */
    private JSONObject adConversionInfoToJson(AdInfo.AdConversionInfo adConversionInfo) {
        JSONObject adConversionInfoJson = new JSONObject();

        JsonUtils.putValue(adConversionInfoJson, StringDecoder.decode(""), adConversionInfo.h5Url);
        JsonUtils.putValue(adConversionInfoJson, StringDecoder.decode(""), adConversionInfo.h5Type);
        JsonUtils.putValue(adConversionInfoJson, StringDecoder.decode(""), adConversionInfo.deeplinkUrl);
        JsonUtils.putValue(adConversionInfoJson, StringDecoder.decode(""), adConversionInfo.appDownloadUrl);
        JsonUtils.putValue(adConversionInfoJson, StringDecoder.decode(""), adConversionInfo.marketUrl);
        JsonUtils.putValue(adConversionInfoJson, StringDecoder.decode(""), adConversionInfo.retryH5TimeStep);

        return adConversionInfoJson;
    }

    /**
     * Writes four preload fields. The tips and validity period have decoded fallbacks in
     * fillAdPreloadInfo.
     */
    private JSONObject adPreloadInfoToJson(AdInfo.AdPreloadInfo adPreloadInfo) {
        JSONObject adPreloadInfoJson = new JSONObject();

        JsonUtils.putValue(adPreloadInfoJson, StringDecoder.decode(""), adPreloadInfo.preloadId);
        JsonUtils.putValue(adPreloadInfoJson, StringDecoder.decode(""), adPreloadInfo.preloadType);
        JsonUtils.putValue(adPreloadInfoJson, StringDecoder.decode(""), adPreloadInfo.preloadTips);
        JsonUtils.putValue(adPreloadInfoJson, StringDecoder.decode(""), adPreloadInfo.validityPeriod);

        return adPreloadInfoJson;
    }

    /**
     * Writes logo position, skip seconds and mute flag. Only logoPosition has a non-zero fallback
     * on the way back.
     */
    private JSONObject adSplashInfoToJson(AdInfo.AdSplashInfo adSplashInfo) {
        JSONObject adSplashInfoJson = new JSONObject();

        JsonUtils.putValue(adSplashInfoJson, StringDecoder.decode(""), adSplashInfo.logoPosition);
        JsonUtils.putValue(adSplashInfoJson, StringDecoder.decode(""), adSplashInfo.skipSecond);
        JsonUtils.putValue(adSplashInfoJson, StringDecoder.decode(""), adSplashInfo.mute);

        return adSplashInfoJson;
    }

    /**
     * Writes width and height. The same reader handles both a standalone MaterialSize and the
     * image size nested in AdBaseInfo.
     */
    private JSONObject materialSizeToJson(AdInfo.MaterialSize materialSize) {
        JSONObject materialSizeJson = new JSONObject();

        JsonUtils.putValue(materialSizeJson, StringDecoder.decode(""), materialSize.width);
        JsonUtils.putValue(materialSizeJson, StringDecoder.decode(""), materialSize.height);

        return materialSizeJson;
    }

    /**
     * The first matching instanceof check wins. A null argument fails every check, so it falls
     * through to null, as does any unsupported type. Callers must handle a null result.
     */
    @Override
    public JSONObject toJson(Object object) {
        if (object instanceof DownloadParams) {
            return downloadParamsToJson((DownloadParams) object);
        } else if (object instanceof ReportModel.ReportDetail) {
            return reportDetailToJson((ReportModel.ReportDetail) object);
        } else if (object instanceof SplashPreloadManager.PreLoadPara) {
            return preloadParaToJson((SplashPreloadManager.PreLoadPara) object);
        } else if (object instanceof AdInfo.AdBaseInfo) {
            return adBaseInfoToJson((AdInfo.AdBaseInfo) object);
        } else if (object instanceof AdInfo.AdPreloadInfo) {
            return adPreloadInfoToJson((AdInfo.AdPreloadInfo) object);
        } else if (object instanceof SplashPreloadManager.PreLoadItem) {
            return preloadItemToJson((SplashPreloadManager.PreLoadItem) object);
        } else if (object instanceof ABParams) {
            return abParamsToJson((ABParams) object);
        } else if (object instanceof AdInfo.AdConversionInfo) {
            return adConversionInfoToJson((AdInfo.AdConversionInfo) object);
        } else if (object instanceof AdInfo.AdSplashInfo) {
            return adSplashInfoToJson((AdInfo.AdSplashInfo) object);
        } else if (object instanceof ReportEvent) {
            return reportEventToJson((ReportEvent) object);
        } else if (object instanceof AdInfo.MaterialSize) {
            return materialSizeToJson((AdInfo.MaterialSize) object);
        }
        return null;
    }

    /**
     * A null json leaves the instance untouched. Otherwise every field is overwritten, even when a
     * key is absent: optString yields an empty string and optLong or optInt yield 0. A numeric
     * string such as "42" is coerced to 42 by optInt, while a value that cannot be coerced also
     * gives 0.
     */
    private void fillDownloadParams(JSONObject json, DownloadParams downloadParams) {
        if (json == null) {
            return;
        }
        downloadParams.mDownloadid = json.optString(StringDecoder.decode(""));
        downloadParams.mAppName = json.optString(StringDecoder.decode(""));
        downloadParams.mPkgname = json.optString(StringDecoder.decode(""));
        downloadParams.mVersion = json.optString(StringDecoder.decode(""));
        downloadParams.mVersionCode = json.optString(StringDecoder.decode(""));
        downloadParams.mAppSize = json.optLong(StringDecoder.decode(""));
        downloadParams.mFileMd5 = json.optString(StringDecoder.decode(""));
        downloadParams.mFileUrl = json.optString(StringDecoder.decode(""));
        downloadParams.mAppIcon = json.optString(StringDecoder.decode(""));
        downloadParams.mShortDesc = json.optString(StringDecoder.decode(""));
        downloadParams.mTaskId = json.optInt(StringDecoder.decode(""));
        downloadParams.filePath = json.optString(StringDecoder.decode(""));
        downloadParams.downloadPlace = json.optInt(StringDecoder.decode(""));
    }

    /**
     * Overwrites all three fields when json is non-null. A missing cacheTime or expiredTime
     * becomes 0 rather than keeping the previous value.
     */
    private void fillPreloadItem(JSONObject json, SplashPreloadManager.PreLoadItem preLoadItem) {
        if (json == null) {
            return;
        }
        preLoadItem.cacheTime = json.optLong(StringDecoder.decode(""));
        preLoadItem.expiredTime = json.optLong(StringDecoder.decode(""));
        preLoadItem.preloadId = json.optString(StringDecoder.decode(""));

    }

    /**
     * isValidReturned is read as an int, so a JSON boolean at that key cannot be coerced and
     * yields 0.
     */
    private void fillPreloadPara(JSONObject json, SplashPreloadManager.PreLoadPara preLoadPara) {
        if (json == null) {
            return;
        }
        preLoadPara.spreadTime = json.optLong(StringDecoder.decode(""));
        preLoadPara.isValidReturned = json.optInt(StringDecoder.decode(""));
    }

    /**
     * A null json keeps the existing code and message. A non-null json without these keys resets
     * them to 0 and an empty string.
     */
    private void fillReportEvent(JSONObject json, ReportEvent reportEvent) {
        if (json == null) {
            return;
        }
        reportEvent.code = json.optInt(StringDecoder.decode(""));
        reportEvent.message = json.optString(StringDecoder.decode(""));
    }

    /**
     * All eleven fields are reset from json. Any of the eight integer fields missing from the
     * input becomes 0, and any of the three string fields becomes empty.
     */
    private void fillReportDetail(JSONObject json, ReportModel.ReportDetail reportDetail) {
        if (json == null) {
            return;
        }
        reportDetail.type = json.optInt(StringDecoder.decode(""));
        reportDetail.subType = json.optInt(StringDecoder.decode(""));
        reportDetail.index = json.optInt(StringDecoder.decode(""));
        reportDetail.count = json.optInt(StringDecoder.decode(""));
        reportDetail.name = json.optString(StringDecoder.decode(""));
        reportDetail.status = json.optInt(StringDecoder.decode(""));
        reportDetail.duration = json.optInt(StringDecoder.decode(""));
        reportDetail.retryCount = json.optInt(StringDecoder.decode(""));
        reportDetail.message = json.optString(StringDecoder.decode(""));
        reportDetail.extra = json.optString(StringDecoder.decode(""));
        reportDetail.flag = json.optInt(StringDecoder.decode(""));
    }

    /**
     * Also used by fillAdBaseInfo on the parsed nested string, where a parse failure skips this
     * call entirely.
     */
    private void fillAbParams(JSONObject json, ABParams abParams) {
        if (json == null) {
            return;
        }
        abParams.videoBlackAreaClick = json.optInt(StringDecoder.decode(""));
        abParams.videoBlackAreaNewStyle = json.optInt(StringDecoder.decode(""));
        abParams.drawActionBarTimes = json.optString(StringDecoder.decode(""));
        abParams.showVideoAtH5 = json.optInt(StringDecoder.decode(""));
    }

    /**
     * Replaces the image list, the image size and the AB parameters with fresh instances on every
     * call. References to the old ones held elsewhere no longer reflect this object.
     */
    private void fillAdBaseInfo(JSONObject json, AdInfo.AdBaseInfo adBaseInfo) {
        if (json == null) {
            return;
        }

        adBaseInfo.creativeId = json.optLong(StringDecoder.decode(""));
        adBaseInfo.adSourceType = json.optInt(StringDecoder.decode(""));
        adBaseInfo.adDescription = json.optString(StringDecoder.decode(""));
        adBaseInfo.adMarkIcon = json.optString(StringDecoder.decode(""));
        adBaseInfo.adSourceDescription = json.optString(StringDecoder.decode(""));
        adBaseInfo.adOperationType = json.optInt(StringDecoder.decode(""));
        adBaseInfo.adActionDescription = json.optString(StringDecoder.decode(""));
        adBaseInfo.adActionBarColor = json.optString(StringDecoder.decode(""));
        adBaseInfo.adShowDuration = json.optInt(StringDecoder.decode(""));

        adBaseInfo.appName = json.optString(StringDecoder.decode(""));
        adBaseInfo.appIconUrl = json.optString(StringDecoder.decode(""));
        adBaseInfo.appPackageName = json.optString(StringDecoder.decode(""));
        adBaseInfo.appScore = json.optInt(StringDecoder.decode(""));
        adBaseInfo.appDownloadCountDesc = json.optString(StringDecoder.decode(""));
        adBaseInfo.appCategory = json.optString(StringDecoder.decode(""));


        // The list is created before the array lookup, so after any non-null json, appImageUrl is
        // a list and never null; it is empty when the array is absent.
        adBaseInfo.appImageUrl = new ArrayList<>();
        JSONArray appImgUrls = json.optJSONArray(StringDecoder.decode(""));

        if (appImgUrls != null) {
            for (int i = 0; i < appImgUrls.length(); i++) {
                // Each element is cast to String, so a number, nested object or JSON null element
                // makes the cast throw ClassCastException. That exception is not caught here, so
                // fields assigned earlier in this method stay set and the later ones do not.
                adBaseInfo.appImageUrl.add((String) appImgUrls.opt(i));
            }
        }

        // A fresh MaterialSize is assigned first. If the nested object is absent, fillMaterialSize
        // returns early and the size keeps the new instance's defaults rather than staying null.
        adBaseInfo.appImageSize = new AdInfo.MaterialSize();
        fillMaterialSize(json.optJSONObject(StringDecoder.decode("")), adBaseInfo.appImageSize);

        adBaseInfo.appDescription = json.optString(StringDecoder.decode(""));

        adBaseInfo.enableSkipAd = json.optInt(StringDecoder.decode(""));

        adBaseInfo.ecpm = json.optInt(StringDecoder.decode(""));

        adBaseInfo.videoPlayedNS = json.optString(StringDecoder.decode(""));

        adBaseInfo.productName = json.optString(StringDecoder.decode(""));

        // The AB parameters are stored as a nested JSON string; unparsable content keeps the defaults.
        adBaseInfo.mABParams = new ABParams();
        try {
            // An absent key gives text that does not parse as an object, so the constructor
            // throws. The empty catch then covers a missing key as well as malformed content.
            fillAbParams(new JSONObject(json.optString(StringDecoder.decode(""))), adBaseInfo.mABParams);
        } catch (Exception e) {
        }

        // The three URL fields follow the AB block, so they are still assigned whether or not the
        // nested parse succeeded.
        adBaseInfo.showUrl = json.optString(StringDecoder.decode(""));

        adBaseInfo.clickUrl = json.optString(StringDecoder.decode(""));

        adBaseInfo.convUrl = json.optString(StringDecoder.decode(""));

    }

    /**
     * A null json returns before any field is touched. Otherwise all six fields are reassigned,
     * five with zero or empty defaults and one with a decoded default.
     */
    private void fillAdConversionInfo(JSONObject json, AdInfo.AdConversionInfo adConversionInfo) {
        if (json == null) {
            return;
        }

        adConversionInfo.h5Url = json.optString(StringDecoder.decode(""));

        adConversionInfo.h5Type = json.optInt(StringDecoder.decode(""));

        adConversionInfo.deeplinkUrl = json.optString(StringDecoder.decode(""));

        adConversionInfo.appDownloadUrl = json.optString(StringDecoder.decode(""));

        adConversionInfo.marketUrl = json.optString(StringDecoder.decode(""));

        // The fallback is built by Integer.valueOf on a decoded string on every call, even when
        // the key is present. It is used only when the key is missing or its value cannot be
        // coerced to an int, and a decoded string that is not numeric throws
        // NumberFormatException.
        adConversionInfo.retryH5TimeStep = json.optInt(StringDecoder.decode(""), Integer.valueOf(StringDecoder.decode("")));

    }

    /**
     * Two of the four fields have decoded fallbacks. A missing preloadId or preloadType still
     * resets to empty or 0.
     */
    private void fillAdPreloadInfo(JSONObject json, AdInfo.AdPreloadInfo adPreloadInfo) {
        if (json == null) {
            return;
        }
        adPreloadInfo.preloadId = json.optString(StringDecoder.decode(""));

        adPreloadInfo.preloadType = json.optInt(StringDecoder.decode(""));

        // optString with a fallback returns the decoded string only when the key is absent. A
        // present value, even an empty one, is kept as is.
        adPreloadInfo.preloadTips = json.optString(StringDecoder.decode(""), StringDecoder.decode(""));

        // As with the retry step, the fallback integer is parsed before optInt runs and applies
        // only to a missing or non-numeric value.
        adPreloadInfo.validityPeriod = json.optInt(StringDecoder.decode(""), Integer.valueOf(StringDecoder.decode("")));
    }

    /**
     * logoPosition has a decoded fallback, while skipSecond and mute reset to 0 when their keys
     * are missing.
     */
    private void fillAdSplashInfo(JSONObject json, AdInfo.AdSplashInfo adSplashInfo) {
        if (json == null) {
            return;
        }

        // The decoded fallback is parsed and unboxed to int before the lookup, whether or not the
        // key is present.
        adSplashInfo.logoPosition = json.optInt(StringDecoder.decode(""), Integer.valueOf(StringDecoder.decode("")));

        adSplashInfo.skipSecond = json.optInt(StringDecoder.decode(""));

        adSplashInfo.mute = json.optInt(StringDecoder.decode(""));
    }

    /**
     * Called from populate for a standalone size and from fillAdBaseInfo for the nested image
     * size. In the nested case the null guard is what keeps the freshly allocated defaults.
     */
    private void fillMaterialSize(JSONObject json, AdInfo.MaterialSize materialSize) {
        if (json == null) {
            return;
        }

        materialSize.width = json.optInt(StringDecoder.decode(""));
        materialSize.height = json.optInt(StringDecoder.decode(""));
    }

    /**
     * Mutates the given instance in place and returns nothing. Unsupported types are silently
     * ignored, and a null jsonObject leaves a supported instance unchanged because each reader
     * returns early. The check order mirrors toJson, so a type resolves to the same model here as
     * there.
     */
    @Override
    public void populate(JSONObject jsonObject, Object object) {
        if (object instanceof DownloadParams) {
            fillDownloadParams(jsonObject, (DownloadParams) object);
        } else if (object instanceof ReportModel.ReportDetail) {
            fillReportDetail(jsonObject, (ReportModel.ReportDetail) object);
        } else if (object instanceof SplashPreloadManager.PreLoadPara) {
            fillPreloadPara(jsonObject, (SplashPreloadManager.PreLoadPara) object);
        } else if (object instanceof AdInfo.AdBaseInfo) {
            fillAdBaseInfo(jsonObject, (AdInfo.AdBaseInfo) object);
        } else if (object instanceof AdInfo.AdPreloadInfo) {
            fillAdPreloadInfo(jsonObject, (AdInfo.AdPreloadInfo) object);
        } else if (object instanceof SplashPreloadManager.PreLoadItem) {
            fillPreloadItem(jsonObject, (SplashPreloadManager.PreLoadItem) object);
        } else if (object instanceof ABParams) {
            fillAbParams(jsonObject, (ABParams) object);
        } else if (object instanceof AdInfo.AdConversionInfo) {
            fillAdConversionInfo(jsonObject, (AdInfo.AdConversionInfo) object);
        } else if (object instanceof AdInfo.AdSplashInfo) {
            fillAdSplashInfo(jsonObject, (AdInfo.AdSplashInfo) object);
        } else if (object instanceof ReportEvent) {
            fillReportEvent(jsonObject, (ReportEvent) object);
        } else if (object instanceof AdInfo.MaterialSize) {
            fillMaterialSize(jsonObject, (AdInfo.MaterialSize) object);
        }
    }
}
