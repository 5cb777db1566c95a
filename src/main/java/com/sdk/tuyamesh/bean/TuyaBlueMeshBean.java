/*
 * Mutable holder that provisioning steps fill in one field at a time. Nothing here validates the
 * values or ties status to the other fields.
 */
package com.tuya.sdk.tuyamesh.bean;

/**
 * 配网中的一个 mesh 节点：扫描得到的厂商 id、mac、状态和登录后的 sessionKey
 */
public class TuyaBlueMeshBean {
    private int vendorId;
    private String macAdress;
    /**
     * The array is stored and returned by reference, so a change made through either side shows in
     * the bean.
     */
    private byte[] sessionKey;
    /**
     * A bare int whose meaning comes only from whoever sets it.
     */
    private int status;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
