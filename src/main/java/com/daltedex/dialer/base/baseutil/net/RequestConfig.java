/*
 * Carries request settings as public fields, set through a chaining builder.
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * Request settings the app hands the base libraries through BaseUtil's adapter.
 */
public class RequestConfig {
    /**
     * Fields that are never set keep Java defaults: false for the flags, null for the strings and
     * 0 for debugPort. Nothing here checks that debugServer is set when isDebugServer is true.
     */
    public boolean isDebugServer;
    public boolean isAdDebugServer;
    public String debugServer;
    public int debugPort;
    public boolean supportGzip;
    public String webviewUserAgent;

    /**
     * build() returns the builder's own instance, so setter calls made later still change it, and
     * building twice gives the same object.
     */
    public static class RequestConfigBuilder {
        private final RequestConfig mConfig = new RequestConfig();

        public RequestConfigBuilder isDebugServer(boolean isDebugServer) {
            mConfig.isDebugServer = isDebugServer;
            return this;
        }

        public RequestConfigBuilder isAdDebugServer(boolean isAdDebugServer) {
            mConfig.isAdDebugServer = isAdDebugServer;
            return this;
        }

        public RequestConfigBuilder debugServer(String debugServer) {
            mConfig.debugServer = debugServer;
            return this;
        }

        public RequestConfigBuilder debugPort(int debugPort) {
            mConfig.debugPort = debugPort;
            return this;
        }

        public RequestConfigBuilder supportGzip(boolean supportGzip) {
            mConfig.supportGzip = supportGzip;
            return this;
        }

        public RequestConfigBuilder webviewUserAgent(String webviewUserAgent) {
            mConfig.webviewUserAgent = webviewUserAgent;
            return this;
        }

        public RequestConfig build() {
            return mConfig;
        }
    }
}
