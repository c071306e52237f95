/*
 * Passes a string message to a named game object's method in the Unity player.
 */
package com.tool.utils;

import com.unity3d.player.UnityPlayer;

public class UnityMessageUtil {

    public static void sendMessage(String gameObject, String methodName, String message) {
        UnityPlayer.UnitySendMessage(gameObject, methodName, message);
    }
}
