package com.daltedex.smartdialer.retrofit.model;

/**
 * The app's name for the base library's answer envelope (resultCode, timestamp, result).
 */
public class BaseResponse<T> extends com.daltedex.dialer.base.baseutil.net.model.BaseResponse<T> {
}
