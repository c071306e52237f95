/*
 * Keeps a cached server clock in milliseconds in PrefUtil. update refreshes it on a background IO
 * thread, at most once every ten minutes. isTimeValid allows a named event only inside a
 * configured hour window and only after a minimum interval has passed since setTime last recorded
 * that event. Both the interval check and setTime measure against the cached server time, not the
 * device clock.
 */
package com.daltedex.smartdialer.utils;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.HttpClientWrapper;
import com.daltedex.dialer.base.baseutil.net.NativeHttpResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeUtil extends IntervalUtil {

    private static final String LAST_UPDATE_TIME = "stu_last_update_t";
    private static final String SERVER_TIME_KEY = "stu_server_time_key";


    public static void update() {
        // 更新服务器时间
        long now = System.currentTimeMillis();
        // Skips the update when less than 600000 ms (ten minutes) have passed since the last
        // attempt. The attempt time is saved before the request is sent, so a failed request still
        // waits the full ten minutes.
        long last = PrefUtil.getKeyLong(LAST_UPDATE_TIME, 0);
        if ((now - last) < (10 * 60 * 1000)) {
            return;
        }
        PrefUtil.setKey(LAST_UPDATE_TIME, now);

        BackgroundExecutor.execute(new UpdateServerTimeRunnable(), BackgroundExecutor.ThreadType.IO);
    }

    private static long getServerTime() {
        return PrefUtil.getKeyLong(SERVER_TIME_KEY, 0);
    }

    public static boolean isTimeValid(String eventName) {
        String key = getKey(eventName);
        String value = PrefUtil.getKeyString(key, DEFAULT_CONFIG);
        // The config has the form "start##end##interval". For example, "8##20##432000000" means
        // hours 8 to 20 and an interval of five days in milliseconds.
        String[] array = value.split("##");
        int startHour;
        int endHour;
        long minInterval;
        try {
            startHour = Integer.valueOf(array[0]);
            endHour = Integer.valueOf(array[1]);
            minInterval = Long.valueOf(array[2]);
        } catch (NumberFormatException e) {
            // If any part is not a number, the fallback is hours 8 to 20 and 60*60*1000*24*5 =
            // 432000000 ms (five days).
            startHour = 8;
            endHour = 20;
            minInterval = 60L * 60 * 1000 * 24 * 5;
        }
        // 检查当前时间是否位于 startHour 和 endHour 之间
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window is half-open: with an end hour of 20, hour 20 itself is rejected.
        if (currentHour < startHour || currentHour >= endHour) {
            return false;
        }

        // 比较距上次记录的时间是否超过 minInterval 毫秒
        long last = PrefUtil.getKeyLong("news_push_event_lt_" + eventName, 0);
        // If the server time has never been fetched, it reads as 0. With an event that was never
        // recorded, 0 - 0 = 0 is below any positive interval, so the result is false.
        return (getServerTime() - last) >= minInterval;

    }

    public static void setTime(String eventName) {
        // Stores the cached server time, which is 0 until the first successful fetch.
        PrefUtil.setKey("news_push_event_lt_" + eventName, getServerTime());
    }

    private static class UpdateServerTimeRunnable implements Runnable {

        @Override
        public void run() {
            HttpClientWrapper httpClient = new HttpClientWrapper(-1);

            NativeHttpResponse response = httpClient.host("api.example")
                    .port(80)
                    .api("/yellowpage_v3/time")
                    .requestMethod(0)
                    .connectTimeOut(5, TimeUnit.SECONDS)
                    .readTimeOut(20, TimeUnit.SECONDS)
                    .addNetworkInterceptor()
                    .send();

            // A null response or an empty body ends the run quietly and keeps the previous server
            // time.
            String body = (response != null) ? response.body : "";
            if (TextUtils.isEmpty(body)) {
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                return;
            }
            String timestamp = json.optString("timestamp");
            if (TextUtils.isEmpty(timestamp)) {
                return;
            }
            try {
                // Appending "000" multiplies the seconds value by 1000 to get milliseconds, so
                // "1234" becomes 1234000.
                timestamp += "000";
                long newValue = Long.parseLong(timestamp);
                PrefUtil.setKey(SERVER_TIME_KEY, newValue);
            } catch (NumberFormatException e) {
                // A timestamp that is not a number is reported to the Bugly crash reporter, and
                // the stored time stays unchanged.
                CrashReport.postCatchedException(e);
            }
        }
    }
}
