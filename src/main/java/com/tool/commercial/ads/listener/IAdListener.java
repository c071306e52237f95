/*
 * Extends the fetch outcome with an embedded ad's disable and click events.
 */
package com.tool.commercial.ads.listener;

/** Events of an embedded ad (EmbededAdPresenter). */
public interface IAdListener extends IFetchAdListener {
    void onAdDisable();

    void onAdClick();
}
