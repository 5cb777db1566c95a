/*
 * Starts an MQTT broker process for tests and returns only once a TCP connection to it succeeds.
 * The caller owns the returned process and must destroy it.
 */
package com.tuya.smart;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test helper: Debian's mosquitto (which .ci/run installs) with a small generated config, anonymous
 * clients on loopback only, started on the port given and awaited until it takes connections.
 */
public final class Mosquitto {

    private Mosquitto() {
    }

    public static Process start(int port) throws Exception {
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n")
                .getBytes(StandardCharsets.UTF_8));
        // Prefers the fixed install path and falls back to whatever the PATH finds.
        String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        // Output is merged and discarded so a full pipe cannot block the broker.
        Process broker = new ProcessBuilder(exe, "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return broker;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    // After five seconds without a connection, the broker is killed before the
                    // error is rethrown, so no stray process stays behind.
                    broker.destroy();
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }
}
