// Stand-in for a Wi-Fi device waiting to be paired, for tests and the start command: it hears the
// app's EZ broadcast or AP hotspot frame and joins the cloud with the token it was given.
package com.tuya.smart.stub.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.PairingApis;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

/**
 * STAND-IN, not product code: a plain Wi-Fi device in pairing mode near the phone. It knows the
 * network it can join (its name and password, as the router has them). In EZ mode it "listens in
 * the air": the EZ broadcast stand-in (TuyaSmartLink) hands it what the app sent. In AP mode it
 * opens its hotspot, a UDP socket on loopback, and reads the app's AP_CONFIG frame (prefix 0x55AA,
 * seq, type 1, length, JSON {ssid, passwd, token}, CRC32, suffix 0xAA55). With the right network
 * name and password it joins the Wi-Fi, then registers with the cloud under the token it received
 * ({@link PairingApis#powerOn}); a wrong password or an unknown token leaves it unpaired.
 */
public class WifiPairingDevice {

    private static final int PREFIX = 0x000055AA;
    private static final int SUFFIX = 0x0000AA55;
    private static final int AP_CONFIG = 1;

    /** Devices in EZ mode, hearing the broadcast. */
    private static final List<WifiPairingDevice> LISTENING = new CopyOnWriteArrayList<>();

    private final CloudServer cloud;
    private final String wifiSsid;
    private final String wifiPassword;
    private final String name;
    private final String productId;
    private volatile String devId;
    private DatagramSocket hotspot;

    public WifiPairingDevice(CloudServer cloud, String wifiSsid, String wifiPassword, String name, String productId) {
        this.cloud = cloud;
        this.wifiSsid = wifiSsid;
        this.wifiPassword = wifiPassword == null ? "" : wifiPassword;
        this.name = name;
        this.productId = productId;
    }

    /** EZ mode: the light blinks quickly and the device listens for the broadcast. */
    public WifiPairingDevice ezMode() {
        LISTENING.add(this);
        return this;
    }

    /** AP mode: the device opens its hotspot, a UDP socket on loopback; returns its port. */
    public int apMode() throws IOException {
        hotspot = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        final DatagramSocket socket = hotspot;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    JSONObject config = apConfig(packet.getData(), packet.getLength());
                    if (config != null) {
                        hear(config.getString("ssid"), config.getString("passwd"), config.getString("token"));
                    }
                }
            }
        }, "ap-device");
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    /** Called by the EZ broadcast stand-in with what the app sent. */
    public static void broadcast(String ssid, String password, String token) {
        for (WifiPairingDevice device : LISTENING) {
            device.hear(ssid, password, token);
        }
    }

    private synchronized void hear(String ssid, String password, String token) {
        if (devId != null || !wifiSsid.equals(ssid) || !wifiPassword.equals(password == null ? "" : password)) {
            return; // already paired, or it cannot join that network
        }
        devId = PairingApis.of(cloud).powerOn(token, name, productId);
        if (devId != null) {
            powerOff();
        }
    }

    private static JSONObject apConfig(byte[] all, int length) {
        if (length < 24) {
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(all, 0, length);
        int prefix = b.getInt();
        b.getInt();
        int type = b.getInt();
        int frameLength = b.getInt();
        CRC32 crc = new CRC32();
        crc.update(all, 0, length - 8);
        if (prefix != PREFIX || type != AP_CONFIG || frameLength != length - 16
                || ByteBuffer.wrap(all, length - 8, 4).getInt() != (int) crc.getValue()
                || ByteBuffer.wrap(all, length - 4, 4).getInt() != SUFFIX) {
            return null; // a broken frame is dropped
        }
        try {
            return JSON.parseObject(new String(all, 16, length - 24, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Leaves pairing mode: stops listening and closes the hotspot. */
    public void powerOff() {
        LISTENING.remove(this);
        if (hotspot != null) {
            hotspot.close();
        }
    }

    /** The id the cloud gave the device once it registered, or null. */
    public String getDevId() {
        return devId;
    }
}
