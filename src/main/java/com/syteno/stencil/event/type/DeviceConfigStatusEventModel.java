/*
 * Pairing status events are built only through the four static factories. Each factory sets the
 * status code and fills only the fields that code uses: devId for 1, 3 and 4, and errorCode and
 * error for 2. Fields a factory leaves out stay null, so a receiver reads them only after checking
 * getStatus.
 */
package com.syteno.stencil.event.type;

import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * 配网状态事件：1 设备配网成功，2 配网失败，3 绑定成功，4 发现设备
 */
public class DeviceConfigStatusEventModel {

    private final ActivatorModelEnum activatorModel;
    private final int status;
    private String devId;
    private String errorCode;
    private String error;

    /**
     * Private so that every instance gets its status from a factory. activatorModel and status are
     * final; the other fields are written once, inside the factory, before the object is returned.
     */
    private DeviceConfigStatusEventModel(ActivatorModelEnum activatorModel, int status) {
        this.activatorModel = activatorModel;
        this.status = status;
    }

    public static DeviceConfigStatusEventModel configSuccess(ActivatorModelEnum model, String devId) {
        DeviceConfigStatusEventModel eventModel = new DeviceConfigStatusEventModel(model, 1);
        eventModel.devId = devId;
        return eventModel;
    }

    /**
     * For example, configFailure(mode, code, msg) gives status 2, a null devId, and the code and
     * message as passed in.
     */
    public static DeviceConfigStatusEventModel configFailure(ActivatorModelEnum model, String errorCode, String error) {
        DeviceConfigStatusEventModel eventModel = new DeviceConfigStatusEventModel(model, 2);
        eventModel.errorCode = errorCode;
        eventModel.error = error;
        return eventModel;
    }

    public static DeviceConfigStatusEventModel bindSuccess(ActivatorModelEnum model, String devId) {
        DeviceConfigStatusEventModel eventModel = new DeviceConfigStatusEventModel(model, 3);
        eventModel.devId = devId;
        return eventModel;
    }

    public static DeviceConfigStatusEventModel findSuccess(ActivatorModelEnum model, String devId) {
        DeviceConfigStatusEventModel eventModel = new DeviceConfigStatusEventModel(model, 4);
        eventModel.devId = devId;
        return eventModel;
    }

    public int getStatus() {
        return status;
    }

    public String getDevId() {
        return devId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
