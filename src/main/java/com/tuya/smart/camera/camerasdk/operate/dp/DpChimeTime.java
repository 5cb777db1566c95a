/*
 * Binds data point "166" and the CHIME_TIME_SIGNAL notify action to BaseDpOperator. It overrides
 * no value conversion, so values are handled as the base class handles them.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpChimeTime extends BaseDpOperator{

    public static final String ID = "166";

    public DpChimeTime(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.CHIME_TIME_SIGNAL;
    }
}
