package com.tuya.smart.mesh;

import android.os.Bundle;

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
     * The mesh client's search of the home's mesh, paused while another page scans.
     */
    public abstract void stopMeshSearch();

    public abstract void startMeshSearch();

    /**
     * An advertisement heard by a Bluetooth scan (key_scan_data, key_scan_dev_name,
     * key_scan_address, key_scan_rssi): the found device as a ScanDeviceBean in JSON when the mesh
     * module pairs it, else null.
     */
    public abstract String scanFiler(Bundle scanInfo);

    /**
     * The "more" actions on mesh devices and groups.
     */
    public interface MeshMoreManager {

        void dismissGroup(GroupBean meshGroup, IResultCallback callback);
    }
}
