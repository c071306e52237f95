/*
 * Identifies the device ROM by trying a chain of system properties and then build fields, and
 * checks whether the chosen ROM name contains a given part. The first isRomContaining call does
 * the lookup and stores the name in a static field, and every later call reuses that name.
 * getSystemProperty first calls a properties class through reflection. When that returns nothing,
 * it runs an external command with the key appended and keeps the first output line.
 */
package com.kwad.sdk.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.game.matrix_moneyball.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

public class RomUtils {
   /**
    * Holds the latest property or display string read during ROM detection, and is written only
    * while romCache is still null.
    */
   private static String systemPropertyValue;
   /**
    * Detected ROM name, null until the first isRomContaining call finishes and reused by every
    * later check.
    */
   private static String romCache;

   /**
    * Checks the cached ROM name against one decoded part, and runs detection on first use.
    */
   public static boolean isRomMatch() {
      return isRomContaining(StringDecoder.decode(""));
   }

   // Resolves the ROM name once, caches it and checks whether it contains the given part.
   public static boolean isRomContaining(String part) {
      // Once a name is cached it is never recomputed, so property values that change after the
      // first call are not seen.
      if (romCache != null) {
         return romCache.contains(part);
      } else {
         // Six properties are probed in a fixed order, and the first one with a non-empty value
         // picks its own decoded ROM name, so this order decides which wins when several are set.
         systemPropertyValue = getSystemProperty(StringDecoder.decode(""));
         String romName;
         String encoded;
         if (!TextUtils.isEmpty(systemPropertyValue)) {
            encoded = "";
            romName = StringDecoder.decode(encoded);
         } else {
            systemPropertyValue = getSystemProperty(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(systemPropertyValue)) {
               encoded = "";
               romName = StringDecoder.decode(encoded);
            } else {
               systemPropertyValue = getSystemProperty(StringDecoder.decode(""));
               if (!TextUtils.isEmpty(systemPropertyValue)) {
                  encoded = "";
                  romName = StringDecoder.decode(encoded);
               } else {
                  systemPropertyValue = getSystemProperty(StringDecoder.decode(""));
                  if (!TextUtils.isEmpty(systemPropertyValue)) {
                     encoded = "";
                     romName = StringDecoder.decode(encoded);
                  } else {
                     systemPropertyValue = getSystemProperty(StringDecoder.decode(""));
                     if (!TextUtils.isEmpty(systemPropertyValue)) {
                        encoded = "";
                        romName = StringDecoder.decode(encoded);
                     } else {
                        systemPropertyValue = getSystemProperty(StringDecoder.decode(""));
                        if (TextUtils.isEmpty(systemPropertyValue)) {
                           // With all six empty, a seventh property is upper-cased and searched
                           // for a decoded marker rather than tested for presence, and a null
                           // value skips this test.
                           String property = getSystemProperty(StringDecoder.decode(""));
                           encoded = "";
                           if (property != null && property.toUpperCase().contains(StringDecoder.decode(""))) {
                              romName = StringDecoder.decode(encoded);
                           } else {
                              // Next the build display string, upper-cased, is searched for a
                              // marker, and a hit gives the same decoded name as the branch above.
                              systemPropertyValue = Build.DISPLAY;
                              if (systemPropertyValue.toUpperCase().contains(StringDecoder.decode(""))) {
                                 romName = StringDecoder.decode(encoded);
                              } else {
                                 systemPropertyValue = StringDecoder.decode("");
                                 // As a last resort the upper-cased manufacturer becomes the ROM
                                 // name, so contains only matches it with upper-case parts.
                                 romName = Build.MANUFACTURER.toUpperCase();
                              }
                           }
                        } else {
                           encoded = "";
                           romName = StringDecoder.decode(encoded);
                        }
                     }
                  }
               }
            }
         }

         // Caching before the check sends all later calls down the fast path.
         romCache = romName;
         return romCache.contains(part);
      }
   }

   @SuppressLint({"PrivateApi"})
   public static String getSystemProperty(String key) {
      String value;
      try {
         // Calls a one-String method on a class looked up by name, and each reflection failure is
         // printed and leaves value null so the command fallback runs.
         Class<?> propertiesClass = Class.forName(StringDecoder.decode(""));
         value = (String) propertiesClass.getDeclaredMethod(StringDecoder.decode(""), String.class)
               .invoke(propertiesClass, key);
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
         value = null;
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
         value = null;
      } catch (IllegalAccessException e) {
         e.printStackTrace();
         value = null;
      } catch (InvocationTargetException e) {
         e.printStackTrace();
         value = null;
      }

      // Falls back to reading the first output line of an external command.
      if (TextUtils.isEmpty(value)) {
         BufferedReader reader = null;
         Process process = null;
         try {
            // The command is a decoded prefix followed by the key, and an IOException leaves value
            // null or empty.
            process = Runtime.getRuntime().exec(StringDecoder.decode("") + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = reader.readLine();
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            // The reader is closed and the process destroyed whether or not reading succeeded.
            if (reader != null) {
               try {
                  reader.close();
               } catch (IOException ignored) {
               }
            }
            if (process != null) {
               process.destroy();
            }
         }
      }

      // Can be null or empty when both routes fail, which is why callers test it with
      // TextUtils.isEmpty.
      return value;
   }

   /**
    * Another ROM check built on isRomContaining and its cached name.
    */
   public static boolean isRomMatchAlt() {
      return isRomContaining(StringDecoder.decode(""));
   }
}
