/*
 * A bean whose fields can be set only through its Builder; afterwards only infoBean has a getter
 * and a setter.
 */
package com.tuya.smart.camera.camerasdk.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * The camera firmware's upgrade info as the camera pages show it.
 */
public class CameraUpgradeInfoBean {
    private long lastUpgradeTime;
    private String currentVersion;
    private String version;
    private String desc;
    private long firmwareDeployTime;
    private UpgradeInfoBean infoBean;

    public UpgradeInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(UpgradeInfoBean infoBean) {
        this.infoBean = infoBean;
    }

    /**
     * Each call writes straight into one bean and returns the builder for chaining. build returns
     * that same bean, so a setter called after build changes a bean already handed out, and two
     * builds return the same object.
     */
    public static class Builder {
        private final CameraUpgradeInfoBean bean = new CameraUpgradeInfoBean();

        public Builder lastUpgradeTime(long time) {
            bean.lastUpgradeTime = time;
            return this;
        }

        public Builder currentVersion(String version) {
            bean.currentVersion = version;
            return this;
        }

        public Builder version(String version) {
            bean.version = version;
            return this;
        }

        public Builder desc(String desc) {
            bean.desc = desc;
            return this;
        }

        public Builder firmwareDeployTime(long time) {
            bean.firmwareDeployTime = time;
            return this;
        }

        public CameraUpgradeInfoBean build() {
            return bean;
        }
    }
}
