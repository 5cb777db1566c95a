/*
 * actionData is an untyped Object, so its shape depends on actionName. Callers must cast or
 * convert it according to that name before reading from it.
 */
package com.syteno.stencil.bean.scan;

/**
 * 云端解析扫到的二维码的结果：动作名（如 device_net_conn）和动作的数据
 */
public class ScanBean {
    private String actionName;
    private Object actionData;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }
}
