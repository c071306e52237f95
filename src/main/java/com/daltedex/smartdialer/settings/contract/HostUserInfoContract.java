/*
 * Pairs the view callback that receives the user-id answer with the presenter call that requests
 * it; the presenter's attach and detach come from IMvpPresenter.
 */
package com.daltedex.smartdialer.settings.contract;

import com.daltedex.matrixbase.mvp.view.IMvpPresenter;
import com.daltedex.smartdialer.retrofit.model.GetUserIdResponse;

/**
 * The settings home asks its presenter for the user id of the logged-in account and is given the
 * server's answer.
 */
public interface HostUserInfoContract {
    interface IView {
        void onGetHostUserInfo(GetUserIdResponse hostUserInfo);
    }

    interface IPresenter extends IMvpPresenter {
        void getHostUserInfo();
    }
}
