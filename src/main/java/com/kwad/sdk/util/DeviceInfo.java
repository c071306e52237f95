/*
 * Gathers device, hardware, storage, memory, screen, network and identity readings into plain
 * values, with most readers returning 0, an empty string or a fallback when a lookup fails. Most
 * methods are independent static readers. The shared mutable state is the cached MAC address and
 * IMEI, plus the two switches set by applyConfig that gate MAC and SIM-serial reads, so
 * applyConfig should run before those reads. getDeviceId2 chains readAndroidId, readSavedId,
 * generateRandomId and saveDeviceId, and persists a fresh random id so later calls reuse it.
 * Several methods take their context from KsAdSDKImpl instead of a parameter.
 */
package com.kwad.sdk.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class DeviceInfo {
   /**
    * Used by matchesPattern through find(), so a candidate id passes when the pattern occurs
    * anywhere in it, not only when the whole string matches.
    */
   private static final Pattern filterPattern = Pattern.compile(StringDecoder.decode(""));
   /**
    * Lookup cache: once non-empty it is returned without querying again, while an empty or null
    * value makes getMacAddress retry on the next call.
    */
   private static String macAddress = "";
   /**
    * Cache for getImei; if getDeviceId returns null the field becomes null, which
    * TextUtils.isEmpty treats as empty, so the next call queries again.
    */
   private static String imei = "";
   /**
    * Both switches start as true, so MAC and SIM-serial reads are allowed until applyConfig
    * changes them.
    */
   private static boolean canReadMacAddress = true;
   private static boolean canReadIccid = true;
   /**
    * Fixed-size list from Arrays.asList. isBlockedName lowercases the candidate before the lookup,
    * so only lowercase entries here can ever match.
    */
   private static final List<String> blockedNames = Arrays.asList(
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
      StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));

   /**
    * Below API 21 this returns 0 without asking the system, and any exception also gives 0, so 0
    * means either an empty battery or an unknown level.
    */
   public static int getBatteryLevel(Context context) {
      try {
         return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? ((BatteryManager)context.getApplicationContext().getSystemService(StringDecoder.decode(""))).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            : 0;
      } catch (Exception e) {
         return 0;
      }
   }

   /**
    * Returns the platform result, 0 when granted and -1 when denied; every caller here compares
    * with 0. A null permission throws despite the annotation.
    */
   public static int checkPermission(@NonNull Context context, @NonNull String permission) {
      if (permission == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      } else {
         return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
      }
   }

   /**
    * Reports the size of the data partition in bytes, or 0 if StatFs fails.
    */
   public static long getTotalStorage() {
      try {
         return getTotalBytes(Environment.getDataDirectory());
      } catch (Exception e) {
         return 0L;
      }
   }

   private static long getTotalBytes(File file) {
      if (file == null) {
         return 0L;
      } else {
         try {
            StatFs statFs = new StatFs(file.getPath());
            // The cast to long before multiplying matters on old APIs: 4096-byte blocks times
            // 1,000,000 blocks is 4,096,000,000, which would overflow int (max 2,147,483,647).
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? (long)statFs.getBlockSize() * statFs.getBlockCount() : statFs.getBlockSizeLong() * statFs.getBlockCountLong();
         } catch (Exception e) {
            return 0L;
         }
      }
   }

   /**
    * Prepends padChar until the total reaches targetLength, e.g. ("abc", 5, '0') gives "00abc".
    * Strings already that long are returned unchanged and never truncated.
    */
   private static String padLeft(String str, int targetLength, char padChar) {
      StringBuilder builder = new StringBuilder();

      while (builder.length() + str.length() < targetLength) {
         builder.append(padChar);
      }

      return builder.append(str).toString();
   }

   /**
    * Only later calls see the new switches. getMacAddress checks its switch before its cache, so
    * turning MAC reading off also hides an already cached address.
    */
   public static void applyConfig(SdkConfig config) {
      canReadMacAddress = config.canReadMacAddress();
      canReadIccid = config.canReadICCID();
   }

   /**
    * Null or empty input returns false before the regex runs, which lets getDeviceId2 pass null
    * candidates safely.
    */
   private static boolean matchesPattern(String str) {
      return !TextUtils.isEmpty(str) && filterPattern.matcher(str).find();
   }

   public static long getAvailableStorage() {
      try {
         return getAvailableBytes(Environment.getDataDirectory());
      } catch (Exception e) {
         return 0L;
      }
   }

   /**
    * Uses the application context. If the system reports no total (0 or less), it falls back to
    * parsing a file through readTotalMemoryFromProc, and any exception yields 0.
    */
   public static long getTotalMemory(Context context) {
      if (context == null) {
         return 0L;
      } else {
         try {
            ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            long totalMem = memInfo.totalMem;
            if (totalMem <= 0L) {
               totalMem = readTotalMemoryFromProc();
            }

            return totalMem;
         } catch (Exception e) {
            return 0L;
         }
      }
   }

   /**
    * Counts only blocks available to the app (getAvailableBlocks), so the result can be smaller
    * than the free space the file system reports. A null file is caught and yields 0.
    */
   private static long getAvailableBytes(File file) {
      try {
         StatFs statFs = new StatFs(file.getPath());
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return (long)statFs.getBlockSize() * statFs.getAvailableBlocks();
         } else {
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
         }
      } catch (Exception e) {
         return 0L;
      }
   }

   /**
    * Locale.US keeps lowercasing independent of the device language. The name must be non-null;
    * getDeviceId2 only calls this after matchesPattern has confirmed a non-empty string.
    */
   private static boolean isBlockedName(String name) {
      return blockedNames.contains(name.toLowerCase(Locale.US));
   }

   public static int getCpuCount() {
      return Runtime.getRuntime().availableProcessors();
   }

   /**
    * Unlike getTotalMemory this uses the given context directly and has no file fallback, so any
    * failure leaves the initial 0.
    */
   public static long getAvailableMemory(Context context) {
      long availableMem = 0L;
      if (context == null) {
         return 0L;
      } else {
         try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            availableMem = memInfo.availMem;
         } catch (Exception e) {
         }

         return availableMem;
      }
   }

   /**
    * apply() writes asynchronously. The preference file and key must stay the same as in
    * readSavedId, or a saved id will never be found again.
    */
   private static void saveDeviceId(String deviceId) {
      Context context = KsAdSDKImpl.get().getContext();
      if (context != null) {
         context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit().putString(StringDecoder.decode(""), deviceId).apply();
      }
   }

   public static String getCpuAbi() {
      return Build.CPU_ABI;
   }

   /**
    * Serves the cached IMEI when present. A null context returns the current cache, which may be
    * empty or null, without querying.
    */
   @SuppressLint("HardwareIds")
   public static String getImei(@Nullable Context context) {
      if (!TextUtils.isEmpty(imei)) {
         return imei;
      } else if (context == null) {
         return imei;
      } else {
         try {
            // Queries only when the permission check returns 0 (granted). Otherwise the cache
            // stays empty and a later call tries again.
            if (checkPermission(context, StringDecoder.decode("")) == 0) {
               TelephonyManager manager = (TelephonyManager)context.getSystemService(StringDecoder.decode(""));
               imei = manager.getDeviceId();
            }
         } catch (Exception e) {
            Logger.logThrowable(e);
         }

         return imei;
      }
   }

   /**
    * On API 24 and later takes the first entry of the user's locale list, otherwise the default
    * locale. A null locale falls back to Locale.CHINESE, whose toString is "zh".
    */
   public static String getLocale() {
      Locale locale;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         locale = LocaleList.getDefault().get(0);
      } else {
         locale = Locale.getDefault();
      }

      return locale == null ? Locale.CHINESE.toString() : locale.toString();
   }

   // Queries the subscriber id when permitted, but always returns an empty string.
   @SuppressLint({"HardwareIds"})
   public static String getSubscriberId2(Context context) {
      if (context == null) {
         return "";
      } else {
         try {
            if (checkPermission(context, StringDecoder.decode("")) == 0) {
               TelephonyManager telephonyManager = (TelephonyManager)context.getApplicationContext().getSystemService(StringDecoder.decode(""));
               telephonyManager.getSubscriberId();
            }
         } catch (Exception e) {
         }

         return "";
      }
   }

   public static String getModel() {
      return Build.MODEL;
   }

   // Queries the SIM serial when allowed and permitted, but always returns an empty string.
   @SuppressLint("HardwareIds")
   public static String getSimSerial(Context context) {
      if (context != null && canReadIccid) {
         try {
            if (checkPermission(context, StringDecoder.decode("")) == 0) {
               TelephonyManager telephonyManager = (TelephonyManager)context.getApplicationContext().getSystemService(StringDecoder.decode(""));
               telephonyManager.getSimSerialNumber();
            }
         } catch (Exception e) {
            Logger.logThrowable(e);
         }
      }

      return "";
   }

   /**
    * Reads pixel width from the default display's metrics. A null context or missing service is
    * caught and gives 0, same as getScreenHeight.
    */
   public static int getScreenWidth(Context context) {
      try {
         DisplayMetrics metrics = new DisplayMetrics();
         WindowManager windowManager = (WindowManager)context.getSystemService(StringDecoder.decode(""));
         windowManager.getDefaultDisplay().getMetrics(metrics);
         return metrics.widthPixels;
      } catch (Exception e) {
         return 0;
      }
   }

   public static String getBrand() {
      return Build.BRAND;
   }

   public static int getScreenHeight(Context context) {
      try {
         DisplayMetrics metrics = new DisplayMetrics();
         WindowManager windowManager = (WindowManager)context.getSystemService(StringDecoder.decode(""));
         windowManager.getDefaultDisplay().getMetrics(metrics);
         return metrics.heightPixels;
      } catch (Exception e) {
         return 0;
      }
   }

   public static String getManufacturer() {
      return Build.MANUFACTURER;
   }

   /**
    * Returns 4 when the SDK context reports a large or larger screen layout, and 3 otherwise,
    * including when that context is null.
    */
   public static int getDeviceType() {
      return isLargeScreen(KsAdSDKImpl.get().getContext()) ? 4 : 3;
   }

   /**
    * Exceptions, such as a null context, give "", but the settings lookup itself can still return
    * null.
    */
   @SuppressLint("HardwareIds")
   public static String getAndroidId(Context context) {
      try {
         return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Returns the music stream volume in the device's own steps, not a percentage. There is no try
    * block, so only a missing AudioManager maps to 0.
    */
   public static int getVolume(Context context) {
      int volume;
      AudioManager audioManager = (AudioManager)context.getSystemService(StringDecoder.decode(""));
      if (audioManager != null) {
         volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      } else {
         volume = 0;
      }

      return volume;
   }

   public static String getOsVersion() {
      return Build.VERSION.RELEASE;
   }

   public static int getSdkVersion() {
      return Build.VERSION.SDK_INT;
   }

   // Tries the Wi-Fi info first, then the network interfaces, then a shell command.
   public static String getMacAddress(@Nullable Context context) {
      // Both early exits return "" without touching the cache.
      if (context == null) {
         return "";
      } else if (!canReadMacAddress) {
         return "";
      } else {
         // The three-stage lookup runs only while the cache is empty. Any exception stops it and
         // keeps whatever value the earlier stages produced.
         if (TextUtils.isEmpty(macAddress)) {
            try {
               WifiManager wifiManager = (WifiManager)context.getSystemService(StringDecoder.decode(""));
               WifiInfo wifiInfo = wifiManager.getConnectionInfo();
               if (wifiInfo != null) {
                  macAddress = wifiInfo.getMacAddress();
               }

               // The second stage runs when Wi-Fi gave nothing or gave a value equal to the
               // decoded placeholder string.
               if (TextUtils.isEmpty(macAddress) || macAddress.equals(StringDecoder.decode(""))) {
                  for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                     // Only the interface whose name equals the decoded name, ignoring case, is
                     // used. The loop breaks after that interface even if it has no hardware
                     // address.
                     if (!networkInterface.getName().equalsIgnoreCase(StringDecoder.decode(""))) {
                        continue;
                     }

                     byte[] hardwareAddress = networkInterface.getHardwareAddress();
                     if (hardwareAddress != null && hardwareAddress.length != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : hardwareAddress) {
                           // Each byte is formatted with the decoded pattern. The deleteCharAt
                           // below then removes the final character of the joined string.
                           builder.append(String.format(StringDecoder.decode(""), b));
                        }

                        if (builder.length() > 0) {
                           builder.deleteCharAt(builder.length() - 1);
                        }

                        macAddress = builder.toString();
                     }
                     break;
                  }
               }

               if (TextUtils.isEmpty(macAddress) || macAddress.equals(StringDecoder.decode(""))) {
                  // The third stage runs a shell command and keeps only its first output line. The
                  // finally block destroys the process even if reading throws, and a null line
                  // leaves the cache empty for a retry.
                  Process process = Runtime.getRuntime().exec(StringDecoder.decode(""));
                  InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
                  LineNumberReader reader = new LineNumberReader(streamReader);
                  try {
                     macAddress = reader.readLine();
                  } finally {
                     process.destroy();
                  }
               }

               if (!TextUtils.isEmpty(macAddress)) {
                  // Uppercasing with Locale.US gives the same letters whichever stage produced the
                  // address.
                  macAddress = macAddress.toUpperCase(Locale.US);
               }
            } catch (Exception e) {
            }
         }

         return macAddress;
      }
   }

   /**
    * Language code only, e.g. "en" for the en_US default locale.
    */
   public static String getLanguage2() {
      return Locale.getDefault().getLanguage();
   }

   /**
    * Returns the package's versionName, or "" when the package lookup fails. A package whose
    * versionName is null still returns null.
    */
   public static String getAppVersionName(Context context) {
      try {
         PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
         return info != null ? info.versionName : "";
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Returns the first non-loopback IPv4 address in interface enumeration order. Any Throwable,
    * including a null interface list, falls through to "".
    */
   public static String getIpAddress() {
      try {
         Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

         while (networkInterfaces.hasMoreElements()) {
            Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();

            while (inetAddresses.hasMoreElements()) {
               InetAddress inetAddress = inetAddresses.nextElement();
               if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                  return inetAddress.getHostAddress();
               }
            }
         }
      } catch (Throwable e) {
      }

      return "";
   }

   /**
    * Masks the screen-size bits of screenLayout. Large (3) and xlarge (4) pass, while normal (2)
    * and small (1) fail, and any null step yields false.
    */
   private static boolean isLargeScreen(Context context) {
      return context != null && context.getResources() != null && context.getResources().getConfiguration() != null
         && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
   }

   // Prefers the Android ID, then a previously saved id, then a newly generated and saved random id.
   public static String getDeviceId2() {
      // The Android ID is kept only if it contains the pattern and is not on the block list. A
      // saved id needs only the pattern. A new random id is neither filtered nor checked before it
      // is saved.
      String deviceId = readAndroidId();
      if (!(matchesPattern(deviceId) && !isBlockedName(deviceId))) {
         deviceId = readSavedId();
         if (!matchesPattern(deviceId)) {
            deviceId = generateRandomId();
            if (deviceId != null) {
               saveDeviceId(deviceId);
            }
         }
      }

      StringBuilder builder = new StringBuilder();
      // The decoded prefix is prepended to whichever candidate survived, so callers always receive
      // the prefixed form.
      return builder.append(StringDecoder.decode("")).append(deviceId).toString();
   }

   /**
    * Scans a file line by line for the first line containing the decoded marker, splits it with
    * the decoded regex, takes field 1 and shifts it left by 10 (times 1024). For example 3,906,250
    * becomes 4,000,000,000. A bad number, missing field or unreadable file gives 0.
    */
   private static long readTotalMemoryFromProc() {
      BufferedReader reader = null;

      try {
         StringDecoder.decode("");
         FileReader fileReader = new FileReader(StringDecoder.decode(""));
         reader = new BufferedReader(fileReader, 8192);

         String line;
         while ((line = reader.readLine()) != null) {
            if (line.contains(StringDecoder.decode(""))) {
               return Long.valueOf(line.split(StringDecoder.decode(""))[1]) << 10;
            }
         }
      } catch (Exception e) {
      } finally {
         // Runs on the early return too, so the reader is closed whenever it was opened.
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
            }
         }
      }

      return 0L;
   }

   /**
    * Seeded from the current millisecond, so calls within the same millisecond produce the same
    * id. Long.toHexString drops leading zeros, so 0x1a2b becomes "0000000000001a2b" after padding.
    * Any Throwable gives null.
    */
   private static String generateRandomId() {
      String randomId;
      try {
         Random random = new Random(System.currentTimeMillis());
         randomId = padLeft(Long.toHexString(random.nextLong()), 16, '0');
      } catch (Throwable e) {
         randomId = null;
      }

      return randomId;
   }

   @SuppressLint({"HardwareIds"})
   private static String readAndroidId() {
      String androidId;
      try {
         ContentResolver resolver = KsAdSDKImpl.get().getContext().getContentResolver();
         androidId = Settings.Secure.getString(resolver, StringDecoder.decode(""));
      } catch (Throwable e) {
         androidId = null;
      }

      return androidId;
   }

   /**
    * Returns null when the SDK context is missing or no id has been saved yet, which sends
    * getDeviceId2 on to generate one.
    */
   private static String readSavedId() {
      Context context = KsAdSDKImpl.get().getContext();
      if (context == null) {
         return null;
      } else {
         SharedPreferences sharedPref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
         return sharedPref.getString(StringDecoder.decode(""), null);
      }
   }
}
