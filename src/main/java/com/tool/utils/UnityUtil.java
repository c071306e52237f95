/*
 * Sends ad results and a resume signal from the Java side to the Unity game, each addressed to one
 * shared game object through UnityMessageUtil. Each method picks a method-name constant and packs
 * its argument into the string message.
 */
package com.tool.utils;

import com.game.matrix_moneyball.StringDecoder;

/**
 * 统一管理响应unity的交互，需要用到常量就写在这里，别再保存其他类去
 */
public class UnityUtil {

    /**
     * Exposed publicly for other classes; this class does not read them.
     */
    public static final String OBJECT_ACTION = StringDecoder.decode("");
    public static final String KEY_ACTION = StringDecoder.decode("");
    public static final String VALUE_ACTION = StringDecoder.decode("");

    private static final String GAME_OBJECT = StringDecoder.decode("");
    private static final String METHOD_AD_RESULT_SUCCESS = StringDecoder.decode("");
    private static final String METHOD_AD_RESULT_FAILED = StringDecoder.decode("");
    private static final String METHOD_REWARD_COIN = StringDecoder.decode("");

    private static final String METHOD_NOTIFY_TOKEN_UPDATE = StringDecoder.decode("");

    private static final String METHOD_RESUME_GAME = StringDecoder.decode("");

    /**
     * The ad key travels as its decimal text, so 3 arrives in Unity as "3".
     */
    public static void sendAdSuccess(int adKey) {
        UnityMessageUtil.sendMessage(GAME_OBJECT, METHOD_AD_RESULT_SUCCESS, String.valueOf(adKey));
    }

    public static void sendAdFailed(int adKey) {
        UnityMessageUtil.sendMessage(GAME_OBJECT, METHOD_AD_RESULT_FAILED, String.valueOf(adKey));
    }

    public static void notifyTokenUpdate(String token) {
    }

    public static void resumeGame() {
        UnityMessageUtil.sendMessage(GAME_OBJECT, METHOD_RESUME_GAME, "");
    }
}
