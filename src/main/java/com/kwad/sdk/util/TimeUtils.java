/*
 * Turns a millisecond duration into clock text with a decoded pattern that includes hours or one
 * that leaves them out, using the default locale. Values outside 1 ms to just under a day return a
 * decoded fixed text. Any formatting exception is logged and yields an empty string.
 */
package com.kwad.sdk.util;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.log.Logger;

import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {
   // Formats durations shorter than one day; other values get a fixed text.
   public static String formatDuration(long durationMs) {
      try {
         if (durationMs > 0L && durationMs < 86400000L) {
            // For example 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds,
            // while anything under one second gives 0 seconds.
            long totalSeconds = durationMs / 1000L;
            long seconds = totalSeconds % 60L;
            long minutes = totalSeconds / 60L % 60L;
            long hours = totalSeconds / 3600L;
            StringBuilder builder = new StringBuilder();
            Formatter formatter = new Formatter(builder, Locale.getDefault());
            String format;
            // Hours need no modulo 24 because the range check keeps them at 23 or less.
            if (hours > 0L) {
               format = StringDecoder.decode("");
               return formatter.format(format, hours, minutes, seconds).toString();
            }

            format = StringDecoder.decode("");
            return formatter.format(format, minutes, seconds).toString();
         }

         return StringDecoder.decode("");
      } catch (Exception e) {
         Logger.logThrowable(e);
         return "";
      }
   }
}
