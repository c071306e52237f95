// Stand-in for the business SDK's facade bbase (ad mediation "carrack", ad usage, the SDK's token and its
// extension registry). No ad network or usage server is reached: see CarrackManager and Usage.
package com.daltedex.business;

import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.func.upgrade.UpgradeManager;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

public class bbase {
    private static final CarrackManager CARRACK = new CarrackManager();
    private static final Usage USAGE = new Usage();
    private static String sToken = "";

    public static CarrackManager carrack() {
        return CARRACK;
    }

    public static Usage usage() {
        return USAGE;
    }

    public static String getToken() {
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token == null ? "" : token;
    }

    /** Ad usage: each record goes to the usage SDK under the type "ad". */
    public static class Usage {
        public void recordADClick(int tu, String uuid, Map<String, Object> extra) {
            record("ad_click", tu, uuid, extra);
        }

        public void recordADClose(int tu, String uuid, Map<String, Object> extra) {
            record("ad_close", tu, uuid, extra);
        }

        public void recordADShown(int tu, String uuid, Map<String, Object> extra) {
            record("ad_shown", tu, uuid, extra);
        }

        private void record(String path, int tu, String uuid, Map<String, Object> extra) {
            Map<String, Object> values = extra == null ? new HashMap<String, Object>() : new HashMap<>(extra);
            values.put("tu", tu);
            if (uuid != null) {
                values.put("uuid", uuid);
            }
            UsageRecorder.record("ad", path, values);
        }
    }

    /** The SDK's extension points that the app fills. */
    public static class Ext {
        private static UpgradeManager sUpgradeManager;

        public static void setUpgradeManager(UpgradeManager upgradeManager) {
            sUpgradeManager = upgradeManager;
        }

        public static UpgradeManager getUpgradeManager() {
            return sUpgradeManager;
        }
    }
}
