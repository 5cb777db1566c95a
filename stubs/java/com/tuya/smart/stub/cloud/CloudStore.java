// Stand-in for the app's cloud API (see CloudServer): the data it keeps, in memory.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sessions, devices, products, client config and uploaded logs. Later APIs add their own tables
 * here.
 */
public class CloudStore {

    public static class Session {
        public final String sid;
        public final String ecode;
        public final String uid;

        Session(String sid, String ecode, String uid) {
            this.sid = sid;
            this.ecode = ecode;
            this.uid = uid;
        }
    }

    public static class Device {
        public final String devId;
        public final String productId;
        public final String ownerUid;
        public volatile String timezoneId;

        Device(String devId, String productId, String ownerUid) {
            this.devId = devId;
            this.productId = productId;
            this.ownerUid = ownerUid;
        }
    }

    /**
     * One accepted atop.m.log.report upload.
     */
    public static class LogRecord {
        public final String uid;
        public final String data;
        public final long receivedAt;

        LogRecord(String uid, String data, long receivedAt) {
            this.uid = uid;
            this.data = data;
            this.receivedAt = receivedAt;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, String> productNames = new ConcurrentHashMap<>();
    private final JSONObject clientConf = new JSONObject(new ConcurrentHashMap<String, Object>());
    private final List<LogRecord> logs = new ArrayList<>();

    /**
     * Opens a session for a user (what a login does).
     */
    public Session openSession(String uid) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", "").substring(0, 16), uid);
        sessions.put(session.sid, session);
        return session;
    }

    public void closeSession(String sid) {
        sessions.remove(sid);
    }

    public Session findSession(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    public void putProduct(String productId, String name) {
        productNames.put(productId, name);
    }

    public String findProductName(String productId) {
        return productNames.get(productId);
    }

    public Device putDevice(String devId, String productId, String ownerUid) {
        Device device = new Device(devId, productId, ownerUid);
        devices.put(devId, device);
        return device;
    }

    public Device findDevice(String devId) {
        return devices.get(devId);
    }

    public void putClientConf(String key, Object value) {
        clientConf.put(key, value);
    }

    public JSONObject getClientConf() {
        return new JSONObject(new java.util.LinkedHashMap<>(clientConf));
    }

    public void addLog(String uid, String data) {
        synchronized (logs) {
            logs.add(new LogRecord(uid, data, System.currentTimeMillis()));
        }
    }

    public List<LogRecord> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }
}
