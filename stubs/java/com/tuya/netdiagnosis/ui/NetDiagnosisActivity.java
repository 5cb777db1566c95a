// Stand-in for the network diagnosis library (com.tuya.netdiagnosis), which no registry serves:
// only the members the app calls.
package com.tuya.netdiagnosis.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.netdiagnosis.NetDiagnosisConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks each address of NetDiagnosisConfig by opening a TCP connection to it (3 s at most) and
 * lists the outcome, one line per address: "host:port OK 12 ms" or "host:port FAILED reason".
 */
public class NetDiagnosisActivity extends Activity {

    private static final int TIMEOUT_MILLIS = 3000;

    private TextView report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Network diagnosis");
        report = new TextView(this);
        setContentView(report);
        final String[] urls = NetDiagnosisConfig.getUrls();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder lines = new StringBuilder();
                for (String url : urls) {
                    if (url != null && !url.isEmpty()) {
                        lines.append(check(url)).append('\n');
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        report.setText(lines.toString().trim());
                    }
                });
            }
        }, "net-diagnosis").start();
    }

    static String check(String url) {
        Uri uri = Uri.parse(url.contains("://") ? url : "tcp://" + url);
        String host = uri.getHost();
        int port = uri.getPort();
        if (port < 0) {
            port = "https".equals(uri.getScheme()) || "ssl".equals(uri.getScheme()) ? 443 : 80;
        }
        String name = host + ":" + port;
        if (host == null) {
            return url + " FAILED no host";
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MILLIS);
            return name + " OK " + (System.nanoTime() - start) / 1000000 + " ms";
        } catch (IOException e) {
            return name + " FAILED " + e.getMessage();
        }
    }
}
