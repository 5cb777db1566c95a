/*
 * Network probes built on the system ping binary: a reachability check by exit status, an average
 * round-trip time parsed from ping's output, and a host extractor for turning URLs into ping
 * targets.
 */
package unnamed;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PingUtil {
    public static boolean ping(String ipAddress) {
        boolean isSuccess = false;
        Process process = null;
        try {
            // Sends two echoes with a 10 second deadline. waitFor blocks the calling thread until
            // ping exits, and only exit status 0 counts as reachable.
            process = Runtime.getRuntime().exec("/system/bin/ping -c 2 -w 10 " + ipAddress);
            int status = process.waitFor();
            if (status == 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (IOException e) { e.printStackTrace(); } catch (InterruptedException e) { e.printStackTrace(); }
        return isSuccess;
    }
    public static int pingAverageMillis(String website) {
        int totalTime = 0;
        String line = null;
        try {
            Process proc = Runtime.getRuntime().exec("/system/bin/ping -c 4 -w 5 " + website);
            DataInputStream _in_s = new DataInputStream(proc.getInputStream());
            while ((line = _in_s.readLine()) != null) {
                if (line.contains("time=")) {
                    String[] splitWithTime = line.split("time=");
                    String timeRaw = splitWithTime[1];
                    String[] splitBlank = timeRaw.split("\\s+");
                    String time = splitBlank[0];
                    // Takes the number after "time=" up to the first whitespace and truncates it:
                    // "time=12.7 ms" adds 12.
                    int timeMs = (int)(Float.parseFloat(time));
                    totalTime += timeMs;
                }
                if (line.contains("loss")
                        && line.contains("%")) {
                    int lossPercent = parseLossPercent(line);
                    // Any reported loss above 0% returns -1 immediately.
                    if (lossPercent > 0)
                        return -1;
                }
            }
            // The sum is divided by the four requested echoes; a read error returns 0.
            if(totalTime != 0)
                totalTime /= 4;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return totalTime;
    }
    public static int parseLossPercent(String statistics) {
        int loss = 0;
        String[] statisticsSplit = statistics.split(",");
        for (int i = 0; i < statisticsSplit.length; i++) {
            if (statisticsSplit[i].contains("loss") && statisticsSplit[i].contains("%")) {
                String lossPercentStr = statisticsSplit[i];
                // The segment holding "loss" and "%" is trimmed and cut at "%": " 25% packet loss"
                // gives 25. Without such a segment, the result stays 0.
                String[] lossPercentitems = lossPercentStr.trim().split("%");
                loss = Integer.parseInt(lossPercentitems[0]);
                break;
            }
        }
        return loss;
    }
    public static String extractHost(String url) {
        String host = url;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Only strings containing "http" are parsed as URLs. Other input, such as a bare host
            // or IP, is returned unchanged, and empty or malformed input yields null.
            if (url.contains("http")) {
                URL urlItem = new URL(url);
                host = urlItem.getHost();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        return host;
    }

}
