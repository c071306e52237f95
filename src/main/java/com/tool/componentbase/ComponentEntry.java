/*
 * Holds one fixed adapter that turns a video ad reward into a usage record; callers reach it
 * through getAdapter and cannot replace it.
 */
package com.tool.componentbase;

import android.app.Activity;

import androidx.core.util.Pair;

/** The component's link to the app: what the app does when a video ad pays out. */
public class ComponentEntry {

    public interface IComponentAdapter {
        void onVideoAdReward(Activity activity, boolean clicked, String source);
    }

    private static final IComponentAdapter sAdapter = new IComponentAdapter() {
        @Override
        public void onVideoAdReward(Activity activity, boolean clicked, String source) {
            // Records a reward event under path_video_ad, carrying the click flag and the source
            // as named values.
            StatRec.record("path_video_ad", "reward", new Pair<String, Object>("clicked", clicked),
                    new Pair<String, Object>("source", source));
        }
    };

    public static IComponentAdapter getAdapter() {
        return sAdapter;
    }
}
