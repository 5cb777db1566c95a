package com.tuya.smart.tuyaconfig.base.model;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

/**
 * The tips of one pairing mode for the chosen device type. The presenters call the short names
 * a() (add button text), b() (the tip), c() (help button text), d() (help link), e() (tip icon)
 * and f() (the whole config), which stand for the long ones.
 */
public interface IDeviceStatusModel {
    String getAddButtonText();

    String getTip();

    String getHelpButtonText();

    String getHelpUrl();

    String getTipIconUrl();

    DeviceTypeConfigBean getConfigBean();

    default String a() {
        return getAddButtonText();
    }

    default String b() {
        return getTip();
    }

    default String c() {
        return getHelpButtonText();
    }

    default String d() {
        return getHelpUrl();
    }

    default String e() {
        return getTipIconUrl();
    }

    default DeviceTypeConfigBean f() {
        return getConfigBean();
    }
}
