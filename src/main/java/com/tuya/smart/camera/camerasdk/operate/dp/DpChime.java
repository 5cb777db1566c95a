/*
 * Binds data point "165" and the CHIME_SIGNAL notify action to the EnumDpOperator base, converting
 * a ChimeMode argument into its DP value string. Any other argument, including null, fails the
 * instanceof check and ends in a RuntimeException.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpChime extends EnumDpOperator{
    public static final String ID = "165";
    public DpChime(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.CHIME_SIGNAL;
    }

    @Override
    protected String foundDpValue(Object obj) {
        if (obj instanceof ChimeMode) {
            return ((ChimeMode) obj).getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
