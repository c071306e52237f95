/*
 * Supplies fixed settings to the AbsUsageAssist base: the app context, an auth token read from a
 * stored cookie string, a server address, timeouts, an empty proxy list and per-type info
 * intervals. canUploadInfo returns false for every info type, and the strategy-update and
 * invalid-token callbacks do nothing.
 */
package com.daltedex.smartdialer.usage;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.usage.AbsUsageAssist;

import java.util.ArrayList;
import java.util.List;

public class UsageAssist extends AbsUsageAssist {

    @Override
    protected Context getContext() {
        return TPApplication.getAppContext();
    }

    @Override
    protected String getToken() {
        // Splits the stored cookie string on ";" and returns the text after "auth_token=" from the
        // first entry that starts with it. For example, "a=1;auth_token=xyz" gives "xyz". If
        // nothing is stored or no entry matches, the result is "".
        String cookies = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        for (String entry: cookies.split(";")) {
            if (entry.startsWith("auth_token=")) {
                // 11 is the length of "auth_token=", so the substring is just the token value.
                return entry.substring(11, entry.length());
            }
        }
        return "";
    }

    @Override
    protected int getHttpPort() {
        return super.getHttpPort();
    }

    @Override
    protected List getProxyAddress() {
        return new ArrayList();
    }

    @Override
    protected boolean canUploadInfo(int infoType) {
        return false;
    }

    @Override
    protected String getForCorrectTimeUrl() {
        return "https://usage.example/" ;
    }

    @Override
    protected int getInfoInterval(int infoType) {
        // Info types 3, 4 and 5 share an interval of 7. Every other type gets -1.
        switch (infoType) {
            case 3:
            case 4:
            case 5:
                return 7;
            default:
                return -1;
        }
    }

    @Override
    protected boolean getLocation() {
        return true;
    }

    @Override
    protected void onStrategyUpdate(boolean success) {
    }

    @Override
    protected void onTokenInvalid() {

    }

    @Override
    protected String getServerAddress() {
        return "usage.example";
    }

    @Override
    protected int getUrlConnectTimeout() {
        // The connect timeout and the read timeout both return 15000.
        return 15 * 1000;
    }

    @Override
    protected int getUrlReadTimeout() {
        return 15 * 1000;
    }

    @Override
    protected boolean isDebugMode() {
        return false;
    }

}
