/*
 * Process-wide holder of one Mist Env whose packageName is taken from the Tuya SDK application
 * when the instance is first created. getEnv hands back that same object on every call.
 */
package unnamed;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * 全局的Env，如packageName
 */

public class MistEnvManager {

    private Env env = new Env();

    public Env getEnv() {
        return env;
    }

    private MistEnvManager() {
        env.packageName = TuyaSmartSdk.getApplication().getPackageName();
    }

    private static MistEnvManager instance;

    public static MistEnvManager getInstance() {
        if (instance == null) {
            synchronized (MistEnvManager.class) {
                instance = new MistEnvManager();
            }
        }
        return instance;
    }
}
