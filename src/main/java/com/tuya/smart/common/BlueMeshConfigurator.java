/*
 * Thin front for LoginAndResetMesh that also remembers the device being configured. The expected
 * order is startConfig, then setAuthKey and setConnection once the cloud answers, then
 * registerDevice. setConnection does nothing before startConfig, because it compares the mac
 * against the stored device. setAuthKey also publishes the key in AuthKeyProvider, where the mesh
 * Wi-Fi gateway token request reads it.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * 一台设备的入网步骤（LoginAndResetMesh）：用出厂名登录，拿到授权后分配并写入节点地址、改成目标 mesh 的名字和密码，
 * 最后在云端注册；各步结果经同一个 handler 报给 BlueMeshActivator
 */
public class BlueMeshConfigurator {

    private final LoginAndResetMesh loginAndResetMesh;
    private SearchDeviceBean device;

    public BlueMeshConfigurator(TuyaBlueMeshActivatorBuilder builder, SafeHandler handler) {
        loginAndResetMesh = new LoginAndResetMesh(builder, handler);
    }

    public void startConfig(SearchDeviceBean device, String originalPassword) {
        this.device = device;
        loginAndResetMesh.login(device, originalPassword);
    }

    public void setAuthKey(AuthKeyBusiness.AuthKeyUUIDBean config) {
        // The key is published globally before the login step gets it, so a token request made
        // later in the same pairing finds it.
        DeviceAuth.AuthKey key = new DeviceAuth.AuthKey(config.getUuid(), config.getAuthKey());
        AuthKeyProvider.setKey(key);
        loginAndResetMesh.setAuthKeyUuid(key);
    }

    /**
     * 授权拿到了、连接还在：接着分配节点地址
     */
    public void setConnection(String mac) {
        // A connection report for any other mac is ignored; for example, a late reply from a
        // device configured earlier does not restart address assignment.
        if (device != null && device.getMacAdress().equals(mac)) {
            loginAndResetMesh.resolveNodeAddress(device);
        }
    }

    public void registerDevice(String version, String productId) {
        loginAndResetMesh.addNodeToCloud(version, productId);
    }

    public void stopConfig() {
        loginAndResetMesh.stopLogin();
    }

    public void onDestroy() {
        loginAndResetMesh.onDestroy();
    }
}
