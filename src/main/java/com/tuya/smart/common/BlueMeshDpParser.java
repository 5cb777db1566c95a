/*
 * Decodes data-point reports that Bluetooth mesh sub-devices send under the CTRL_EB opcode into a
 * JSON map keyed by data-point id. parseMeshData dispatches on the opcode, and parseDpReport looks
 * up the sub-device by node address, decodes the payload, merges the values into the cached device
 * response and posts a report event. The command-building and parse-bean methods return empty
 * values or null.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.telink.crypto.Opcode;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueMeshDpParser extends BaseDpParser {
    @Override
    public String parseMeshData(String meshCode, byte opcode, byte[] data, String address) {
        // Any other opcode yields an empty string and no event is sent.
        if (opcode == Opcode.BLE_GATT_OP_CTRL_EB.getValue()) {
            return parseDpReport(meshCode, data, address);
        }
        return "";
    }

    private String parseDpReport(String uuId, byte[] data, String address) {
        ITuyaBlueMesh itbm = new BlueMeshPresenter(uuId);
        // An unknown node address returns an empty string without decoding or sending anything.
        DeviceBean deviceBean = itbm.getMeshSubDevBeanByNodeId(address);
        if (deviceBean != null) {
            int i = 0;
            Map<String, Object> dps = new HashMap<>();
            // Every record takes five bytes (id, type, length, two value bytes), and records only
            // start below index 10, so at most two data points are decoded, at offsets 0 and 5.
            while (i < 10 && i < data.length) {
                int dpId = data[i++] & 0xFF;
                // An id byte of 0 ends the payload, and the rest of the data is ignored.
                if (dpId <= 0) {
                    break;
                }
                // The type and length bytes must follow the id; a truncated record ends the loop.
                if (i + 2 > data.length) {
                    break;
                }
                int dpType = data[i++] & 0xFF;
                int dataLen = data[i++] & 0xFF;
                // Type 1 is a boolean where only a first value byte of 1 means true; other types
                // than 1 and 2 are skipped by moving past their two-byte value slot.
                if (dpType == 1) {
                    if (i >= data.length) {
                        break;
                    }
                    boolean value = ((data[i++] & 0xFF) == 1);
                    // skip the unused second byte of the value slot
                    i++;
                    dps.put(String.valueOf(dpId), value);
                } else if (dpType == 2) {
                    if (i + 2 > data.length) {
                        break;
                    }
                    // Unsigned big-endian 16-bit value: bytes 0x01 0x2C give 256 + 44 = 300,
                    // stored as the Integer 300 under the id string.
                    int value = ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);
                    dps.put(String.valueOf(dpId), value);
                } else {
                    i += 2;
                }
            }
            // Decoded values overwrite same-id entries in the cached response bean, so later reads
            // of that cache see them.
            DeviceRespBean respBean = ServiceLocator.getPlugin(DevicePlugin.class).getDeviceCacheManager().getSubDevRespBean(uuId, address);
            if (respBean != null) {
                respBean.getDps().putAll(dps);
            }
            String dpString = JSONObject.toJSONString(dps);
            MeshEventSender.sendDpsReport(uuId, address, null, -2, dpString);

            return dpString;
        }
        return "";
    }

    @Override
    public String buildLightCommand(String meshId, DevLight devLight, DeviceBean deviceBean) {
        return "";
    }

    public String convertCommand(String devId) {
        return "";
    }

    @Override
    public Object parseToObject(String devId) {
        return convertCommand(devId);
    }

    @Override
    public List<DpsParseBean> getDpsParseBeans() {
        return new ArrayList<>();
    }

    @Override
    public String[] getDpCodes() {
        return new String[0];
    }

    @Override
    public DpsParseBean parseCommand(String devId) {
        return null;
    }

    @Override
    public DpsParseBean parseStatus(String devId) {
        return null;
    }
}
