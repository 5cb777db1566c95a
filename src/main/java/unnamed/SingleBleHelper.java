/*
 * Thin access to the single-BLE service found through ServiceLocator. Scan data goes to its
 * filter, which returns null when the service is absent, and configuration starts by device UUID
 * and is skipped without the service.
 */
package unnamed;

import com.tuya.smart.ble.api.SingleBleService;

public class SingleBleHelper {
    
    public static String filterSingleBleScan(byte[] content, String name, String address){
        SingleBleService service = (SingleBleService) ServiceLocator.getInstance().
                getService(SingleBleService.class.getName());
        if (service != null)
            return service.scanFilter(content, name, address);
        return null;
    }

    public static void startConfig(String uuid) {
        SingleBleService service = (SingleBleService) ServiceLocator.getInstance().
                getService(SingleBleService.class.getName());
        if (service != null)
            service.startConfig(uuid);
    }
}
