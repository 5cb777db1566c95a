/*
 * Read-only source of the button texts, tip, help link and icon that the pairing page shows for
 * one mode, along with the DeviceTypeConfigBean of the chosen type.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

/**
 * The tips of one pairing mode for the chosen device type.
 */
public interface IDeviceStatusModel {
    String getAddButtonText();

    String getTip();

    String getHelpButtonText();

    String getHelpUrl();

    String getTipIconUrl();

    DeviceTypeConfigBean getConfigBean();
}
