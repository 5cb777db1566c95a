/*
 * Base for enum data points. The value found for a command goes through
 * DpCamOperatorManager.enumValue, the same conversion the manager's own operators use.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A data point of enum type: the command carries the mode's dp value.
 */
public abstract class EnumDpOperator extends BaseDpOperator {

    public EnumDpOperator(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected Object foundDpValue(Object obj) {
        return DpCamOperatorManager.enumValue(obj);
    }
}
