/*
 * Mist engine configuration that always reports debug mode. Once applyProviders is called, it
 * installs the demo client-info, resource and encryption providers, a MistMonitor, and no logger.
 */
package unnamed;

import com.tuya.android.mist.api.Config;
import com.tuya.smart.mistbase.config.DemoClientInfoProvider;
import com.tuya.smart.mistbase.config.DemoEncryptProvider;
import com.tuya.smart.mistbase.config.DemoResProvider;

public class MistConfig extends Config {

    @Override
    public boolean isDebug() {
        return true;
    }

    public void applyProviders() {
        clientInfoProvider = new DemoClientInfoProvider();
        resProvider = new DemoResProvider();
        encryptProvider = new DemoEncryptProvider();
        monitor = new MistMonitor();
        logger = null;
    }

}
