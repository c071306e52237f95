// Stand-in for the bundled ad SDK's PhotoInfo: the video's size and the marked region's ratios.
package com.kwad.sdk.core.response.model;

public class PhotoInfo {

    public static class VideoInfo {
        public int width;
        public int height;
        public double leftRatio;
        public double topRatio;
        public double widthRatio;
        public double heightRatio;
    }
}
