/*
 * Abstract contract that a vendor mesh protocol implements. It parses commands into DpsParseBean
 * objects, and builds command strings either from an opcode with parameter bytes for one node or
 * from a LightBean.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 一个厂商 mesh 协议的数据点解析：命令和数据点之间的转换
 */
public abstract class MeshDpsParser {

    public abstract Object parseToObject(String s);

    public abstract DpsParseBean parseDps(String command);

    public abstract DpsParseBean parseRawDps(String command);

    /**
     * 这个协议认得的 dp id
     */
    public abstract String[] getDpIds();

    public abstract String buildCommand(String meshId, byte opcode, byte[] params, String nodeId);

    public abstract List<DpsParseBean> getDpsParseBeans();

    public abstract String buildLightCommand(String meshId, LightBean light, DeviceBean deviceBean);
}
