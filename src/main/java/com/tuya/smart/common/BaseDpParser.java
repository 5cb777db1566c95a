/*
 * Contract for turning mesh node reports into data point JSON and back. parseMeshData handles
 * incoming opcode and payload, and buildLightCommand builds a command string for a mesh from a
 * DevLight and a DeviceBean. The other methods return parse descriptions per device id, the full
 * DpsParseBean list, the dp codes, or an object form of a device; subclasses supply all of them.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 蓝牙 mesh 报文的数据点解析：节点报来的 opcode + 参数转成数据点 JSON
 */
public abstract class BaseDpParser {

    /**
     * address 是节点 id；返回数据点 JSON，不认得时为空串
     */
    public abstract String parseMeshData(String meshCode, byte opcode, byte[] data, String address);

    public abstract String buildLightCommand(String meshId, DevLight devLight, DeviceBean deviceBean);

    public abstract Object parseToObject(String devId);

    public abstract List<DpsParseBean> getDpsParseBeans();

    public abstract String[] getDpCodes();

    public abstract DpsParseBean parseCommand(String devId);

    public abstract DpsParseBean parseStatus(String devId);
}
