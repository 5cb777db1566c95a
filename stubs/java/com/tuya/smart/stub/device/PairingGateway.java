// Stand-in for a gateway waiting to be paired, for tests: a LanDevice that broadcasts itself on
// the LAN and joins the cloud with the pairing token the app sends it.
package com.tuya.smart.stub.device;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.PairingApis;

import java.io.IOException;
import java.util.HashMap;

/**
 * STAND-IN, not product code: a wired gateway in pairing mode. It announces itself (not active)
 * once a second with the LAN broadcast of its LanDevice until it is paired; once the app has
 * activated it (ACTIVE: the cloud's address) and sends it a pairing token over TCP (TOKEN_BIND) it
 * registers with the cloud under that token ({@link PairingApis#powerOn}), as a real gateway does.
 * A token before the activation, or an unknown token, leaves it unpaired.
 */
public class PairingGateway {

    private static final int EC_MODE = 0;

    private final CloudServer cloud;
    private final LanDevice device;
    private final String name;
    private final String productId;
    private volatile boolean closed;
    private volatile String devId;
    private boolean activated;

    public PairingGateway(CloudServer cloud, String gwId, String localKey, String name, String productId) throws IOException {
        this.cloud = cloud;
        this.device = new LanDevice(gwId, localKey, "", new HashMap<String, Object>());
        this.name = name;
        this.productId = productId;
    }

    public int getTcpPort() {
        return device.getTcpPort();
    }

    /** Powers on in pairing mode, announcing itself to the UDP port on loopback. */
    public void start(final int udpPort) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                long nextBroadcast = 0;
                while (!closed) {
                    try {
                        if (devId == null && System.currentTimeMillis() >= nextBroadcast) {
                            device.broadcast(udpPort, 0, EC_MODE);
                            nextBroadcast = System.currentTimeMillis() + 1000;
                        }
                        Object[] command = device.nextCommand(100);
                        activated |= command != null && (Integer) command[0] == LanDevice.ACTIVE;
                        if (command != null && (Integer) command[0] == LanDevice.TOKEN_BIND && devId == null && activated) {
                            devId = PairingApis.of(cloud).powerOn(JSON.parseObject((String) command[1]).getString("token"), name, productId);
                        }
                    } catch (IOException | InterruptedException e) {
                        return;
                    }
                }
            }
        }, "pairing-gateway");
        t.setDaemon(true);
        t.start();
    }

    /** The id the cloud gave the gateway once it registered, or null. */
    public String getDevId() {
        return devId;
    }

    public void close() {
        closed = true;
        device.close();
    }
}
