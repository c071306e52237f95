// Stand-in for the bundled ad SDK's SplashPreloadManager: its two preload models.
package com.kwad.sdk.core.preload;

public class SplashPreloadManager {

    public static class PreLoadItem {
        public long cacheTime;
        public long expiredTime;
        public String preloadId;
    }

    public static class PreLoadPara {
        public long spreadTime;
        public int isValidReturned;
    }
}
