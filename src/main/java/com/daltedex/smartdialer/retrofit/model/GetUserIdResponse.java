package com.daltedex.smartdialer.retrofit.model;

/**
 * The server's answer with the user id of the logged-in account: the id is the result.
 */
public class GetUserIdResponse extends BaseResponse<String> {
}
