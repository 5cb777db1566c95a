/*
 * Plugin contract found through ServiceLocator under this interface's name; it groups device
 * services behind small nested interfaces. These cover service start-up, cache removal, mesh
 * lookup, mesh cache data and the optional LAN managers. Implementations supply the core getters,
 * and getDataManager and getMeshManager are aliases for getMeshDeviceManager. The LAN getters
 * default to null, so callers must check for null.
 */
package com.tuya.smart.common;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 设备插件，在 ServiceLocator 中以本接口名注册：登录后启动设备服务，登出时清理
 */
public interface DevicePlugin {

    ServiceManager getServiceManager();

    void onLogout();

    DevCacheManager getDevCacheManager();

    MeshDeviceManager getMeshDeviceManager();

    /**
     * 设备数据（mesh 的代码经它按 devId 或 meshId 找设备）
     */
    default MeshDeviceManager getDataManager() {
        // Returns the same instance as getMeshDeviceManager.
        return getMeshDeviceManager();
    }

    default MeshDeviceManager getMeshManager() {
        return getMeshDeviceManager();
    }

    DeviceCacheManager getDeviceCacheManager();

    /**
     * 局域网网关的上下线（例如 LanHardwareService）；没有局域网服务时为 null
     */
    default HardwareStatusManager getHardwareManager() {
        return null;
    }

    /**
     * 网关对硬件指令的回复（例如 LanHardwareService）；没有局域网服务时为 null
     */
    default HardwareResponseManager getHardwareResponseManager() {
        return null;
    }

    interface HardwareStatusManager {

        void registerTuyaHardwareOnlineStatusListener(GwSearchCallback listener);

        void unRegisterTuyaHardwareOnlineStatusListener(GwSearchCallback listener);
    }

    interface HardwareResponseManager {

        /**
         * type selects the frame type the listener receives, for example the STATUS frame type in
         * DevicePluginImpl.
         */
        void registerDeviceHardwareResponseListener(int type, DeviceHardwareResponseListener listener);

        void unRegisterDeviceHardwareResponseListener(DeviceHardwareResponseListener listener);
    }

    /**
     * 设备相关的后台服务
     */
    interface ServiceManager {

        void startServerService();

        void startHardwareService();
    }

    /**
     * 设备缓存
     */
    interface DevCacheManager {

        void removeDevCache(String devId);
    }

    /**
     * mesh 子设备的查找：mesh 子设备由 meshId + nodeId 确定
     */
    interface MeshDeviceManager {

        DeviceBean getDeviceBean(String devId);

        /**
         * nodeId identifies a node within the mesh given by meshId.
         */
        DeviceBean getDeviceBean(String meshId, String nodeId);

        List<DeviceBean> getDeviceList(String meshId);

        default List<DeviceBean> getMeshDeviceList(String meshId) {
            // Alias for getDeviceList with the same argument.
            return getDeviceList(meshId);
        }
    }

    /**
     * 设备缓存里的设备数据：mesh 节点报来的数据点合进去
     */
    interface DeviceCacheManager {

        /**
         * mesh 子设备（meshId + nodeId）的缓存数据，它的 dps 就是设备的；不认得时为 null
         */
        DeviceRespBean getSubDevRespBean(String meshId, String nodeId);
    }
}
