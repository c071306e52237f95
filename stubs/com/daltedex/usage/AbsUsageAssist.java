// Stand-in for the usage SDK's AbsUsageAssist: the settings the app hands the SDK (context, token,
// server, timeouts). Only the members the app's UsageAssist overrides.
package com.daltedex.usage;

import android.content.Context;

import java.util.List;

public abstract class AbsUsageAssist {
    protected abstract Context getContext();

    protected abstract String getToken();

    protected int getHttpPort() {
        return 80;
    }

    protected abstract List getProxyAddress();

    protected abstract boolean canUploadInfo(int infoType);

    protected abstract String getForCorrectTimeUrl();

    protected abstract int getInfoInterval(int infoType);

    protected abstract boolean getLocation();

    protected abstract void onStrategyUpdate(boolean success);

    protected abstract void onTokenInvalid();

    protected abstract String getServerAddress();

    protected abstract int getUrlConnectTimeout();

    protected abstract int getUrlReadTimeout();

    protected abstract boolean isDebugMode();
}
