package com.tuya.smart.android.device;

import com.tuya.smart.stub.device.WifiPairingDevice;

/**
 * STAND-IN for the closed EZ ("SmartLink") library, which nobody serves: the real one encodes the
 * Wi-Fi name, password and token into the lengths of broadcast packets for a device listening in
 * promiscuous mode. This one hands what it was given to the stand-in devices in EZ mode
 * (WifiPairingDevice) once a round, and lasts as long as the real send would (rounds x interval,
 * at most a few seconds), ending early on sendStatusStop.
 */
public class TuyaSmartLink {

    private static volatile boolean stopped;
    private static volatile String lastToken;

    public static void smartLink(String ssid, String password, String token, int rounds, int repeat,
                                 int intervalMs, int a, int b) {
        stopped = false;
        lastToken = token;
        long end = System.currentTimeMillis() + Math.min(3000L, (long) rounds * Math.max(0, intervalMs));
        long nextRound = 0;
        while (!stopped && System.currentTimeMillis() < end) {
            if (System.currentTimeMillis() >= nextRound) {
                WifiPairingDevice.broadcast(ssid, password, token);
                nextRound = System.currentTimeMillis() + Math.max(50, intervalMs);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void sendStatusStop() {
        stopped = true;
    }

    /** The token of the last run, for tests. */
    public static String getLastToken() {
        return lastToken;
    }
}
