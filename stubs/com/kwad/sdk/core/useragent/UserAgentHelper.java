// Stand-in for the bundled ad SDK's UserAgentHelper: the platform's HTTP user agent.
package com.kwad.sdk.core.useragent;

public class UserAgentHelper {
    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
