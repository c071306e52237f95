/*
 * Event-name constants; each value is the same text as its field name.
 */
package com.daltedex.smartdialer.constants;

public class LiveEventKeys {
    // 闪屏结束
    public static final String EVENT_SPLASH_FINISHED = "EVENT_SPLASH_FINISHED";
    // 登录事件
    public static final String EVENT_LOGIN = "EVENT_LOGIN";
}
