package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * mesh 配网的参数：要加的设备（扫描结果）、目标 mesh（id、名字、密码）、超时（秒）和结果监听；
 * mesh Wi-Fi 网关还要 Wi-Fi 名和密码、家庭 id
 */
public class TuyaBlueMeshActivatorBuilder {
    private List<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
    private String meshId;
    private String meshName;
    private String meshPassword;
    private String uuid;
    private String version;
    private int timeOut = 100;
    private ITuyaBlueMeshActivatorListener listener;
    private BlueMeshBean blueMeshBean;
    private String wifiSsid;
    private String wifiPassword;
    private long homeId;

    public List<SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public TuyaBlueMeshActivatorBuilder setSearchDeviceBeans(List<SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    /**
     * 没设过 meshId 时用 blueMeshBean 的
     */
    public String getMeshId() {
        return meshId == null && blueMeshBean != null ? blueMeshBean.getMeshId() : meshId;
    }

    public TuyaBlueMeshActivatorBuilder setMeshId(String meshId) {
        this.meshId = meshId;
        return this;
    }

    public String getMeshName() {
        return meshName == null && blueMeshBean != null ? blueMeshBean.getCode() : meshName;
    }

    public TuyaBlueMeshActivatorBuilder setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public String getMeshPassword() {
        return meshPassword == null && blueMeshBean != null ? blueMeshBean.getPassword() : meshPassword;
    }

    public TuyaBlueMeshActivatorBuilder setMeshPassword(String meshPassword) {
        this.meshPassword = meshPassword;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public TuyaBlueMeshActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public TuyaBlueMeshActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * 秒
     */
    public int getTimeOut() {
        return timeOut;
    }

    public TuyaBlueMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ITuyaBlueMeshActivatorListener getTuyaBlueMeshActivatorListener() {
        return listener;
    }

    public TuyaBlueMeshActivatorBuilder setTuyaBlueMeshActivatorListener(ITuyaBlueMeshActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public BlueMeshBean getBlueMeshBean() {
        return blueMeshBean;
    }

    public TuyaBlueMeshActivatorBuilder setBlueMeshBean(BlueMeshBean blueMeshBean) {
        this.blueMeshBean = blueMeshBean;
        return this;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public TuyaBlueMeshActivatorBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public TuyaBlueMeshActivatorBuilder setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public TuyaBlueMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }
}
