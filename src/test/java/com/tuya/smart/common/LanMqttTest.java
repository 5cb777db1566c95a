/*
 * Exercises the LAN and MQTT layers: building, encoding and parsing frames; HardwareServiceImpl
 * talking TCP to a LanDevice and finding it by UDP broadcast; pairing commands through a
 * LanHardwareService registered in ServiceLocator; MQTT payload encryption and publishing; and the
 * gateway activator and network config runs. The LAN side is steered by system properties that
 * lanSettings and the read-timeout test set and tearDown clears. Asynchronous results land in
 * blocking queues (Events, Sent), which tests poll for at most WAIT ms. Callbacks that answer
 * before their call returns are captured in one-element arrays. Config timeouts are reached by
 * advancing Robolectric's main looper clock.
 */
package com.tuya.smart.common;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.sdk.hardware.bean.TuyaFrameBuilder;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_1;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_2;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.device.LanDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// J124 LAN control over TCP, J125 LAN discovery, J126 pairing commands, J127 MQTT payloads and
// builders, J128 LAN request frames and reply parsing; the LAN side against the stand-in device
// (stubs: com.tuya.smart.stub.device.LanDevice) on loopback ports chosen at run time.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanMqttTest {

    /**
     * Two different 16-character local keys. The device and the client share KEY; OTHER_KEY only
     * checks that a wrong key yields nothing.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String OTHER_KEY = "fedcba9876543210";
    /**
     * Longest wait, in ms, for any one asynchronous result. A poll that runs out returns null, and
     * the assertion after it fails.
     */
    private static final long WAIT = 3000;

    private LanDevice device;
    private HardwareServiceImpl service;

    @After
    public void tearDown() {
        // The service is released before the device is closed. The properties are then cleared, so
        // the next test does not reuse this test's ports, host or read timeout.
        if (service != null) {
            service.release(RuntimeEnvironment.getApplication());
        }
        if (device != null) {
            device.close();
        }
        System.clearProperty("tuya.lan.tcp.port");
        System.clearProperty("tuya.lan.udp.port");
        System.clearProperty("tuya.lan.host");
        System.clearProperty("tuya.lan.read.timeout");
        // Removes the HardwareService2 registration that some tests add, so it does not leak into
        // later tests.
        ServiceLocator.getInstance().unregister(HardwareService2.class.getName());
    }

    /** Records what the hardware service reports. */
    static class Events implements DevEventListener {
        /**
         * Every response the service reports, in arrival order, plus the online flag of each
         * gateway status change.
         */
        final BlockingQueue<HResponse> responses = new LinkedBlockingQueue<>();
        final BlockingQueue<Boolean> status = new LinkedBlockingQueue<>();

        @Override
        public void onResponse(HResponse response) {
            responses.add(response);
        }

        @Override
        public void onGwStatusChanged(HgwBean gwDevBean, boolean online) {
            status.add(online);
        }

        /**
         * Returns the first response of the given frame type and discards any others met on the
         * way. The deadline covers the whole search, not each poll, so it waits at most WAIT ms in
         * total and returns null if none comes.
         */
        HResponse next(int type) throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT;
            while (System.currentTimeMillis() < end) {
                HResponse r = responses.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (r != null && r.getType() == type) {
                    return r;
                }
            }
            return null;
        }
    }

    /** Records the result of one send. */
    static class Sent implements DataCallback, IResultCallback {
        /**
         * Serves as both DataCallback and IResultCallback, so one recorder fits service.sendData
         * and HardwareConfigManager. Each result is stored as "ok" or as "error " plus the code.
         */
        final BlockingQueue<String> result = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess() {
            result.add("ok");
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            result.add("error " + errorCode);
        }

        /**
         * Returns the next result, or null if none arrives within WAIT.
         */
        String get() throws InterruptedException {
            return result.poll(WAIT, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Builds a map from alternating keys and values: dps("1", true, "2", 30) gives {1=true, 2=30}.
     * Keys must be Strings and the argument count even.
     */
    private static Map<String, Object> dps(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Builds a frame request and returns it through a one-element array. The array is read as soon
     * as request returns, so a failure, or a callback that comes later, gives null.
     */
    private static HRequest buildRequest(String devId, int type, Object data, String key) {
        final HRequest[] out = new HRequest[1];
        new RequestBuilder().setFrameType(type).setDevId(devId).setData(data).setLocalKey(key).build()
                .request(new ResultCallback<HRequest>() {
                    @Override
                    public void onSuccess(HRequest hRequest) {
                        out[0] = hRequest;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                    }
                });
        return out[0];
    }

    /**
     * Parses frame data with the given key and device id the same way. A parse that reports
     * nothing, as with a wrong key, returns null.
     */
    private static HDpResponse parse(byte[] data, String key, String devId) {
        final HDpResponse[] out = new HDpResponse[1];
        new ResponseParserBuilder().setData(data).setLocalKey(key).setDevId(devId).build().parse(new DpResponseListener() {
            @Override
            public void onDpResponse(HDpResponse hDpResponse) {
                out[0] = hDpResponse;
            }

            @Override
            public void onDpUpdate(String gwId, String dpss) {
            }
        });
        return out[0];
    }

    private static HgwBean gateway(String gwId, String version) {
        HgwBean bean = new HgwBean();
        bean.setGwId(gwId);
        // The gateway sits at the loopback address, where LanDevice listens.
        bean.setIp(InetAddress.getLoopbackAddress().getHostAddress());
        bean.setVersion(version);
        return bean;
    }

    private static int freeUdpPort() throws Exception {
        // Binding to port 0 lets the system pick a free loopback port; the socket is closed at
        // once so that port is left for the service to use.
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** LAN settings: the device's TCP port, and discovery on loopback (udpPort -1: none). */
    private void lanSettings(int tcpPort, int udpPort) {
        System.setProperty("tuya.lan.tcp.port", String.valueOf(tcpPort));
        System.setProperty("tuya.lan.udp.port", String.valueOf(udpPort));
        System.setProperty("tuya.lan.host", InetAddress.getLoopbackAddress().getHostAddress());
    }

    // J128: a frame built by RequestBuilder goes through TuyaFrameEncoder and, framed by length,
    // back through TuyaResponseDecoder; ResponseParserBuilder reads the dps back. A bad CRC and a
    // wrong key are rejected.
    @Test
    public void requestFrameIsParsedBackAndBadFramesAreRejected() {
        Map<String, Object> body = new HashMap<>();
        body.put("devId", "gw1");
        body.put("dps", dps("1", true, "2", 30));
        HRequest request = buildRequest("gw1", FrameTypeEnum.CONTROL.type, body, KEY);
        assertNotNull(request);
        // The dps body does not appear as plain text in the built request data.
        assertFalse(new String(request.getData()).contains("dps"));

        HgwBean gw = gateway("gw1", "3.3");
        TuyaFrame frame = new TuyaFrame();
        frame.setType(request.getType());
        // Sequence number 7 must survive the encode and decode round trip.
        frame.setSeq(7);
        frame.setData(request.getData());
        EmbeddedChannel out = new EmbeddedChannel(new TuyaFrameEncoder(gw));
        out.writeOutbound(frame);
        // Copies the encoder's output into a byte array so it can be replayed and altered.
        ByteBuf bytes = out.readOutbound();
        byte[] wire = new byte[bytes.readableBytes()];
        bytes.readBytes(wire);

        // The length decoder cuts the stream into frames of at most 4096 bytes. The length sits in
        // 4 bytes at offset 12, and each frame is those 16 header bytes plus that length.
        // TuyaResponseDecoder then checks and unpacks each frame.
        EmbeddedChannel in = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(4096, 12, 4), new TuyaResponseDecoder(gw));
        in.writeInbound(io.netty.buffer.Unpooled.wrappedBuffer(wire));
        TuyaFrame back = in.readInbound();
        assertNotNull(back);
        assertEquals(7, back.getSeq());
        assertEquals(FrameTypeEnum.CONTROL.type, back.getType());
        HDpResponse parsed = parse(back.getData(), KEY, "gw1");
        assertEquals("gw1", parsed.getDevId());
        // Dps are compared as parsed JSON, so key order does not matter.
        assertEquals(JSON.parseObject("{\"1\":true,\"2\":30}"), JSON.parseObject(parsed.getDps()));

        // one flipped data byte: the CRC no longer matches and no frame comes out
        byte[] broken = wire.clone();
        // Offset 22 lies past the 16 bytes the length decoder reads as header. The length
        // therefore stays valid, and the frame is still cut out and handed to TuyaResponseDecoder.
        broken[22] ^= 0x40;
        in.writeInbound(io.netty.buffer.Unpooled.wrappedBuffer(broken));
        assertNull(in.readInbound());
        // a wrong key: nothing is reported
        assertNull(parse(back.getData(), OTHER_KEY, "gw1"));

        // raw bytes through BinaryRequestBuilder, and the heartbeat frame
        final byte[][] raw = new byte[1][];
        // No key is set here, and the two data bytes come back unchanged.
        new BinaryRequestBuilder().setFrameType(FrameTypeEnum.DP_QUERY.type).setDevId("gw1").setData(new byte[]{1, 2})
                .build().request(new ResultCallback<HRequest>() {
                    @Override
                    public void onSuccess(HRequest hRequest) {
                        raw[0] = hRequest.getData();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                    }
                });
        assertArrayEquals(new byte[]{1, 2}, raw[0]);
        // The heartbeat frame's type maps back to HEART_BEAT through FrameTypeEnum.to.
        assertEquals(FrameTypeEnum.HEART_BEAT, FrameTypeEnum.to(TuyaFrameBuilder.heartBeat().getType()));
    }

    // J124: HardwareServiceImpl connects to the device over TCP on loopback (heartbeat at once),
    // sends a dp command and receives the device's report, then a change made on the device.
    @Test
    public void hardwareServiceControlsGatewayOverTcp() throws Exception {
        device = new LanDevice("gw1", KEY, "3.3", dps("1", false, "2", 10));
        // Discovery is off, so the service learns of gw1 only through addDevice.
        lanSettings(device.getTcpPort(), -1);
        service = new HardwareServiceImpl();
        Events events = new Events();
        service.addListener(events);
        service.init(RuntimeEnvironment.getApplication());

        Sent offline = new Sent();
        // Before addDevice the service has no link to gw1, so a send fails with ERROR_OFFLINE.
        service.sendData("gw1", FrameTypeEnum.DP_QUERY.type, null, offline);
        assertEquals("error " + GatewayManager.ERROR_OFFLINE, offline.get());

        service.addDevice(gateway("gw1", "3.3"));
        // The first status change is online, the device must have received a heartbeat, and the
        // service now holds exactly one device.
        assertEquals(Boolean.TRUE, events.status.poll(WAIT, TimeUnit.MILLISECONDS));
        assertNotNull("heartbeat sent on connect", device.nextHeartbeat(WAIT));
        assertEquals(1, service.getDevices().size());

        Map<String, Object> body = new HashMap<>();
        body.put("devId", "gw1");
        body.put("dps", dps("1", true));
        HRequest request = buildRequest("gw1", FrameTypeEnum.CONTROL.type, body, KEY);
        Sent sent = new Sent();
        // Only the encoded type and data go to sendData. The callback reports the send, and the
        // device's answer arrives separately as a STATUS response.
        service.sendData("gw1", request.getType(), request.getData(), sent);
        assertEquals("ok", sent.get());

        HResponse report = events.next(FrameTypeEnum.STATUS.type);
        assertNotNull(report);
        assertEquals("gw1", report.getDevId());
        // The report's binary data parses with KEY to just the dp that was sent, and the device's
        // own state now holds dp 1 true.
        assertEquals(JSON.parseObject("{\"1\":true}"), JSON.parseObject(parse(report.getDataBinary(), KEY, "gw1").getDps()));
        assertEquals(Boolean.TRUE, device.getDps().get("1"));

        // A change made on the device is pushed without any request and arrives as another STATUS
        // report.
        device.changeDp("2", 55);
        report = events.next(FrameTypeEnum.STATUS.type);
        assertNotNull(report);
        assertEquals(55, JSON.parseObject(parse(report.getDataBinary(), KEY, "gw1").getDps()).getIntValue("2"));
    }

    // J124 error path: a device that stops answering is dropped when the read timeout passes.
    @Test
    public void readTimeoutClosesTheLink() throws Exception {
        device = new LanDevice("gw2", KEY, "3.3", dps("1", false));
        // The silent device accepts the connection and receives heartbeats but sends nothing back,
        // so only the read timeout, set to 1 below, can end the link.
        device.setSilent(true);
        lanSettings(device.getTcpPort(), -1);
        System.setProperty("tuya.lan.read.timeout", "1");
        service = new HardwareServiceImpl();
        Events events = new Events();
        service.addListener(events);
        service.init(RuntimeEnvironment.getApplication());
        service.addDevice(gateway("gw2", "3.3"));
        assertEquals(Boolean.TRUE, events.status.poll(WAIT, TimeUnit.MILLISECONDS));
        assertNotNull(device.nextHeartbeat(WAIT));
        // Online first, then offline once the timeout passes. The gateway is then gone, so a send
        // fails as offline.
        assertEquals(Boolean.FALSE, events.status.poll(WAIT, TimeUnit.MILLISECONDS));
        Sent sent = new Sent();
        service.sendData("gw2", FrameTypeEnum.DP_QUERY.type, null, sent);
        assertEquals("error " + GatewayManager.ERROR_OFFLINE, sent.get());
    }

    // J125: a gateway broadcast on loopback is discovered, cached, and the gateway is connected
    // (an older gateway: frames without a return code); a dp query then returns all its dps.
    @Test
    public void gatewayBroadcastIsDiscoveredAndConnected() throws Exception {
        device = new LanDevice("gw3", KEY, "3.1", dps("1", true, "3", "auto"));
        // The device broadcasts to a free loopback UDP port, which is given to the service as its
        // discovery port.
        int udpPort = freeUdpPort();
        lanSettings(device.getTcpPort(), udpPort);
        service = new HardwareServiceImpl();
        Events events = new Events();
        final BlockingQueue<HgwBean> found = new LinkedBlockingQueue<>();
        service.addListener(events);
        service.addEventListener(new EventListener() {
            @Override
            public void onGwFound(HgwBean gwDevBean) {
                found.add(gwDevBean);
            }
        });
        service.init(RuntimeEnvironment.getApplication());

        device.broadcast(udpPort, 0, 0);
        HgwBean bean = found.poll(WAIT, TimeUnit.MILLISECONDS);
        assertNotNull(bean);
        assertEquals("gw3", bean.getGwId());
        assertEquals("3.1", bean.getVersion());
        // The bean found carries the id and version from the broadcast and a last-seen time, and
        // HardwareCacheManager now holds it.
        assertTrue(bean.getLastSeenTime() > 0);
        assertNotNull(HardwareCacheManager.getInstance().getHgwBean("gw3"));
        // The gateway goes online without addDevice, so discovery alone led to the connection.
        assertEquals(Boolean.TRUE, events.status.poll(WAIT, TimeUnit.MILLISECONDS));

        Sent sent = new Sent();
        // A DP_QUERY with no data brings back all of the device's dps, here 1 and 3, in a STATUS
        // report.
        service.sendData("gw3", FrameTypeEnum.DP_QUERY.type, null, sent);
        assertEquals("ok", sent.get());
        HResponse report = events.next(FrameTypeEnum.STATUS.type);
        assertNotNull(report);
        assertEquals(JSON.parseObject("{\"1\":true,\"3\":\"auto\"}"), JSON.parseObject(parse(report.getDataBinary(), KEY, "gw3").getDps()));
    }

    // J126: HardwareConfigManager's pairing commands reach the gateway through HardwareService2;
    // after cancelConfig the gateway is forgotten and a command fails.
    @Test
    public void pairingCommandsReachTheGateway() throws Exception {
        device = new LanDevice("gw4", KEY, "3.3", dps());
        lanSettings(device.getTcpPort(), -1);
        service = new HardwareServiceImpl();
        Events events = new Events();
        service.addListener(events);
        service.init(RuntimeEnvironment.getApplication());
        // LanHardwareService wraps the service and is registered under the HardwareService2 class
        // name, where HardwareConfigManager's static calls find it.
        LanHardwareService lan = new LanHardwareService(service);
        ServiceLocator.getInstance().register(HardwareService2.class.getName(), lan);
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        // The listener for TOKEN_BIND replies is added before the gateway connects. It records the
        // model and isFound.
        lan.registerDeviceHardwareResponseListener(FrameTypeEnum.TOKEN_BIND.type, new DeviceHardwareResponseListener() {
            @Override
            public void onDeviceHardwareResponse(String model, int returnCode, boolean isFound, byte[] data) {
                replies.add(model + " " + isFound);
            }
        });
        service.addDevice(gateway("gw4", "3.3"));
        assertEquals(Boolean.TRUE, events.status.poll(WAIT, TimeUnit.MILLISECONDS));

        Sent ap = new Sent();
        HardwareConfigManager.startApConfig("gw4", "home-wifi", "secret", ap);
        assertEquals("ok", ap.get());
        // Each command reaches the device as a pair: cmd[0] is the frame type and cmd[1] the JSON
        // body as a string, here carrying ssid and passwd.
        Object[] cmd = device.nextCommand(WAIT);
        assertEquals(FrameTypeEnum.AP_CONFIG.type, cmd[0]);
        JSONObject apConfig = JSON.parseObject((String) cmd[1]);
        assertEquals("home-wifi", apConfig.getString("ssid"));
        assertEquals("secret", apConfig.getString("passwd"));

        // A null callback is accepted here; the device's reply comes through the TOKEN_BIND
        // listener instead, as "gw4 true".
        HardwareConfigManager.bindByToken("gw4", "tok-1", null);
        cmd = device.nextCommand(WAIT);
        assertEquals(FrameTypeEnum.TOKEN_BIND.type, cmd[0]);
        assertEquals("tok-1", JSON.parseObject((String) cmd[1]).getString("token"));
        assertEquals("gw4 true", replies.poll(WAIT, TimeUnit.MILLISECONDS));

        HardwareConfigManager.enableWifi("gw4", 60, null);
        cmd = device.nextCommand(WAIT);
        assertEquals(FrameTypeEnum.ENABLE_WIFI.type, cmd[0]);
        // The 60 passed to enableWifi arrives as the time field of the ENABLE_WIFI body.
        assertEquals(60, JSON.parseObject((String) cmd[1]).getIntValue("time"));

        // cancelConfig forgets gw4, so the same AP command now reports an error.
        HardwareConfigManager.cancelConfig("gw4");
        Sent after = new Sent();
        HardwareConfigManager.startApConfig("gw4", "home-wifi", "secret", after);
        assertTrue(after.get().startsWith("error"));
    }

    // J127: MqttPayloadCodec round-trips 2.1 and 2.2 payloads with AES (a wrong key fails);
    // PublishBuilder encodes each protocol version so that the receiving side decodes it; a request
    // without an MQTT connection fails at once.
    @Test
    public void mqttPayloadsRoundTripAndRequestNeedsConnection() {
        JSONObject dps = JSON.parseObject("{\"1\":true}");
        // A 2.1 bean with timestamp, protocol 5 and s 3, encrypted with KEY into a Base64 string.
        // Decrypting restores protocol, s and data; with OTHER_KEY the result is null.
        PublishBean2_1 bean21 = MqttPayloadCodec.createPublishBean2_1(1700000000L, 5, 3, dps);
        String wire21 = MqttPayloadCodec.encryptJsonWithBase64(bean21, KEY);
        JSONObject back21 = JSON.parseObject(MqttPayloadCodec.decryptBase64Data(wire21, KEY));
        assertEquals(5, back21.getIntValue("protocol"));
        assertEquals(3, back21.getIntValue("s"));
        assertEquals(dps, back21.getJSONObject("data"));
        assertNull(MqttPayloadCodec.decryptBase64Data(wire21, OTHER_KEY));

        // The 2.2 bean takes no s value and is encrypted to raw bytes rather than Base64; its t
        // timestamp comes back intact.
        PublishBean2_2 bean22 = MqttPayloadCodec.createPublishBean2_2(1700000001L, 5, dps);
        byte[] wire22 = MqttPayloadCodec.encryptToBytes(bean22, KEY);
        JSONObject back22 = JSON.parseObject(MqttPayloadCodec.decryptBytes(wire22, KEY));
        assertEquals(1700000001L, back22.getLongValue("t"));
        assertEquals(dps, back22.getJSONObject("data"));
        assertNull(MqttPayloadCodec.decryptBytes(wire22, OTHER_KEY));

        // Each protocol version goes through PublishBuilder. got receives the topic and payload
        // whether the publisher hands back raw bytes or a topic with a string message.
        for (String pv : new String[]{"2.2", "2.1", "1.1"}) {
            final Object[] got = new Object[2];
            new PublishBuilder().setTopicId("dev1").setProtocolVersion(pv).setLocalKey(KEY).setProtocol(5)
                    .setData(dps).setTimestamp(1700000002).createPublisher().publish(new MqttPublishCallback() {
                        @Override
                        public void onRawMessage(byte[] payload) {
                            // Raw bytes carry no topic, so one is built from
                            // MqttConfig.PUBLISH_TOPIC_PREFIX plus the topic id; the assertion
                            // below requires that to give smart/mb/out/dev1.
                            got[0] = MqttConfig.PUBLISH_TOPIC_PREFIX + "dev1";
                            got[1] = payload;
                        }

                        @Override
                        public void onTopicMessage(String topic, String message) {
                            got[0] = topic;
                            got[1] = message.getBytes();
                        }
                    });
            assertEquals("smart/mb/out/dev1", got[0]);
            // MqttPublishTask.decode must read each version back with KEY, giving protocol 5 and
            // the same data, and must return null with OTHER_KEY.
            JSONObject decoded = MqttPublishTask.decode(pv, (byte[]) got[1], KEY);
            assertNotNull(pv, decoded);
            assertEquals(pv, 5, decoded.getIntValue("protocol"));
            assertEquals(pv, dps, decoded.getJSONObject("data"));
            assertNull(pv, MqttPublishTask.decode(pv, (byte[]) got[1], OTHER_KEY));
        }

        final String[] error = new String[1];
        // No MQTT connection exists in this test. error is read right after request, so the
        // ERROR_NOT_CONNECTED failure must be reported before request returns.
        new SubscribeBuilder().setTopicId("dev1").setProtocolVersion("2.2").setPayload(new byte[]{1})
                .createRequester().request(new MqttResponseCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jsonObject) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        error[0] = errorCode;
                    }
                });
        assertEquals(MqttConnection.ERROR_NOT_CONNECTED, error[0]);
    }

    // J85 (SDK side): the gateway activator's LAN searcher finds a broadcasting gateway; the
    // gateway activator activates the unactivated gateway over TCP (EzGatewayConfig), sends it the
    // pairing token and reports the step; with no answer from the cloud it ends in a timeout.
    @Test
    public void gatewayActivatorSearchesAndActivatesOverLan() throws Exception {
        // gw5 has an empty version string and no dps; discovery runs on a free UDP port.
        device = new LanDevice("gw5", KEY, "", dps());
        int udpPort = freeUdpPort();
        lanSettings(device.getTcpPort(), udpPort);
        service = new HardwareServiceImpl();
        service.init(RuntimeEnvironment.getApplication());
        // LanHardwareService is registered under HardwareService2, so the activator's LAN commands
        // go through this service.
        ServiceLocator.getInstance().register(HardwareService2.class.getName(), new LanHardwareService(service));

        com.tuya.smart.home.sdk.api.ITuyaGwActivator gwActivator = new GwActivatorFactory();
        com.tuya.smart.home.sdk.api.ITuyaGwSearcher searcher = gwActivator.newSearcher();
        final BlockingQueue<HgwBean> found = new LinkedBlockingQueue<>();
        searcher.registerGwSearchListener(new com.tuya.smart.home.sdk.api.IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean hgwBean) {
                found.add(hgwBean);
            }
        });
        final BlockingQueue<String> steps = new LinkedBlockingQueue<>();
        // Token pair-token and timeout 1. Every listener callback is recorded in steps as a
        // string, with onStep adding its data after the step name.
        com.tuya.smart.sdk.api.ITuyaActivator activator = gwActivator.newDevActivator(
                new com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder()
                        .setContext(RuntimeEnvironment.getApplication())
                        .setToken("pair-token")
                        .setTimeOut(1)
                        .setListener(new com.tuya.smart.sdk.api.ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                steps.add("error " + errorCode);
                            }

                            @Override
                            public void onActiveSuccess(com.tuya.smart.sdk.bean.DeviceBean devResp) {
                                steps.add("success");
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                steps.add(step + " " + data);
                            }
                        }));
        // The searcher and the activator are both set up before the device broadcasts.
        activator.start();

        // The broadcast's last argument is the GwModeEnum.EC type.
        device.broadcast(udpPort, 0, com.tuya.sdk.config.enums.GwModeEnum.EC.getType());
        HgwBean bean = found.poll(WAIT, TimeUnit.MILLISECONDS);
        assertNotNull(bean);
        assertEquals("gw5", bean.getGwId());

        // The first command the gateway receives is ACTIVE.
        Object[] cmd = device.nextCommand(WAIT);
        assertNotNull("activation sent", cmd);
        assertEquals(FrameTypeEnum.ACTIVE.type, cmd[0]);
        // Between 50 ms polls the main looper is idled so tasks posted to it run. The loop stops
        // at the first recorded step or after WAIT.
        String step = null;
        long end = System.currentTimeMillis() + WAIT;
        while (step == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            step = steps.poll(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("device_find gw5", step);
        // After the find step, the token from the builder goes out in a TOKEN_BIND command.
        cmd = device.nextCommand(WAIT);
        assertEquals(FrameTypeEnum.TOKEN_BIND.type, cmd[0]);
        assertEquals("pair-token", JSON.parseObject((String) cmd[1]).getString("token"));

        // Advances the main looper clock by 1100 ms, past the timeout of 1 set on the builder;
        // with no cloud answer, the activator reports ERROR_TIMEOUT.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertEquals("error " + BaseConfig.ERROR_TIMEOUT, steps.poll(WAIT, TimeUnit.MILLISECONDS));
        // The activator is destroyed and the search listener removed, so neither outlives the
        // test.
        activator.onDestroy();
        searcher.unRegisterGwSearchListener();
    }

    // J78/J79 (SDK side): an EZ config run through LegacyConfigDelegate starts, hands the Wi-Fi and token to
    // the EZ sender, and ends in a timeout error when no device shows up; an empty ssid is a Wi-Fi error.
    @Test
    public void ezConfigRunsAndTimesOut() throws Exception {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // Each listener callback is recorded as a short string; onDeviceBindSuccess records
        // nothing.
        com.tuya.smart.home.sdk.api.config.IConnectListener listener = new com.tuya.smart.home.sdk.api.config.IConnectListener() {
            @Override
            public void onConfigStart() {
                events.add("start");
            }

            @Override
            public void onConfigEnd() {
                events.add("end");
            }

            @Override
            public void onWifiError(String errorCode) {
                events.add("wifi error");
            }

            @Override
            public void onDeviceFind(String gwDevId) {
                events.add("find " + gwDevId);
            }

            @Override
            public void onDeviceBindSuccess(com.tuya.smart.sdk.bean.DeviceBean response) {
            }

            @Override
            public void onActiveSuccess(com.tuya.smart.sdk.bean.DeviceBean bean) {
                events.add("active " + bean.getDevId());
            }

            @Override
            public void onActiveError(String errorCode, String errorMsg) {
                events.add("error " + errorCode);
            }
        };
        // An EZ run with ssid, password, token ez-token and timeout 1.
        LegacyConfigDelegate config = new LegacyConfigDelegate(new NetworkConfigBuilder(RuntimeEnvironment.getApplication())
                .setSsid("home-wifi").setPasswd("secret").setToken("ez-token").setTimeOut(1).setConnectListener(listener));
        config.start();
        assertEquals("start", events.poll(WAIT, TimeUnit.MILLISECONDS));
        // The token reaches TuyaSmartLink off the test thread, so getLastToken is checked every 20
        // ms for up to WAIT.
        long end = System.currentTimeMillis() + WAIT;
        while (!"ez-token".equals(com.tuya.smart.android.device.TuyaSmartLink.getLastToken()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("ez-token", com.tuya.smart.android.device.TuyaSmartLink.getLastToken());
        // Advancing the looper 1100 ms passes the timeout with no device found, which gives
        // ERROR_TIMEOUT; onDestroy then reports the end of the run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertEquals("error " + BaseConfig.ERROR_TIMEOUT, events.poll(WAIT, TimeUnit.MILLISECONDS));
        config.onDestroy();
        assertEquals("end", events.poll(WAIT, TimeUnit.MILLISECONDS));

        // the AP variant with no ssid stops before anything is broadcast
        ConfigDelegate noWifi = new ConfigDelegate((ApConfigBuilder3) new ApConfigBuilder3(RuntimeEnvironment.getApplication())
                .setToken("t").setConnectListener(listener));
        // Clears anything left from the EZ run. The AP builder has a token but no ssid, so its run
        // emits start, a Wi-Fi error and end, in that order.
        events.clear();
        noWifi.start();
        assertEquals("start", events.poll(WAIT, TimeUnit.MILLISECONDS));
        assertEquals("wifi error", events.poll(WAIT, TimeUnit.MILLISECONDS));
        assertEquals("end", events.poll(WAIT, TimeUnit.MILLISECONDS));
        // Destroys the AP run once its three events have been checked.
        noWifi.onDestroy();
    }
}
