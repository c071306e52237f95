/*
 * Generic over the result type, with public fields, and a toString that prints all three fields
 * for logs.
 */
package com.daltedex.dialer.base.baseutil.net.model;

/**
 * The envelope of every answer of the app's server: a result code (2000 is success), the
 * server's timestamp in seconds, and the result.
 */
public class BaseResponse<T> {
    public int resultCode;
    /**
     * An int holds seconds only up to 2^31 - 1.
     */
    public int timestamp;
    public T result;

    @Override
    public String toString() {
        return "BaseResponse{resultCode=" + resultCode + ", timestamp=" + timestamp + ", result=" + result + "}";
    }
}
