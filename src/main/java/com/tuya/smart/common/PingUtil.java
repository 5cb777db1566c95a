/*
 * Measures how well a host responds by running the system ping with ten packets on a new thread
 * and reading its text output line by line. Reply lines update the minimum and maximum times, and
 * the summary line sets lossRate. The rtt line sets the average and stops reading. The filled
 * PingResult, or an error message, is posted to the listener on the main looper.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingUtil {
    private static final int PING_COUNT = 10;
    private static final String TAG = "pingUtil";

    public static void ping(final String url, final PingListener listener) {
        L.d(TAG, url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PingResult bean = new PingResult();
                bean.host = url;
                java.lang.Process p = null;
                try {
                    // pass the host as a single argument so it cannot add options
                    p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "10", String.valueOf(url)});
                } catch (final IOException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e.getMessage());
                        }
                    });
                    return;
                }

                BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
                try {
                    String str = null;

                    while ((str = buf.readLine()) != null) {
                        L.d(TAG, str);
                        if (str.contains("packet loss")) {
                            int i = str.indexOf("received");
                            int j = str.indexOf("%");
                            // For "10 packets transmitted, 9 received, 10% packet loss", i + 10
                            // skips "received, " to read 10, giving 10 - 10 * 10 / 100 = 9. The
                            // stored value is therefore the number of replies out of ten.
                            bean.lossRate = PING_COUNT - Integer.valueOf(str.substring(i + 10, j)) * PING_COUNT / 100;
                            L.d(TAG, "收到:" + bean.lossRate);
                        }
                        if (str.contains("time=")) {
                            int i = str.indexOf("time");
                            int j = str.indexOf("ms");
                            L.d(TAG, str.substring(i + 5, j - 1));
                            // For "icmp_seq=1 ttl=57 time=12.3 ms", i + 5 skips "time=" and j - 1
                            // drops the space before "ms", so "12.3" is truncated to 12.
                            bean.maxTime = maxValidTime(bean.maxTime, Float.valueOf(str.substring(i + 5, j - 1)).intValue());
                            bean.minTime = minValidTime(bean.minTime, Float.valueOf(str.substring(i + 5, j - 1)).intValue());
                        }
                        if (str.contains("avg")) {
                            // Searching from index 20 skips the slashes inside "rtt
                            // min/avg/max/mdev". For "... = 11.2/12.3/14.5/0.9 ms", the first
                            // slash after the values precedes 12.3, and the text up to the next
                            // dot gives avgTime 12.
                            int i = str.indexOf("/", 20);
                            int j = str.indexOf(".", i);
                            bean.avgTime = Integer.valueOf(str.substring(i + 1, j));
                            L.d(TAG, "延迟:" + bean.avgTime);
                            break;
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onSuccess(bean);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * MAX_SENTINEL marks that there is no reading yet, so the first reply time is taken as it is.
     * After that the smaller value wins; for example, 12 then 9 gives 9.
     */
    private static int minValidTime(int minTime, int compareTime) {
        return minTime == PingResult.MAX_SENTINEL ? compareTime : minTime >= compareTime ? compareTime : minTime;
    }

    /**
     * NOT_SET marks that there is no reading yet; after the first reply the larger value wins.
     */
    private static int maxValidTime(int maxTime, int compareTime) {
        return maxTime == PingResult.NOT_SET ? compareTime : maxTime <= compareTime ? compareTime : maxTime;
    }

    public interface PingListener {
        void onSuccess(PingResult result);

        void onFailure(String msg);
    }

    public static class PingResult {
        public static final int NOT_SET = -1;
        /**
         * The start values stay in place when no reply line is parsed, so maxTime -1 and minTime
         * 100000000 both mean no reply time was seen.
         */
        public static final int MAX_SENTINEL = 100_000_000;
        public int packetCount = PING_COUNT;
        public int maxTime = NOT_SET;
        public int minTime = MAX_SENTINEL;
        public int avgTime;
        public int lossRate;
        public String host;
    }
}
