/*
 * Decides whether a URL should be blocked by checking whether its host contains any fixed keyword
 * or any entry in AbConfigStore's hostList.
 */
package com.kwad.sdk.core.config;

import android.text.TextUtils;

import com.game.matrix_moneyball.StringDecoder;

import java.net.URI;

public class HostMatcher {
    // 域名关键字
    private static final String[] hostKeywords = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * A URL that cannot be parsed, or that has no host, is never blocked; for example, a relative
     * "/a/b" yields a null host.
     */
    public static boolean isBlockedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            // The fixed keywords are checked first, and the config list is consulted only if none
            // of them match.
            return containsKeyword(host) || matchesConfigHost(host);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean containsKeyword(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String keyword : hostKeywords) {
            if (host.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesConfigHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String configHost : AbConfigStore.getHostList()) {
            // This is a substring match, so a configured "a.b" also matches the host "x.a.b".
            if (host.contains(configHost)) {
                return true;
            }
        }
        return false;
    }
}
