/*
 * Wraps reads and writes of longs and strings in a SharedPreferences file named by a decoded
 * string and opened with mode 0, which is private to the app. A missing key reads as 0 or an empty
 * string. Writes use apply, so they are queued and not committed before the method returns.
 */
package com.kwad.sdk.util;

import android.content.Context;

import com.game.matrix_moneyball.StringDecoder;

public class SpUtils {
   /**
    * getLong2 and getLongValue read the same way, as do putLong2 and putLongValue, and a stored 0
    * cannot be told apart from a missing key.
    */
   public static long getLong2(Context context, String key) {
      String prefsName = StringDecoder.decode("");
      return context.getSharedPreferences(prefsName, 0).getLong(key, 0L);
   }

   public static void putLong2(Context context, String key, long value) {
      String prefsName = StringDecoder.decode("");
      context.getSharedPreferences(prefsName, 0).edit().putLong(key, value).apply();
   }

   public static void putString2(Context context, String key, String value) {
      String prefsName = StringDecoder.decode("");
      context.getSharedPreferences(prefsName, 0).edit().putString(key, value).apply();
   }

   public static long getLongValue(Context context, String key) {
      String prefsName = StringDecoder.decode("");
      return context.getSharedPreferences(prefsName, 0).getLong(key, 0L);
   }

   public static void putLongValue(Context context, String key, long value) {
      String prefsName = StringDecoder.decode("");
      context.getSharedPreferences(prefsName, 0).edit().putLong(key, value).apply();
   }

   public static String getString2(Context context, String key) {
      String prefsName = StringDecoder.decode("");
      return context.getSharedPreferences(prefsName, 0).getString(key, "");
   }
}
