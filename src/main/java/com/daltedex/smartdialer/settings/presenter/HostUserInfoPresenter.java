/*
 * The view is attached first and then getHostUserInfo is called. The service call runs on the I/O
 * scheduler, and its answer reaches the view on the main thread only while the view is still
 * attached. detachView drops the view and unsubscribes the stored subscription.
 */
package com.daltedex.smartdialer.settings.presenter;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.GetUserIdResponse;
import com.daltedex.smartdialer.settings.contract.HostUserInfoContract;
import com.tool.account.AccountUtil;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the user id of the logged-in account from the app's server and hands it to the view.
 * A failed call is logged and leaves the view as it is.
 */
public class HostUserInfoPresenter implements HostUserInfoContract.IPresenter {
    private static final String TAG = "HostUserInfoPresenter";

    /** The server's user-id call. */
    public interface HostUserInfoService {
        @GET("user/host_user_id")
        Observable<GetUserIdResponse> getHostUserId(@Query("_token") String token);
    }

    private HostUserInfoContract.IView mView;
    /**
     * Holds only the most recent request, so a second getHostUserInfo call replaces the reference
     * to the first.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(Object view) {
        // The cast throws ClassCastException if the view does not implement IView.
        mView = (HostUserInfoContract.IView) view;
    }

    @Override
    public void detachView() {
        // The view is cleared before unsubscribing, so an answer already queued on the main thread
        // finds no view to call.
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void getHostUserInfo() {
        mSubscription = NetHandler.createService(HostUserInfoService.class)
                .getHostUserId(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null answer, or one arriving after detach, is dropped.
                    if (mView != null && response != null) {
                        mView.onGetHostUserInfo(response);
                    }
                }, e -> TLog.e(TAG, "getHostUserInfo: %s", e));
    }
}
