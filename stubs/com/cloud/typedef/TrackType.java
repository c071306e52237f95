// Stand-in for the autotrack SDK's TrackType: the kinds of tracked page.
package com.cloud.typedef;

public class TrackType {
    public enum Page {
        ACTIVITY,
        FULL_SCREEN_FRAGMENT
    }
}
