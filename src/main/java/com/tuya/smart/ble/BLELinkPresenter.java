/*
 * Drives one GATT connection through the states IDLE, CONNECTING, ONLINE and CLOSED. connect()
 * opens the link and turns on notifications, then either login() or the cloud chain pair,
 * register, activate ends in online(). Every request goes through send(), which encrypts the frame
 * with the current key, splits it into packets and parks an Answer under the frame's seq.
 * onPacket() reassembles and decrypts notified packets, then hands dp reports to onDpReport() or
 * resolves the waiting Answer by seq. Connect failures and link loss go to the config listeners;
 * acks and dp reports go to the notify listeners.
 */
package com.tuya.smart.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEConfigExBean;
import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BleAesUtil;
import unnamed.BleApiRequest;
import unnamed.BluetoothClientHolder;
import unnamed.SchemaValidator;

/**
 * The link to one single-BLE device over GATT: connects to the address a scan found, logs in with
 * the device's key (a bound device's local key) or, for a device not yet bound, pairs it through the
 * cloud (activation config, register, active) and hands it its device id and local key; then carries
 * dp commands, dp reports and firmware upgrades.
 * <p>
 * Frames are [cmd][seq][data], AES-encrypted as BleAesUtil does (the hex text with a closing NUL) and
 * sent in GATT packets of [index][count][up to 18 bytes]. Commands: 1 info ("sv,pv,productKey"),
 * 2 dp write (ack [status]), 3 dp report, 4 dp query, 5 pair ("devId,localKey"), 6 firmware start,
 * 7 firmware packet, 8 firmware end, 9 unbind. Dps go as [id][type][len][value].
 * Used on the main thread, where the BLE library and the cloud calls answer.
 */
public class BLELinkPresenter {

    private static final String TAG = "BLELinkPresenter";

    /**
     * Commands are written to the WRITE characteristic, and answers and reports arrive as
     * notifications on NOTIFY, both under SERVICE.
     */
    static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");

    /**
     * These values go into frame[0]. Only CMD_DP_REPORT is dispatched by command; every other
     * incoming frame is matched to its request by seq.
     */
    private static final int CMD_INFO = 1;
    private static final int CMD_DP_WRITE = 2;
    private static final int CMD_DP_REPORT = 3;
    private static final int CMD_DP_QUERY = 4;
    private static final int CMD_PAIR = 5;
    private static final int CMD_OTA_START = 6;
    private static final int CMD_OTA_DATA = 7;
    private static final int CMD_OTA_END = 8;
    private static final int CMD_UNBIND = 9;

    /**
     * With the two header bytes, each packet is at most 20 bytes. A 40-byte ciphertext goes out as
     * 3 packets carrying 18, 18 and 4 bytes.
     */
    private static final int PACKET_BODY = 18;
    /** how long the device may take to answer a frame */
    private static final long ANSWER_TIMEOUT = 10 * 1000;

    /**
     * connect() may start from IDLE or CLOSED. close() always leaves the link CLOSED, and
     * callbacks that arrive after a state change check the state and bail out.
     */
    private static final int IDLE = 0;
    private static final int CONNECTING = 1;
    private static final int ONLINE = 2;
    private static final int CLOSED = 3;

    private final BLELinkBean linkBean;
    private final BluetoothClient client;
    /**
     * Runs the answer timeouts on the main looper, the same thread the BLE and cloud callbacks
     * answer on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BleApiRequest apiRequest = new BleApiRequest();

    /**
     * Copy-on-write lists, so a listener can unregister itself while the loops below are
     * notifying.
     */
    private final List<BLELinkBean.OnBLENotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    private final List<BLELinkBean.OnBLEConfigListener> configListeners = new CopyOnWriteArrayList<>();

