// Stand-in for a camera's peer-to-peer side, for tests: takes the player's link on loopback (the
// TUTK/IOTC and Tuya P2P services are not to be had), streams frames, answers playback queries and
// takes talk, record and snapshot requests. Its dps live with the cloud stand-in's device.
package com.tuya.smart.stub.device;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The camera answers one line per request: "OK <request> [data]" or "ERR <request> <code>", and
 * sends "FRAME <n>" lines while it streams. Requests: CONNECT id password, PREVIEW START|STOP,
 * CLARITY n|?, TALK START|STOP, RECORD START|STOP, SNAP, DAYS y m, SLICES y m d,
 * PLAYBACK start end play, PAUSE, RESUME, STOPPLAYBACK. A camera set not to answer takes the
 * connection and stays silent.
 */
public class P2pCamera {
    /** The setting the player reads the camera's port from. */
    public static final String PORT_PROPERTY = "tuya.camera.p2p.port";

    private final String p2pId;
    private final String password;
    private final ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    /** day (yyyyMMdd) -> recorded slices {start, end} in epoch seconds */
    private final Map<String, List<int[]>> recordings = new ConcurrentHashMap<>();
    public volatile boolean answering = true;
    public volatile boolean talking;
    public volatile boolean streaming;
    public volatile int clarity = 2;
    public final AtomicInteger snapshots = new AtomicInteger();
    public final AtomicInteger recordsStarted = new AtomicInteger();
    public final AtomicInteger connections = new AtomicInteger();
    /** the last slice asked for playback: "start end play" (epoch seconds) */
    public volatile String lastPlayback;
    private final AtomicInteger frames = new AtomicInteger();

    public P2pCamera(String p2pId, String password) throws IOException {
        this.p2pId = p2pId;
        this.password = password;
        serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "P2pCamera");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Points the player's setting at this camera. */
    public P2pCamera listenAsCamera() {
        System.setProperty(PORT_PROPERTY, String.valueOf(getPort()));
        return this;
    }

    public void addRecording(String day, int start, int end) {
        List<int[]> list = recordings.get(day);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            recordings.put(day, list);
        }
        list.add(new int[]{start, end});
    }

    /**
     * The camera's reaction to the dps it is sent (kept with the cloud's device): formatting the
     * SD card ("111") runs to 100 % ("117") at once.
     */
    public static void react(Map<String, Object> dps) {
        if (Boolean.TRUE.equals(dps.get("111"))) {
            dps.put("111", false);
            dps.put("117", 100);
            dps.put("110", 1);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "P2pCamera-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            final PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            String line;
            boolean authed = false;
            while ((line = in.readLine()) != null) {
                if (!answering) {
                    continue;
                }
                String[] parts = line.trim().split(" ");
                String request = parts[0];
                if ("CONNECT".equals(request)) {
                    authed = parts.length == 3 && p2pId.equals(parts[1]) && password.equals(parts[2]);
                    if (authed) {
                        connections.incrementAndGet();
                    }
                    send(out, authed ? "OK CONNECT" : "ERR CONNECT -3");
                    continue;
                }
                if (!authed) {
                    send(out, "ERR " + request + " -1");
                    continue;
                }
                switch (request) {
                    case "PREVIEW":
                    case "PLAYBACK":
                    case "RESUME":
                        boolean start = !"STOP".equals(parts.length > 1 ? parts[1] : "");
                        if ("PLAYBACK".equals(request)) {
                            lastPlayback = line.substring("PLAYBACK ".length());
                        }
                        send(out, "OK " + request + (parts.length > 1 && "PREVIEW".equals(request) ? " " + parts[1] : ""));
                        if (start) {
                            stream(out);
                        } else {
                            streaming = false;
                        }
                        break;
                    case "PAUSE":
                    case "STOPPLAYBACK":
                        streaming = false;
                        send(out, "OK " + request);
                        break;
                    case "CLARITY":
                        if (!"?".equals(parts[1])) {
                            clarity = Integer.parseInt(parts[1]);
                        }
                        send(out, "OK CLARITY " + clarity);
                        break;
                    case "TALK":
                        talking = "START".equals(parts[1]);
                        send(out, "OK TALK " + parts[1]);
                        break;
                    case "RECORD":
                        if ("START".equals(parts[1])) {
                            recordsStarted.incrementAndGet();
                        }
                        send(out, "OK RECORD " + parts[1]);
                        break;
                    case "SNAP":
                        snapshots.incrementAndGet();
                        // Where a real camera takes an image, this stub answers SNAP with nothing
                        // but the running frame count.
                        send(out, "OK SNAP " + frames.get());
                        break;
                    case "DAYS":
                        JSONArray days = new JSONArray();
                        String prefix = String.format("%04d%02d", Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                        for (String day : new ArrayList<>(recordings.keySet())) {
                            if (day.startsWith(prefix)) {
                                days.add(day.substring(6));
                            }
                        }
                        JSONObject month = new JSONObject();
                        month.put("DataDays", days);
                        send(out, "OK DAYS " + month.toJSONString());
                        break;
                    case "SLICES":
                        String day = String.format("%04d%02d%02d", Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                        JSONArray slices = new JSONArray();
                        List<int[]> list = recordings.get(day);
                        if (list != null) {
                            for (int[] slice : list) {
                                JSONObject s = new JSONObject();
                                s.put("startTime", slice[0]);
                                s.put("endTime", slice[1]);
                                slices.add(s);
                            }
                        }
                        send(out, "OK SLICES " + slices.toJSONString());
                        break;
                    default:
                        send(out, "ERR " + request + " -2");
                }
            }
        } catch (IOException e) {
            // the player went away
        } finally {
            streaming = false;
            clients.remove(socket);
        }
    }

    private void stream(final PrintWriter out) {
        streaming = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // A real camera's preview or playback goes on until it is stopped. This stub sends
                // at most five FRAME lines, 50 ms apart, and then stops by itself, or sooner if
                // streaming is cleared.
                for (int i = 0; i < 5 && streaming; i++) {
                    send(out, "FRAME " + frames.incrementAndGet());
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "P2pCamera-frames");
        t.setDaemon(true);
        t.start();
    }

    private static void send(PrintWriter out, String line) {
        synchronized (out) {
            out.println(line);
        }
    }

    public int framesSent() {
        return frames.get();
    }

    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket socket : clients) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
