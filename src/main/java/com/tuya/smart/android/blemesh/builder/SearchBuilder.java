package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;

/**
 * 搜索 mesh 设备的参数：按 mesh 名过滤，timeOut 毫秒后结束
 */
public class SearchBuilder {
    private String meshName;
    private int timeOut;
    private ITuyaBlueMeshSearchListener tuyaBlueMeshSearchListener;

    public String getMeshName() {
        return meshName;
    }

    public SearchBuilder setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public SearchBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ITuyaBlueMeshSearchListener getTuyaBlueMeshSearchListener() {
        return tuyaBlueMeshSearchListener;
    }

    public SearchBuilder setTuyaBlueMeshSearchListener(ITuyaBlueMeshSearchListener listener) {
        this.tuyaBlueMeshSearchListener = listener;
        return this;
    }
}
