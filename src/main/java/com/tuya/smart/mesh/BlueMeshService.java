package com.tuya.smart.mesh;

import android.app.Activity;

import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The Bluetooth mesh module's service, found by this class's name through the service registry.
 */
public abstract class BlueMeshService {

    public abstract void registerMeshDevListener(String devId, IDevListener listener);

    public abstract void unregisterMeshDevListener(String devId, IDevListener listener);

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    /**
     * The panel presenters of mesh devices and groups (BlueMeshBusiness casts them to
     * BaseDevicePresenter, and the RN launch presenter to PanelLaunchPresenter).
     */
    public abstract Object getMeshPanelPresenter(Activity activity, String devId);

    public abstract Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId);

    public abstract Object getTYRCTMeshPanelPresenter(Activity activity, String devId);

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

    /**
     * The mesh search header that the add-device page shows.
     */
    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    public abstract void startMeshSearch();

    public abstract void stopMeshSearch();
}
