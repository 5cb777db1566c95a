/*
 * Reaches the mesh service through ServiceLocator to stop its search or to filter one scan result.
 * It does nothing, or returns null, when the service is not registered.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.mesh.BlueMeshService;

public class BleMeshHelper {

    public static void stopMeshSearch(){
        BlueMeshService service = (BlueMeshService) ServiceLocator.getInstance().
                getService(BlueMeshService.class.getName());
        if (service != null)
            service.stopMeshSearch();
    }
    
    public static String filterMeshScan(byte[] content, String name, String address, int rssi){
        // The scan record, name, address and signal strength go to the service in a Bundle under
        // fixed keys; BleScanHelper parses the returned string as JSON.
        Bundle scanInfo = new Bundle();
        scanInfo.putByteArray("key_scan_data", content);
        scanInfo.putString("key_scan_dev_name", name);
        scanInfo.putString("key_scan_address", address);
        scanInfo.putInt("key_scan_rssi", rssi);

        BlueMeshService service = (BlueMeshService) ServiceLocator.getInstance().
                getService(BlueMeshService.class.getName());
        if (service != null)
            return service.scanFiler(scanInfo);
        return null;
    }
    
}
