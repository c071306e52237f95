/*
 * One Retrofit call posts the auth token as the _token query to user/cancel_account. Its
 * Observable emits the parsed envelope.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Account calls of the app's server. A refused call answers with an HTTP error.
 */
public interface AdService {
    @POST("user/cancel_account")
    Observable<BaseResponse> cancelAccount(@Query("_token") String token);
}
