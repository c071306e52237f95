/*
 * Retrofit interface. uploadThirdUserInfo gives a Call that the caller runs; getWithdrawRecordInfo
 * gives an rx Observable. Both send the token as the _token query parameter.
 */
package com.tool.account;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/** The account calls of the app's API. */
public interface LoginService {

    @POST("account/third_info")
    Call<BaseResponse> uploadThirdUserInfo(@Query("_token") String token, @Body Map<String, Object> info);

    @GET("account/withdraw_record")
    Observable<BaseResponse<WithdrawRecordBean>> getWithdrawRecordInfo(@Query("_token") String token);
}
