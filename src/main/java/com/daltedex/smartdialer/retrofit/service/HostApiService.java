/*
 * Two Retrofit calls on the policy paths, each with the auth token as the _token query. One
 * fetches whether the policy changed, the other reports that it was read.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.UpdatePolicyBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Privacy-policy calls of the app's server.
 */
public interface HostApiService {
    @GET("policy/check_update")
    Observable<BaseResponse<UpdatePolicyBean>> checkUpdateProtocol(@Query("_token") String token);

    /**
     * The bean is sent as the request body through the converter set up by the service factory.
     */
    @POST("policy/read")
    Observable<BaseResponse> postProtocolRead(@Query("_token") String token, @Body UpdatePolicyBean bean);
}
