// Stand-in for the Unity engine's UnityPlayer: the activity the game calls into, and the messages
// the app sends to the game's objects. No game runs here: each message is printed and kept, in
// order, for the start runner and tests to read.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent, as "gameObject.method(message)". */
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Unity's is native; here the line is in MESSAGES before the call returns.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "." + methodName + "(" + message + ")";
        System.out.println("UnitySendMessage " + line);
        MESSAGES.add(line);
    }
}
