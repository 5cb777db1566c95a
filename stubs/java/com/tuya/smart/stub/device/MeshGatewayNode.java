// Stand-in for a mesh Wi-Fi gateway (a device, not a library), for tests: a Bluetooth mesh node
// (MeshNode: it advertises, takes the mesh login, a node address and a move to another mesh; factory
// new it is in "out_of_mesh" / "123456") that also has Wi-Fi. It knows the network it can join (its
// name and password, as the router has them). A logged-in phone sends it the Wi-Fi name, password and a
// pairing token in command frames of opcode 0xE5 to its node address (parameters: chunk index, chunk
// count, 8 bytes of the JSON {ssid, passwd, token}). Once all chunks came it answers with a frame of the
// same opcode on its notify characteristic: 0 when it can join that network, 1 when it can't. It then
// joins the Wi-Fi and registers with the cloud under the token it received (PairingApis.powerOn): an
// unknown or expired token leaves it unpaired. Its vendor id ends in 08, which the app reads as a
// mesh Wi-Fi gateway.
package com.tuya.smart.stub.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.PairingApis;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class MeshGatewayNode extends MeshNode {

    private static final byte OPCODE_WIFI_CONFIG = (byte) 0xE5;

    private final CloudServer cloud;
    private final String wifiSsid;
    private final String wifiPassword;
    private final String productId;
    private byte[][] chunks;
    private volatile String devId;

    /**
     * A factory-new gateway in range of the phone (add it to BleAir), near the Wi-Fi network it can join.
     */
    public MeshGatewayNode(CloudServer cloud, String mac, String wifiSsid, String wifiPassword, String productId) {
        super(mac, "out_of_mesh", "123456", 0, 0x1008, productId, "22");
        this.cloud = cloud;
        this.wifiSsid = wifiSsid;
        this.wifiPassword = wifiPassword;
        this.productId = productId;
    }

    @Override
    protected synchronized boolean onCommand(byte opcode, int dst, byte[] params) {
        if (opcode != OPCODE_WIFI_CONFIG || dst != getMeshAddress()) {
            return true;
        }
        int index = params[0] & 0xFF;
        int count = params[1] & 0xFF;
        if (count == 0 || index >= count) {
            return false;
        }
        if (chunks == null || chunks.length != count) {
            chunks = new byte[count][];
        }
        chunks[index] = java.util.Arrays.copyOfRange(params, 2, 10);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] chunk : chunks) {
            if (chunk == null) {
                return true; // more to come
            }
            all.write(chunk, 0, chunk.length);
        }
        chunks = null;
        byte[] bytes = all.toByteArray();
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        JSONObject config;
        try {
            config = JSON.parseObject(new String(bytes, 0, end, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return false;
        }
        boolean canJoin = wifiSsid.equals(config.getString("ssid"))
                && wifiPassword.equals(config.getString("passwd") == null ? "" : config.getString("passwd"));
        byte[] answer = new byte[10];
        answer[0] = (byte) (canJoin ? 0 : 1);
        answer(OPCODE_WIFI_CONFIG, answer);
        if (canJoin && devId == null) {
            // Registration with the cloud happens at once, inside this write. The stub never joins
            // a Wi-Fi network, so there is none of the delay a real gateway has before it can
            // register.
            devId = PairingApis.of(cloud).powerOn(config.getString("token"), "Mesh gateway", productId);
        }
        return true;
    }

    /** The id the cloud gave the gateway once it registered, or null. */
    public String getDevId() {
        return devId;
    }
}
