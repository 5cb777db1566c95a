/*
 * Fetches the BleConfigService registered under its class name from AppContextHolder.
 */
package unnamed;

import com.tuya.smart.ble.api.BleConfigService;

public class BleServiceLocator {

    public static BleConfigService getBleConfigService() {
        return (BleConfigService) AppContextHolder.getInstance().getService(BleConfigService.class.getName());
    }
}
