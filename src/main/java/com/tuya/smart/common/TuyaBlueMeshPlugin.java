/*
 * Answers mesh online-state and dp-parsing questions for the rest of the SDK. Local online state
 * comes from TuyaBlueMeshClient, and cloud online state comes from MeshCloudStatusManager.
 * getParser returns the single EmptyMeshParser for every vendor id, so both vendor matching and
 * bean lookup go through its dp ids and DpsParseBeans.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * MeshPlugin 的实现（app_config.json 的 services 里登记）：本地在线看 TuyaBlueMeshClient 连上的 mesh，
 * 云端在线看 MeshCloudStatusManager；数据点按厂商的 MeshDpsParser 解析，没有专门协议的厂商用 EmptyMeshParser
 */
public class TuyaBlueMeshPlugin implements MeshPlugin {

    private final MeshDpsParser defaultParser = new EmptyMeshParser();

    private final MeshStatus meshStatus = new MeshStatus() {
        @Override
        public boolean getMeshDeviceLocalStatus(String meshId, String nodeId) {
            return TuyaBlueMeshClient.getInstance().isNodeOnline(meshId, nodeId);
        }

        @Override
        public boolean getMeshDeviceCloudStatus(String meshId, String devId) {
            return MeshCloudStatusManager.getInstance().isDeviceOnCloud(meshId, devId);
        }
    };

    @Override
    public MeshStatus getMeshManager() {
        return meshStatus;
    }

    private MeshDpsParser getParser(String vendorId) {
        // vendorId is not consulted; every vendor gets defaultParser.
        return defaultParser;
    }

    @Override
    public String parseVenderIdFromDp(Set dps, String pcc) {
        // pcc lists candidate vendor ids separated by commas; the first one whose parser knows
        // every dp in dps is returned.
        String[] vendorIds = pcc.split(",");
        for (String vendorId : vendorIds) {
            List<String> dpIds = Arrays.asList(getParser(vendorId).getDpIds());
            // Starts as false for an empty set, so empty dps never match and the first vendor in
            // pcc is returned; for example, pcc "a,b" with no dps gives "a".
            boolean knowsAll = !dps.isEmpty();
            for (Object dp : dps) {
                // dps is a raw set whose entries may be numbers or strings; String.valueOf lets
                // both 1 and "1" match the parser id "1".
                if (!dpIds.contains(String.valueOf(dp))) {
                    knowsAll = false;
                    break;
                }
            }
            if (knowsAll) {
                return vendorId;
            }
        }
        return vendorIds[0];
    }

    @Override
    public DpsParseBean getTuyaMeshParseBean(String vendorId, String dpId) {
        for (DpsParseBean bean : getParser(vendorId).getDpsParseBeans()) {
            if (TextUtils.equals(dpId, bean.getDpId())) {
                return bean;
            }
        }
        // Returns null when the vendor's parser has no bean for dpId.
        return null;
    }
}
