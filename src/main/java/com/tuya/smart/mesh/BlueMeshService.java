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
}
