// Stand-in for a device that reaches the cloud by itself (its own link, e.g. cellular), for tests:
// paired by scanning the QR code on it.
package com.tuya.smart.stub.device;

import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.PairingApis;

/**
 * STAND-IN, not product code: a device known by the uuid printed in its QR code, on line with the
 * cloud. Twice a second it asks the cloud whether a pairing token was asked for its uuid; with one
 * it registers under that token ({@link PairingApis#powerOn}) and stops asking.
 */
public class CloudLinkedDevice {

    private volatile boolean closed;
    private volatile String devId;

    public CloudLinkedDevice(final CloudServer cloud, final String uuid, final String name, final String productId) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!closed && devId == null) {
                    String token = PairingApis.of(cloud).tokenFor(uuid);
                    if (token != null) {
                        devId = PairingApis.of(cloud).powerOn(token, name, productId);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "cloud-linked-device");
        t.setDaemon(true);
        t.start();
    }

    /** The id the cloud gave the device once it registered, or null. */
    public String getDevId() {
        return devId;
    }

    public void powerOff() {
        closed = true;
    }
}