    private int state = IDLE;
    /**
     * AES key of the current phase: the auth key while pairing, the local key once logged in or
     * paired. send() and onPacket() both use it, so it must be set before the first frame goes
     * out.
     */
    private String key;
    /**
     * Last seq used. send() advances it mod 256, so the first frame has seq 1 and the frame after
     * seq 255 has seq 0.
     */
    private int seq;
    private BLEDevInfoBean devInfo;
    /**
     * Accumulates what every dp report from the device has carried.
     */
    private final BLEDpResponseBean dpResponse = new BLEDpResponseBean();
    /**
     * Reassembly buffer for one multi-packet frame coming from the device.
     */
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    /** what waits for the device's answer to a frame, by seq */
    private final Map<Integer, Answer> waiting = new LinkedHashMap<>();
    /**
     * Non-null only while an upgrade runs; it is cleared on success, on failure and on link loss.
     */
    private Upgrade upgrade;

    private final BleConnectStatusListener statusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // Only status 32 is acted on, and it is treated as link loss; every other status is
            // ignored.
            if (status == 32) {
                onLinkLost();
            }
        }
    };

    /**
     * Takes the shared BluetoothClient from BluetoothClientHolder and seeds the config listeners
     * from the link bean. The context argument is not used.
     */
    public BLELinkPresenter(Context context, BLELinkBean linkBean) {
        this.linkBean = linkBean;
        this.client = BluetoothClientHolder.getInstance().getClient();
        configListeners.addAll(linkBean.getConfigListeners());
    }

    /** Connected and logged in. */
    public boolean isOnline() {
        return state == ONLINE;
    }

    /** Connecting, logging in or pairing. */
    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public String getUuid() {
        // A null uuid becomes the empty string, which is what the cloud calls and listeners then
        // receive.
        return linkBean.getUuid() == null ? "" : linkBean.getUuid();
    }

    public String getDevId() {
        return linkBean.getVirtualDevId();
    }

    /** The device's address. */
    public String getAddress() {
        return linkBean.getConfigBean() != null ? linkBean.getConfigBean().getAddress() : "";
    }

    /**
     * Connects and logs in (or pairs an unbound device). The outcome goes to the config listeners.
     */
    public void connect() {
        // A repeated call while connecting or online does nothing. So does a bean without a config
        // bean, since there is no address to connect to. A CLOSED link may connect again.
        if (state == CONNECTING || state == ONLINE || linkBean.getConfigBean() == null) {
            return;
        }
        state = CONNECTING;
        final String mac = getAddress();
        L.d(TAG, "connect " + mac + " " + linkBean);
        // Registered before connecting so that link loss is heard from the start; close()
        // unregisters it.
        client.registerConnectStatusListener(mac, statusListener);
        client.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                // The link may have failed or been closed while the connection was pending, and a
                // late response is then ignored.
                if (state != CONNECTING) {
                    return;
                }
                // A nonzero code, a missing profile or a profile without SERVICE all fail with
                // 1001.
                if (code != 0 || profile == null || !profile.containsService(SERVICE)) {
                    fail("1001", "connect fail");
                    return;
                }
                client.notify(mac, SERVICE, NOTIFY, new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        onPacket(value);
                    }

                    @Override
                    public void onResponse(int code) {
                        // Answers can only arrive once notifications are on, so login or pairing
                        // starts here. An empty login key marks a device that is not yet bound.
                        if (code != 0) {
                            fail("1002", "notify fail");
                        } else if (TextUtils.isEmpty(linkBean.getLoginKey())) {
                            pair();
                        } else {
                            key = linkBean.getLoginKey();
                            login();
                        }
                    }
                });
            }
        });
    }

    public BLEDevInfoBean getDevInfo() {
        return devInfo;
    }

    public BLEDpResponseBean getDpResponse() {
        return dpResponse;
    }

    public BLELinkBean getLinkBean() {
        return linkBean;
    }

    public void registerNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
        if (listener != null && !notifyListeners.contains(listener)) {
            notifyListeners.add(listener);
        }
    }

    public void unregisterNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void registerConfigListener(BLELinkBean.OnBLEConfigListener listener) {
        if (listener != null && !configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    public void unregisterConfigListener(BLELinkBean.OnBLEConfigListener listener) {
        configListeners.remove(listener);
    }

    // ---- log in and pair ----

    private void login() {
        // An answer that decrypts with this key and parses into three fields shows that the device
        // shares the key, so the link goes online.
        send(CMD_INFO, new byte[0], new Answer() {
            @Override
            void on(byte[] data) {
                devInfo = parseInfo(data);
                if (devInfo == null) {
                    fail("1003", "bad device info");
                    return;
                }
                online();
            }
        });
    }

    private void online() {
        // The state changes before the listeners run, so a listener that publishes dps at once
        // finds the link online.
        state = ONLINE;
        L.d(TAG, "online " + linkBean);
        for (BLELinkBean.OnBLEConfigListener listener : configListeners) {
            listener.onConfigSuccess(linkBean.getVirtualDevId(), getUuid(), deviceName());
        }
        // No Answer is kept for this query. An answer matched by seq would find nothing waiting
        // and be dropped, so dps only come back when the device sends them as CMD_DP_REPORT.
        send(CMD_DP_QUERY, new byte[0], null);
    }

    /**
     * A device not yet bound: the cloud gives its auth key, the device its product and versions, the
     * cloud registers and activates it, and the device takes the new device id and local key.
     */
    private void pair() {
        apiRequest.getActivationConfig(getUuid(), "", new Business.ResultListener<BLEConfigExBean>() {
            @Override
            public void onFailure(BusinessResponse response, BLEConfigExBean bean, String apiName) {
                // Cloud errors pass the server's code and message through; fail() reports them
                // only while the link is still connecting.
                fail(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, final BLEConfigExBean config, String apiName) {
                // Guards against a close that happened while the cloud call was pending.
                if (state != CONNECTING) {
                    return;
                }
                // The auth key must be current before CMD_INFO goes out, because send() encrypts
                // with it and the answer is decrypted with it.
                key = config.getAuthKey();
                send(CMD_INFO, new byte[0], new Answer() {
                    @Override
                    void on(byte[] data) {
                        devInfo = parseInfo(data);
                        if (devInfo == null) {
                            fail("1003", "bad device info");
                            return;
                        }
                        register(config.getAuthKey());
                    }
                });
            }
        });
    }

    private void register(final String authKey) {
        // Registers the device under the product key it reported and its BLE address; the returned
        // devId feeds activate().
        final BLEDevInfoBean info = devInfo;
        apiRequest.registerDevice(getUuid(), authKey, info.getProductKey(), getAddress(),
                new Business.ResultListener<BLERegisterBean>() {
                    @Override
                    public void onFailure(BusinessResponse response, BLERegisterBean bean, String apiName) {
                        fail(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, BLERegisterBean registered, String apiName) {
                        activate(authKey, registered.getDevId());
                    }
                });
    }

    private void activate(String authKey, String devId) {
        final BLEDevInfoBean info = devInfo;
        // Activation needs the versions parsed from the device's info answer. Its result carries
        // the new devId and local key.
        apiRequest.activateDevice(devId, authKey, info.getProductKey(), info.getProtocalVersionString(),
                info.getDeviceVersionString(), new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse response, BLEActiveBean bean, String apiName) {
                        fail(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, final BLEActiveBean active, String apiName) {
                        // The pairing payload is ASCII "devId,localKey". It is still encrypted
                        // with the auth key, because key changes only after the device acks.
                        byte[] data = (active.getDevId() + "," + active.getLocalKey())
                                .getBytes(StandardCharsets.US_ASCII);
                        send(CMD_PAIR, data, new Answer() {
                            @Override
                            void on(byte[] answer) {
                                // The device acks with a single 0 byte. An empty answer, a longer
                                // one or any other value means it refused.
                                if (answer.length != 1 || answer[0] != 0) {
                                    fail("1004", "device refused the pairing");
                                    return;
                                }
                                // Storing the new devId and local key in the link bean makes the
                                // next connect() log in instead of pairing.
                                linkBean.setVirtualDevId(active.getDevId());
                                linkBean.setLoginKey(active.getLocalKey());
                                // From here on, frames use the local key, the same key login()
                                // will use later.
                                key = active.getLocalKey();
                                online();
                            }
                        });
                    }
                });
    }

    private static BLEDevInfoBean parseInfo(byte[] data) {
        // Expects exactly three comma-separated fields. "1.0,2.1,abc" parses, but "1.0,2.1," gives
        // null, because split drops the trailing empty string and leaves only two parts.
        String[] parts = new String(data, StandardCharsets.US_ASCII).split(",");
        return parts.length == 3 ? new BLEDevInfoBean(parts[0], parts[1], parts[2]) : null;
    }

    private String deviceName() {
        return linkBean.getConfigBean() != null ? linkBean.getConfigBean().getDeviceName() : null;
    }

    // ---- dps ----

    /**
     * Sends the dps (a JSON object of dp id to value) as the device's schema types them; the callback
     * hears the device's ack.
     */
    public void publishDps(String devId, String dps, final IResultCallback callback) {
        // Checks run in order: offline gives 11001, a schema mismatch 11002. The device's ack then
        // gives success or 11003, and silence gives 11004.
        if (state != ONLINE) {
            if (callback != null) {
                callback.onError("11001", "device offline");
            }
            return;
        }
        // The devId argument, not this link's devId, picks the schema for both validation and
        // encoding.
        byte[] data = valid(devId, dps) ? encodeDps(devId, dps) : null;
        if (data == null) {
            if (callback != null) {
                callback.onError("11002", "dps do not fit the schema: " + dps);
            }
            return;
        }
        send(CMD_DP_WRITE, data, new Answer() {
            @Override
            void on(byte[] answer) {
                if (answer.length == 1 && answer[0] == 0) {
                    // Notify listeners hear only successful acks.
                    for (BLELinkBean.OnBLENotifyListener listener : notifyListeners) {
                        listener.onCmdAckSucc();
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError("11003", "device refused the dps");
                }
            }

            @Override
            void timeout() {
                if (callback != null) {
                    callback.onError("11004", "no answer");
                }
            }
        });
    }

    /**
     * The dps fit the device's schema (SchemaValidator): types, enum ranges, value bounds.
     */
    private static boolean valid(String devId, String dps) {
        try {
            // A ClassCastException from parsing or validation counts as invalid; any other
            // exception reaches the caller.
            return SchemaValidator.isDataValid(devId, JSONObject.parseObject(dps));
        } catch (ClassCastException e) {
            return false;
        }
    }

    private static byte[] encodeDps(String devId, String dps) {
        // Returns null, meaning the dps cannot be encoded, when the device or its schema map is
        // unknown, a dp id has no schema, or a value does not fit its type.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null || device.getSchemaMap() == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Dps are encoded in the JSON object's iteration order, as one [id][type][len][value]
        // record each.
        for (Map.Entry<String, Object> dp : JSONObject.parseObject(dps).entrySet()) {
            SchemaBean schema = device.getSchemaMap().get(dp.getKey());
            if (schema == null) {
                return null;
            }
            Object value = dp.getValue();
            int type;
            byte[] v;
            // A bool needs a Boolean value: true becomes [1] and false becomes [0].
            if ("bool".equals(schema.getSchemaType()) && value instanceof Boolean) {
                type = BLEDpBean.TYPE_BOOL;
                v = new byte[]{(byte) ((Boolean) value ? 1 : 0)};
            } else if ("value".equals(schema.getSchemaType()) && value instanceof Number) {
                type = BLEDpBean.TYPE_VALUE;
                // Encoded as a big-endian 32-bit int, so 300 becomes 0,0,1,44. intValue()
                // truncates any fraction.
                int n = ((Number) value).intValue();
                v = new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
            } else if ("enum".equals(schema.getSchemaType())) {
                // An enum goes as its position in the schema's range array. With range
                // ["low","mid","high"], "mid" becomes [1]; a value outside the range makes the
                // whole encoding null.
                JSONArray range = JSONObject.parseObject(schema.getProperty()).getJSONArray("range");
                int index = range == null ? -1 : range.indexOf(String.valueOf(value));
                if (index < 0) {
                    return null;
                }
                type = BLEDpBean.TYPE_ENUM;
                v = new byte[]{(byte) index};
            } else if ("string".equals(schema.getSchemaType())) {
                type = BLEDpBean.TYPE_STRING;
                // Any value is turned into text and sent as its UTF-8 bytes.
                v = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            } else {
                return null;
            }
            // ByteArrayOutputStream.write(int) keeps only the low eight bits, so the dp id, the
            // type and the length each take one byte.
            out.write(Integer.parseInt(dp.getKey()));
            out.write(type);
            out.write(v.length);
            out.write(v, 0, v.length);
        }
        return out.toByteArray();
    }

    private void onDpReport(byte[] data) {
        List<BLEDpBean> reported = new ArrayList<>();
        int i = 0;
        // Walks the [id][type][len][value] records. A header or value that runs past the end stops
        // the walk but keeps the records before it: for 1,t,1,1 followed by 2,t,4,0,0, dp 1 is
        // kept and the truncated dp 2 is dropped.
        while (i + 3 <= data.length) {
            // Masked with 0xff, so the length is read as unsigned, 0 to 255.
            int len = data[i + 2] & 0xff;
            if (i + 3 + len > data.length) {
                break;
            }
            reported.add(new BLEDpBean(data[i] & 0xff, data[i + 1] & 0xff,
                    Arrays.copyOfRange(data, i + 3, i + 3 + len)));
            i += 3 + len;
        }
        // dpResponse is updated even when no record parsed.
        dpResponse.update(reported);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        Map<String, SchemaBean> schema = device != null ? device.getSchemaMap() : null;
        Map<String, Object> dps = new LinkedHashMap<>();
        for (BLEDpBean dp : reported) {
            String id = String.valueOf(dp.getId());
            // An enum needs its schema to turn the index back into a value. When the device is
            // unknown, the schema passed is null.
            dps.put(id, dp.getType() == BLEDpBean.TYPE_ENUM
                    ? dp.getDpValueEnum(schema != null ? schema.get(id) : null) : dp.getDpValueExceptEnum());
        }
        // A report without a single whole record reaches no listener.
        if (dps.isEmpty()) {
            return;
        }
        String json = JSONObject.toJSONString(dps);
        for (BLELinkBean.OnBLENotifyListener listener : notifyListeners) {
            listener.onNotifyDpStatus(json);
        }
    }

    // ---- unbind ----

    /**
     * Asks the device to forget its binding (after the cloud removed it) and closes the link.
     */
    public void unbind(final IResultCallback callback) {
        // Sent without checking the state. Both an answer, whatever its content, and a timeout
        // close the link with a disconnect: the answer reports success, the timeout reports 11004.
        send(CMD_UNBIND, new byte[0], new Answer() {
            @Override
            void on(byte[] data) {
                close(true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void timeout() {
                close(true);
                if (callback != null) {
                    callback.onError("11004", "no answer");
                }
            }
        });
    }

    // ---- firmware ----

    /**
     * Sends the firmware file in 16-byte packets (OtaUpgradeModel); the device restarts on the new
     * version once it has it all.
     */
    public void startUpgrade(String binPackagePath, OnUpgradeListener listener) {
        // The listener must not be null, since it is called directly. A new call replaces any
        // upgrade held in the field.
        if (state != ONLINE) {
            listener.onFailure("11001", "device offline");
            return;
        }
        upgrade = new Upgrade(binPackagePath, listener);
        upgrade.start();
    }

    private final class Upgrade implements Handler.Callback {
        final OnUpgradeListener listener;
        final unnamed.OtaUpgradeModel model;
        /**
         * Last percent reported, so the listener hears each value only once.
         */
        int lastPercent = -1;
        /**
         * Set once end() or finish() runs; from then on next() sends nothing.
         */
        boolean done;
        /** a chunk of the file was read (message 120120) and not yet sent in full */
        boolean chunkReady;

        Upgrade(String path, OnUpgradeListener listener) {
            this.listener = listener;
            // The model is handed this Upgrade as its callback, and the chunk messages that
            // handleMessage() acts on come through it.
            this.model = new unnamed.OtaUpgradeModel(null, new com.tuya.smart.android.common.utils.SafeHandler(this), path);
        }

        void start() {
            // The device must ack CMD_OTA_START before any packet is sent. If a chunk is already
            // read, next() sends its first packet; otherwise handleMessage() starts sending once a
            // chunk arrives.
            send(CMD_OTA_START, new byte[0], new Answer() {
                @Override
                void on(byte[] data) {
                    next();
                }

                @Override
                void timeout() {
                    finish("11004", "no answer");
                }
            });
        }

        void next() {
            if (done) {
                return;
            }
            // Packets go one at a time, each sent only after the previous one was acked.
            com.tuya.smart.ble.bean.RequestPackage pack = model.nextPackage();
            if (pack == null) {
                // the last chunk is all sent, or the next one is loading (message 120120 follows)
                if (chunkReady && model.isLastChunk()) {
                    end();
                }
                chunkReady = false;
                return;
            }
            send(CMD_OTA_DATA, pack.getData(), new Answer() {
                @Override
                void on(byte[] data) {
                    if (data.length != 1 || data[0] != 0) {
                        finish("11005", "the device refused a packet");
                        return;
                    }
                    // Capped at 99, so 100 is reported only after the device accepts CMD_OTA_END.
                    int percent = Math.min(99, model.getProgress());
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                    next();
                }

                @Override
                void timeout() {
                    finish("11004", "no answer");
                }
            });
        }

        void end() {
            // done is set before sending, so a late chunk message cannot start more packets.
            done = true;
            send(CMD_OTA_END, new byte[0], new Answer() {
                @Override
                void on(byte[] data) {
                    if (data.length == 1 && data[0] == 0) {
                        // Clears the field on success, as finish() does on failure.
                        upgrade = null;
                        listener.onProgress(100);
                        listener.onSuccess();
                    } else {
                        finish("11006", "the device refused the firmware");
                    }
                }

                @Override
                void timeout() {
                    finish("11004", "no answer");
                }
            });
        }

        void finish(String code, String msg) {
            done = true;
            upgrade = null;
            listener.onFailure(code, msg);
        }

        @Override
        public boolean handleMessage(android.os.Message msg) {
            // Any other message is ignored but still reported as handled.
            if (msg.what == 120120) {
                chunkReady = true;
                next();
            } else if (msg.what == 120121) {
                finish("11007", "firmware file unreadable");
            }
            return true;
        }
    }

    // ---- frames ----

    private abstract static class Answer {
        /**
         * Receives the frame's data with cmd and seq already stripped.
         */
        abstract void on(byte[] data);

        /**
         * The default does nothing. During connecting, send() itself fails the link after this
         * runs.
         */
        void timeout() {
        }
    }

    private void send(int cmd, byte[] data, final Answer answer) {
        // The seq wraps within one byte and keys waiting, so an answer is matched by seq alone,
        // never by command.
        final int frameSeq = seq = (seq + 1) & 0xff;
        byte[] frame = new byte[data.length + 2];
        frame[0] = (byte) cmd;
        frame[1] = (byte) frameSeq;
        System.arraycopy(data, 0, frame, 2, data.length);
        // Encrypts [cmd][seq][data] with the current key. BleAesUtil returns hex text, which is
        // turned back into bytes here.
        byte[] encrypted = HexUtil.hexStringToBytes(BleAesUtil.encryptBytes(frame, key.getBytes(StandardCharsets.UTF_8)));
        if (answer != null) {
            waiting.put(frameSeq, answer);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The identity check lets only the same Answer, still waiting under this seq,
                    // time out. If the seq was answered, cleared by close(), or reused by a newer
                    // frame, nothing happens. A missing answer while CONNECTING also fails the
                    // link with 1005.
                    Answer late = waiting.get(frameSeq) == answer ? waiting.remove(frameSeq) : null;
                    if (late != null) {
                        late.timeout();
                        if (state == CONNECTING) {
                            fail("1005", "the device does not answer");
                        }
                    }
                }
            }, ANSWER_TIMEOUT);
        }
        // Ceiling division. The two header bytes are the packet index and the packet count, one
        // byte each.
        int count = (encrypted.length + PACKET_BODY - 1) / PACKET_BODY;
        for (int i = 0; i < count; i++) {
            int len = Math.min(PACKET_BODY, encrypted.length - i * PACKET_BODY);
            byte[] packet = new byte[len + 2];
            packet[0] = (byte) i;
            packet[1] = (byte) count;
            System.arraycopy(encrypted, i * PACKET_BODY, packet, 2, len);
            // Writes are issued back to back without waiting for each other. A failed write is
            // only logged, and the missing answer then surfaces as a timeout.
            client.write(getAddress(), SERVICE, WRITE, packet, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code != 0) {
                        L.e(TAG, "write fail " + code);
                    }
                }
            });
        }
    }

    private void onPacket(byte[] packet) {
        // A packet shorter than its two-byte header is dropped.
        if (packet == null || packet.length < 2) {
            return;
        }
        // Index 0 starts a new frame and discards any partial frame left over.
        if (packet[0] == 0) {
            incoming.reset();
        }
        incoming.write(packet, 2, packet.length - 2);
        // The frame is complete when the index equals count minus 1. With count 3, packets 0 and 1
        // only buffer, and packet 2 triggers decryption.
        if ((packet[0] & 0xff) != (packet[1] & 0xff) - 1) {
            return;
        }
        // Decrypted with the current key, so answers during pairing use the auth key and later
        // ones the local key.
        String hex = BleAesUtil.decryptBytes(incoming.toByteArray(), key.getBytes(StandardCharsets.UTF_8), false);
        incoming.reset();
        byte[] frame = TextUtils.isEmpty(hex) ? null : HexUtil.hexStringToBytes(hex);
        if (frame == null || frame.length < 2) {
            L.e(TAG, "a frame that does not decrypt");
            return;
        }
        int cmd = frame[0] & 0xff;
        byte[] data = Arrays.copyOfRange(frame, 2, frame.length);
        // Dp reports arrive unasked and are dispatched by command. Every other frame is matched to
        // its request by the seq in frame[1].
        if (cmd == CMD_DP_REPORT) {
            onDpReport(data);
            return;
        }
        // An answer whose seq has nothing waiting is dropped, whether it timed out or was never
        // awaited.
        Answer answer = waiting.remove(frame[1] & 0xff);
        if (answer != null) {
            answer.on(data);
        }
    }

    // ---- link state ----

    private void fail(String code, String msg) {
        L.e(TAG, "fail " + code + " " + msg + " " + linkBean);
        // Captured before close() sets CLOSED. Only failures during connecting, login or pairing
        // reach the config listeners.
        boolean wasConnecting = state == CONNECTING;
        close(true);
        if (wasConnecting) {
            for (BLELinkBean.OnBLEConfigListener listener : configListeners) {
                listener.onError(linkBean.getVirtualDevId(), getUuid(), deviceName(), code, msg);
            }
        }
    }

    private void onLinkLost() {
        // Nothing to report when the link was never opened, or was already closed by fail(),
        // unbind() or onDestroy().
        if (state == CLOSED || state == IDLE) {
            return;
        }
        // No disconnect call is made, since the link is already gone.
        close(false);
        // The upgrade hears 11008 first; the config listeners hear the disconnect after it.
        if (upgrade != null) {
            Upgrade running = upgrade;
            upgrade = null;
            running.finish("11008", "disconnected");
        }
        for (BLELinkBean.OnBLEConfigListener listener : configListeners) {
            listener.onDisConnect(linkBean.getVirtualDevId(), getUuid(), deviceName(), false);
        }
    }

    private void close(boolean disconnect) {
        state = CLOSED;
        // Pending answers are dropped. Their delayed checks then find the seq gone and run no
        // timeout().
        waiting.clear();
        String mac = getAddress();
        client.unregisterConnectStatusListener(mac, statusListener);
        if (disconnect) {
            client.disconnect(mac);
        }
    }

    public void onDestroy() {
        // The listeners are cleared after closing. close() notifies nobody, so they hear nothing
        // from this call.
        if (state != CLOSED) {
            close(true);
        }
        notifyListeners.clear();
        configListeners.clear();
    }

    /**
     * A firmware upgrade's progress (percent), success and failure.
     */
    public interface OnUpgradeListener {

        void onProgress(int percent);

        void onSuccess();

        void onFailure(String errorCode, String errorMsg);
    }
}
