/*
 * Mutable holder for one control board button: the id reported on a tap, the display name, the
 * icon resource and the state, which starts as UN_SELECT.
 */
package com.tuya.smart.camera.bean;

/**
 * One button of the camera's control board: its id, name, icon and state.
 */
public class ControlFuncBean {

    /**
     * ControlBoardAdapter shows UN_ENABLE as a disabled item and SELECT as a selected one.
     */
    public enum STATUS {
        SELECT, UN_SELECT, UN_ENABLE
    }

    private String id;
    private String name;
    private int funcRes;
    private STATUS status = STATUS.UN_SELECT;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFuncRes() {
        return funcRes;
    }

    public void setFuncRes(int funcRes) {
        this.funcRes = funcRes;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
