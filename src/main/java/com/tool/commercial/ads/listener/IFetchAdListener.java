/*
 * Reports whether an ad fetch delivered a material or failed; the embedded and reward listeners
 * extend it.
 */
package com.tool.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

/** Outcome of an ad fetch. */
public interface IFetchAdListener {
    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();
}
