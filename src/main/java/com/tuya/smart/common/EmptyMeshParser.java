/*
 * A MeshDpsParser that does nothing: every parse and build returns null, an empty string or an
 * empty collection.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class EmptyMeshParser extends MeshDpsParser {
    @Override
    public Object parseToObject(String s) {
        // Delegates to parseCommand, so the result is always an empty string.
        return parseCommand(s);
    }

    @Override
    public DpsParseBean parseDps(String command) {
        // Returns null rather than an empty bean, as parseRawDps does.
        return null;
    }

    @Override
    public DpsParseBean parseRawDps(String command) {
        return null;
    }

    @Override
    public String[] getDpIds() {
        return new String[0];
    }

    public String parseCommand(String command) {
        return "";
    }

    @Override
    public String buildCommand(String meshId, byte opcode, byte[] params, String nodeId) {
        return "";
    }

    @Override
    public List<DpsParseBean> getDpsParseBeans() {
        return new ArrayList<>();
    }

    @Override
    public String buildLightCommand(String meshId, LightBean light, DeviceBean deviceBean) {
        return "";
    }
}
