package com.daltedex.smartdialer.retrofit;

/**
 * The app's name for the base library's NetHandler, which makes the Retrofit services of the
 * app's server.
 */
public class NetHandler extends com.daltedex.dialer.base.baseutil.net.NetHandler {
}
