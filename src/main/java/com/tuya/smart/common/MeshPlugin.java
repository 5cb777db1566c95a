/*
 * Callers pick a vendor id for a device's dps with parseVenderIdFromDp, then ask for each dp's
 * parse description under that id; node online state comes through the nested MeshStatus.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;

import java.util.Set;

/**
 * mesh 插件，在 ServiceLocator 中以本接口名注册（TuyaHomeSdk.getMeshInstance()）：mesh 设备的本地和云端在线状态，
 * 以及按厂商 id 解析数据点
 */
public interface MeshPlugin {

    /**
     * Returns the MeshStatus online queries, not a MeshManager, whatever the name suggests.
     */
    MeshStatus getMeshManager();

    /**
     * pcc 是设备的厂商 id 列表（逗号分隔）：返回认得这些 dp 的那个厂商 id，都不认得时为第一个
     */
    String parseVenderIdFromDp(Set dps, String pcc);

    /**
     * 厂商协议里这个 dp 的解析；协议不认得这个 dp 时为 null
     */
    DpsParseBean getTuyaMeshParseBean(String vendorId, String dpId);

    interface MeshStatus {

        /**
         * 节点经已连上的蓝牙 mesh 在线
         */
        boolean getMeshDeviceLocalStatus(String meshId, String nodeId);

        /**
         * 节点经某个 mesh 网关在云端在线
         */
        boolean getMeshDeviceCloudStatus(String meshId, String devId);
    }
}
