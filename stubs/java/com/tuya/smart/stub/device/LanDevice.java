// Stand-in for a gateway device on the LAN, for tests: answers the app's LAN protocol on loopback.
package com.tuya.smart.stub.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN, not product code: a gateway device for tests. It answers the app's LAN protocol on the
 * loopback interface only: a TCP server on a free port (the real device listens on 6668) speaking the
 * frame layout of com.tuya.smart.common.FrameEncoder (prefix 0x55AA, seq, type, length at offset 12,
 * a return code when the device's protocol version is 3.2 or newer, data, CRC32, suffix 0xAA55), and
 * a UDP "broadcast" of its gateway info sent to a loopback port. Data points travel as AES (ECB,
 * PKCS5, key = the local key) of {"devId", "dps", "t"}. It keeps its dps, applies control frames,
 * reports every change (and answers queries) with a STATUS frame, answers heartbeats, and drops
 * frames whose CRC or layout is wrong. Hardware commands sent during pairing are recorded.
 * Written independently of the app's codec so the tests check the app against the wire format.
 */
public class LanDevice {

    public static final int AP_CONFIG = 1;
    public static final int ACTIVE = 2;
    public static final int TOKEN_BIND = 3;
    public static final int ENABLE_WIFI = 4;
    public static final int CONTROL = 7;
    public static final int STATUS = 8;
    public static final int HEART_BEAT = 9;
    public static final int DP_QUERY = 10;
    public static final int BROADCAST = 15;

    private static final int PREFIX = 0x000055AA;
    private static final int SUFFIX = 0x0000AA55;

    private final String gwId;
    private final String localKey;
    private final String version;
    private final JSONObject dps = new JSONObject(true);
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    /** Hardware commands received: type -> plain JSON text, in order of arrival. */
    private final LinkedBlockingQueue<Object[]> commands = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Integer> heartbeats = new LinkedBlockingQueue<>();
    private volatile boolean silent;
    private volatile boolean closed;
    private int seq;

    public LanDevice(String gwId, String localKey, String version, Map<String, Object> initialDps) throws IOException {
        this.gwId = gwId;
        this.localKey = localKey;
        this.version = version;
        if (initialDps != null) {
            dps.putAll(initialDps);
        }
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "lan-device-" + gwId);
        t.setDaemon(true);
        t.start();
    }

    public int getTcpPort() {
        return server.getLocalPort();
    }

    public String getHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public synchronized JSONObject getDps() {
        return (JSONObject) dps.clone();
    }

    /** While silent the device reads but answers nothing, heartbeats included. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public int connectedClients() {
        return clients.size();
    }

    /** Waits for the next hardware command; returns {type, json text} or null. */
    public Object[] nextCommand(long timeoutMs) throws InterruptedException {
        return commands.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public Integer nextHeartbeat(long timeoutMs) throws InterruptedException {
        return heartbeats.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** A change made on the device itself (a button press): kept and reported to every client. */
    public void changeDp(String dpId, Object value) {
        JSONObject changed = new JSONObject();
        synchronized (this) {
            dps.put(dpId, value);
            changed.put(dpId, value);
        }
        for (Socket s : clients) {
            sendStatus(s, 0, changed);
        }
    }

    /** Sends its gateway info once to a UDP port on loopback, as the gateway's LAN broadcast. */
    public void broadcast(int udpPort, int active, int mode) throws IOException {
        JSONObject info = new JSONObject(true);
        info.put("gwId", gwId);
        // The ip is always the loopback address, whereas a real gateway announces its own address
        // on the LAN.
        info.put("ip", getHost());
        info.put("version", version);
        info.put("active", active);
        info.put("mode", mode);
        byte[] frame = frame(0, BROADCAST, 0, info.toJSONString().getBytes(StandardCharsets.UTF_8), false);
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), udpPort));
        }
    }

    public void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    private boolean primary() {
        try {
            String[] p = version.split("\\.");
            float v = Float.parseFloat(p.length > 1 ? p[0] + "." + p[1] : p[0]);
            return v >= 3.2f || "1.1".equals(version);
        } catch (Exception e) {
            return false;
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                final Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> readLoop(s), "lan-device-conn-" + gwId);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (!closed) {
                byte[] header = new byte[16];
                in.readFully(header);
                int length = ByteBuffer.wrap(header, 12, 4).getInt();
                if (length < 8 || length > 4096) {
                    break;
                }
                byte[] rest = new byte[length];
                in.readFully(rest);
                byte[] all = new byte[16 + length];
                System.arraycopy(header, 0, all, 0, 16);
                System.arraycopy(rest, 0, all, 16, length);
                handle(s, all);
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Socket s, byte[] all) {
        ByteBuffer b = ByteBuffer.wrap(all);
        int prefix = b.getInt();
        int frameSeq = b.getInt();
        int type = b.getInt();
        b.getInt();
        CRC32 crc = new CRC32();
        crc.update(all, 0, all.length - 8);
        int gotCrc = ByteBuffer.wrap(all, all.length - 8, 4).getInt();
        int suffix = ByteBuffer.wrap(all, all.length - 4, 4).getInt();
        if (prefix != PREFIX || suffix != SUFFIX || gotCrc != (int) crc.getValue()) {
            return; // a broken frame is dropped
        }
        int start = 16 + (primary() ? 4 : 0);
        byte[] data = new byte[Math.max(0, all.length - 8 - start)];
        System.arraycopy(all, start, data, 0, data.length);
        if (type == HEART_BEAT) {
            heartbeats.offer(frameSeq);
            if (!silent) {
                write(s, frame(frameSeq, HEART_BEAT, 0, new byte[0], primary()));
            }
            return;
        }
        if (silent) {
            return;
        }
        switch (type) {
            case CONTROL: {
                JSONObject req = decrypt(data);
                if (req == null || req.getJSONObject("dps") == null) {
                    write(s, frame(frameSeq, CONTROL, 1, new byte[0], primary()));
                    return;
                }
                JSONObject changed = new JSONObject(true);
                synchronized (this) {
                    for (Map.Entry<String, Object> e : req.getJSONObject("dps").entrySet()) {
                        if (!e.getValue().equals(dps.get(e.getKey()))) {
                            dps.put(e.getKey(), e.getValue());
                            changed.put(e.getKey(), e.getValue());
                        }
                    }
                }
                write(s, frame(frameSeq, CONTROL, 0, new byte[0], primary()));
                if (!changed.isEmpty()) {
                    for (Socket c : clients) {
                        sendStatus(c, frameSeq, changed);
                    }
                }
                return;
            }
            case DP_QUERY:
                sendStatus(s, frameSeq, getDps());
                return;
            default: {
                // a pairing command: recorded, answered with the same type and code 0
                commands.offer(new Object[]{type, plainOrDecrypted(data)});
                JSONObject ok = new JSONObject();
                ok.put("devId", gwId);
                ok.put("success", true);
                write(s, frame(frameSeq, type, 0, ok.toJSONString().getBytes(StandardCharsets.UTF_8), primary()));
            }
        }
    }

    private void sendStatus(Socket s, int frameSeq, JSONObject changed) {
        JSONObject report = new JSONObject(true);
        report.put("devId", gwId);
        report.put("dps", changed);
        report.put("t", System.currentTimeMillis() / 1000);
        write(s, frame(frameSeq, STATUS, 0, encrypt(report.toJSONString()), primary()));
    }

    private synchronized void write(Socket s, byte[] frame) {
        try {
            OutputStream out = s.getOutputStream();
            out.write(frame);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private synchronized byte[] frame(int frameSeq, int type, int code, byte[] data, boolean withCode) {
        if (frameSeq == 0) {
            frameSeq = ++seq;
        }
        int length = (withCode ? 4 : 0) + data.length + 8;
        ByteBuffer b = ByteBuffer.allocate(16 + length);
        b.putInt(PREFIX).putInt(frameSeq).putInt(type).putInt(length);
        if (withCode) {
            b.putInt(code);
        }
        b.put(data);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 0, b.position());
        b.putInt((int) crc.getValue()).putInt(SUFFIX);
        return b.array();
    }

    private String plainOrDecrypted(byte[] data) {
        JSONObject json = decrypt(data);
        return json != null ? json.toJSONString() : new String(data, StandardCharsets.UTF_8);
    }

    private JSONObject decrypt(byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(localKey.getBytes(StandardCharsets.UTF_8), "AES"));
            Object o = JSON.parse(new String(c.doFinal(data), StandardCharsets.UTF_8));
            return o instanceof JSONObject ? (JSONObject) o : null;
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(localKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return c.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
