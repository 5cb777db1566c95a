// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.api;

import java.util.Map;

/**
 * Renderer configuration: the app subclasses it and fills in its providers. The stand-in reads
 * templates from assets and so needs none of them.
 */
public abstract class Config {

    public interface ClientInfoProvider {
    }

    public interface ResProvider {
    }

    public interface EncryptProvider {
    }

    public interface Logger {
    }

    public interface Monitor {
        void monitor(String event, String errorCode, Object data, Map env, String... tags);
    }

    protected ClientInfoProvider clientInfoProvider;
    protected ResProvider resProvider;
    protected EncryptProvider encryptProvider;
    protected Monitor monitor;
    protected Logger logger;

    public boolean isDebug() {
        return false;
    }
}
