// Stand-in for a Zigbee sub-device in pairing mode near a gateway, for tests.
package com.tuya.smart.stub.device;

import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.PairingApis;

/**
 * STAND-IN, not product code: a Zigbee sub-device reset into pairing mode next to a gateway. Twice
 * a second it tries to join the gateway; once the gateway lets devices join, the gateway registers
 * it under itself ({@link PairingApis#joinSubDevice}) and it stops trying.
 */
public class ZigbeeSubDevice {

    private volatile boolean closed;
    private volatile String devId;

    public ZigbeeSubDevice(final CloudServer cloud, final String gwId, final String name, final String productId) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!closed && devId == null) {
                    devId = PairingApis.of(cloud).joinSubDevice(gwId, name, productId);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "zigbee-sub-device");
        t.setDaemon(true);
        t.start();
    }

    /** The id the cloud gave the sub-device once it joined, or null. */
    public String getDevId() {
        return devId;
    }

    public void powerOff() {
        closed = true;
    }
}
