/*
 * Keeps one data point operator per dp id and routes queries, commands, device reports and answer
 * notices to it. The chime and chime time points get their own operator classes at construction.
 * Any other id gets an operator built on first use from that id; it picks its notification action
 * and sub-action by id and converts enum values through enumValue. Operators stay in the map for
 * the manager's whole life, so a value that updateDps writes is the one a later query reads.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The camera's data points by id: their operators, last values and the notices that follow a
 * device's answer.
 */
public class DpCamOperatorManager {
    private final DeviceBean mDeviceBean;
    /**
     * Keyed by dp id. A ConcurrentHashMap rejects a null key with NullPointerException, so every
     * method here needs a non-null id.
     */
    private final Map<String, BaseDpOperator> mOperators = new ConcurrentHashMap<>();

    public DpCamOperatorManager(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
        // These two ids are filled here, so operator() returns these instances and never builds
        // anonymous ones for them.
        mOperators.put(DpChime.ID, new DpChime(deviceBean));
        mOperators.put(DpChimeTime.ID, new DpChimeTime(deviceBean));
    }

    /**
     * A mode enum's dp value; other values as they are.
     */
    static Object enumValue(Object obj) {
        // null is not an instance of Enum, so a null value passes through unchanged.
        if (obj instanceof Enum) {
            try {
                // Reflection looks the method up by name on the value's runtime class. For
                // example, a mode whose getDpValue gives "1" sends "1".
                return obj.getClass().getMethod("getDpValue").invoke(obj);
            } catch (ReflectiveOperationException e) {
                // An enum without a public getDpValue, or one whose call throws, falls back to its
                // constant name.
                return ((Enum) obj).name();
            }
        }
        return obj;
    }

    private BaseDpOperator operator(final String id) {
        BaseDpOperator operator = mOperators.get(id);
        if (operator == null) {
            // The anonymous operator captures id, so each instance answers for exactly one point.
            operator = new BaseDpOperator(mDeviceBean) {
                @Override
                protected String getDpId() {
                    return id;
                }

                @Override
                protected CameraNotifyModel.ACTION getNotifyAction() {
                    // Ids 110, 111 and 117 notify as SDCARD, 138 as BULB, 116 and 119 as PTZ, and
                    // the Wi-Fi key as WIFI_SIGNAL. Every other id, including ones never listed
                    // here, notifies as a plain DP_REPORT.
                    switch (id) {
                        case "110":
                        case "111":
                        case "117":
                            return CameraNotifyModel.ACTION.SDCARD;
                        case "138":
                            return CameraNotifyModel.ACTION.BULB;
                        case "116":
                        case "119":
                            return CameraNotifyModel.ACTION.PTZ;
                        case TransferWifiSignal.ID:
                            return CameraNotifyModel.ACTION.WIFI_SIGNAL;
                        default:
                            return CameraNotifyModel.ACTION.DP_REPORT;
                    }
                }

                @Override
                protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
                    // Only the three SDCARD ids get a sub-action (status, format, progress); every
                    // other id gets NONE, even the BULB and PTZ ones.
                    switch (id) {
                        case "110":
                            return CameraNotifyModel.SUB_ACTION.SDCARD_STATUS;
                        case "111":
                            return CameraNotifyModel.SUB_ACTION.FORMAT;
                        case "117":
                            return CameraNotifyModel.SUB_ACTION.PROGRESS;
                        default:
                            return CameraNotifyModel.SUB_ACTION.NONE;
                    }
                }

                @Override
                protected Object foundDpValue(Object obj) {
                    return enumValue(obj);
                }
            };
            // Kept so that later reports and queries for this id share the same operator and its
            // last value.
            mOperators.put(id, operator);
        }
        return operator;
    }

    public String generateDps(String id, Object value) {
        return operator(id).generateDps(value);
    }

    public Object queryCurValueByID(String id) {
        return operator(id).getCurValue();
    }

    public boolean querySupportByID(String id) {
        return operator(id).isSupport();
    }

    public Object queryMinValueByID(String id) {
        return operator(id).getMin();
    }

    public Object queryMaxValueByID(String id) {
        return operator(id).getMax();
    }

    public ArrayList<Object> getRangeListByID(String id) {
        return operator(id).getRangeList();
    }

    /**
     * Every reported id reaches an operator, and ids never seen before get one created here. An
     * empty map changes nothing.
     */
    public void updateDps(Map<String, Object> dps) {
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            operator(entry.getKey()).updateValue(entry.getValue());
        }
    }

    /**
     * Same effect as updateDps with a one-entry map.
     */
    public void updateValueCache(String id, Object value) {
        operator(id).updateValue(value);
    }

    public void notifySuccByID(String id) {
        operator(id).notifySucc();
    }

    /**
     * Returns true whatever notifyFail did.
     */
    public boolean notifyFailByID(String id, String code, String msg) {
        operator(id).notifyFail(code, msg);
        return true;
    }
}
