package com.tuya.smart.mesh;

import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The Bluetooth mesh module's service, found by this class's name through the service registry.
 */
public abstract class BlueMeshService {

    public abstract void registerMeshDevListener(String devId, IDevListener listener);

    public abstract void unregisterMeshDevListener(String devId, IDevListener listener);

    public abstract MeshMoreManager getBlueMeshMoreManager();

    /**
     * The "more" actions on mesh devices and groups.
     */
    public interface MeshMoreManager {

        void dismissGroup(GroupBean meshGroup, IResultCallback callback);
    }

    /**
     * A scanned advertisement (Bundle of key_scan_data, key_scan_dev_name, key_scan_address,
     * key_scan_rssi) of a mesh device to add, as the JSON of a ScanDeviceBean; null for any other.
     */
    public abstract String scanFiler(android.os.Bundle scanInfo);

    public abstract void startMeshSearch();

    public abstract void stopMeshSearch();
}
