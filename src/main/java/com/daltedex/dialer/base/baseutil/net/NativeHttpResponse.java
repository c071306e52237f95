/*
 * Holds one HTTP answer in public fields; only code in this package can create one, as send()
 * does.
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * The answer to an HttpClientWrapper request: status code, body and the cookies the server set.
 */
public class NativeHttpResponse {
    public int code;
    public String body;
    public String cookie;

    NativeHttpResponse(int code, String body, String cookie) {
        this.code = code;
        this.body = body;
        this.cookie = cookie;
    }
}
