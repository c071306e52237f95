/*
 * Lets presenters show and hide loading without knowing how the indicator is drawn.
 */
package com.tool.commercial.ads.view;

/** A loading indicator that the ad presenters show while a material loads. */
public abstract class AbsLoadingDialog {
    public abstract void showLoading();

    public abstract void dismissLoading();
}
