/*
 * A data point request holding the dp id, a command code that defaults to an empty string and a
 * timeout that defaults to 5000. Only the id can be read back; the other two show only in
 * toString, for example "OperatorMsgBean{id=x, commandCode=, timeoutLimit=5000}".
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * A dp request waiting for the device's answer: the dp id, the command sent and how long to wait.
 */
public class OperatorMsgBean {
    private String id;
    private String commandCode = "";
    private int timeoutLimit = 5000;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public void setTimeoutLimit(int timeoutLimit) {
        this.timeoutLimit = timeoutLimit;
    }

    @Override
    public String toString() {
        return "OperatorMsgBean{id=" + id + ", commandCode=" + commandCode + ", timeoutLimit=" + timeoutLimit + "}";
    }
}
