/*
 * Reports whether a ZG install ad fetch succeeded, failed or is disabled.
 */
package com.tool.commercial.ads.zg;

/** Outcome of a ZG install-ad fetch (ZgAdHolder). */
public interface IZgAdCallback {
    void onFetchSuccess();

    void onFetchFailed();

    void onDisable();
}
