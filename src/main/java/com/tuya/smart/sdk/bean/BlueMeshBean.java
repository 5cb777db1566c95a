/*
 * Plain holder for one mesh network's identity, name and keys as String fields, each with a getter
 * and setter. Every field stays null until its setter runs, and nothing here checks or derives a
 * value.
 */
package com.tuya.smart.sdk.bean;

/**
 * 一个蓝牙 mesh 网络
 */
public class BlueMeshBean {
    private String meshId;
    private String code;
    private String name;
    private String password;
    private String localKey;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
