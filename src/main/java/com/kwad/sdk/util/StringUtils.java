/*
 * Provides string checks plus a set of US-locale date formatters built once at class load from
 * decoded patterns. isNullOrEmpty also treats one decoded literal as empty, and isPatternMatch
 * tests the whole text against a decoded regular expression.
 */
package com.kwad.sdk.util;

import android.text.TextUtils;

import com.game.matrix_moneyball.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils {
   /**
    * Locale.US keeps the formatted digits and month names the same whatever the device locale is.
    */
   private static final SimpleDateFormat dateFormat1 = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
   private static final SimpleDateFormat dateFormat2 = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
   private static final SimpleDateFormat dateFormat3 = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
   private static final SimpleDateFormat dateFormat4 = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
   private static final SimpleDateFormat dateFormat5 = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
   private static final SimpleDateFormat dateFormat6 = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
   private static final SimpleDateFormat dateFormat7 = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);

   public static boolean isNullOrEmpty(String text) {
      boolean empty;
      // Text equal to the decoded literal, ignoring case, counts as empty just like null or "".
      if (!TextUtils.isEmpty(text) && !StringDecoder.decode("").equalsIgnoreCase(text)) {
         empty = false;
      } else {
         empty = true;
      }

      return empty;
   }

   public static boolean isPatternMatch(String text) {
      if (!TextUtils.isEmpty(text)) {
         // String.matches needs the whole text to match rather than a substring, and empty input
         // returns false without running the regex.
         return text.matches(StringDecoder.decode(""));
      }

      return false;
   }
}
