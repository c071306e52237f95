package com.daltedex.dialer.base.baseutil.net;

/**
 * Request settings for the Looop channel, handed out by BaseUtil's adapter (the app hands none).
 */
public class LooopRequestConfig {
}
