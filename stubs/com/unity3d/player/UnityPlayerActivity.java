// Stand-in for the Unity engine's UnityPlayerActivity, the Activity that hosts the game. No engine
// runs here: the activity makes itself UnityPlayer.currentActivity, the one the game's calls reach.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    /**
     * Unity's builds a UnityPlayer view as its content; this shows no view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (UnityPlayer.currentActivity == this) {
            UnityPlayer.currentActivity = null;
        }
    }
}
