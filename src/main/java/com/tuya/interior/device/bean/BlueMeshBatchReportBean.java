/*
 * Plain holder of two strings, cid and dps, with getters and setters; nothing here checks or
 * parses them.
 */
package com.tuya.smart.interior.device.bean;

/**
 * mesh 网关批量上报里的一条：一个节点的数据点
 */
public class BlueMeshBatchReportBean {
    private String cid;
    private String dps;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }
}
