/*
 * Carries the app promotion fields of a material. convert copies five string entries from a
 * material's extra map into the public fields. The boolean helpers compare those fields with fixed
 * decoded strings. A shown flag records whether the data has been displayed, and only setShown
 * changes it.
 */
package com.tool.commercial.ads.nagareward;

import android.text.TextUtils;

import com.game.matrix_moneyball.StringDecoder;

import java.util.Map;

public class NagaMaterialOpenData {
    public String appPkgName;
    public String appPkgLabel;
    public String campaignMarketTarget;
    public String putType;
    public String icon;
    private boolean hasShown;

    public NagaMaterialOpenData() {
    }

    public NagaMaterialOpenData(String appPkgName, String appPkgLabel, String campaignMarketTarget, String putType, String icon) {
        this.appPkgName = appPkgName;
        this.appPkgLabel = appPkgLabel;
        this.campaignMarketTarget = campaignMarketTarget;
        this.putType = putType;
        this.icon = icon;
    }

    /**
     * TextUtils.equals returns false when campaignMarketTarget is null and the decoded string is
     * not, so a missing target counts as not matching.
     */
    public boolean isMarketTargetAPP() {
        return TextUtils.equals(this.campaignMarketTarget, StringDecoder.decode(""));
    }

    public boolean isPutTypeNew() {
        return TextUtils.equals(this.putType, StringDecoder.decode(""));
    }

    /**
     * This reads the same field as isPutTypeNew but compares it with a separately decoded string.
     */
    public boolean isPutTypeActive() {
        return TextUtils.equals(this.putType, StringDecoder.decode(""));
    }

    // Builds the data from a material's extra map; null when the map is null or empty.
    public static NagaMaterialOpenData convert(Map<String, Object> extra) {
        NagaMaterialOpenData nagaMaterialOpenData = null;
        if (extra != null && extra.size() > 0) {
            // Each value is cast to String, so an entry of another type throws ClassCastException.
            // A missing key leaves that field null.
            String appPkgName = (String) extra.get(StringDecoder.decode(""));
            String appPkgLabel = (String) extra.get(StringDecoder.decode(""));
            String campaignMarketTarget = (String) extra.get(StringDecoder.decode(""));
            String putType = (String) extra.get(StringDecoder.decode(""));
            String icon = (String) extra.get(StringDecoder.decode(""));
            // The object is built whenever the map has any entry, even if none of the five keys is
            // present; then all five fields are null.
            nagaMaterialOpenData = new NagaMaterialOpenData(appPkgName, appPkgLabel, campaignMarketTarget, putType, icon);
        }
        return nagaMaterialOpenData;
    }

    public boolean hasShown() {
        return hasShown;
    }

    public void setShown(boolean shown) {
        hasShown = shown;
    }

    @Override
    public String toString() {
        // String concatenation turns null fields into the text null instead of failing.
        return StringDecoder.decode("") + appPkgName + "" + StringDecoder.decode("") + appPkgLabel + ""
                + StringDecoder.decode("") + campaignMarketTarget + "" + StringDecoder.decode("") + putType
                + "" + StringDecoder.decode("") + icon + "";
    }
}
