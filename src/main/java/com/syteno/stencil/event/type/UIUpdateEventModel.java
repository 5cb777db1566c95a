/*
 * Carries one int code, fixed at construction and read back through getTpye.
 */
package com.syteno.stencil.event.type;

/**
 * 界面刷新请求：909 为场景列表，10001 为房间列表
 */
public class UIUpdateEventModel {

    private final int tpye;

    public UIUpdateEventModel(int tpye) {
        this.tpye = tpye;
    }

    public int getTpye() {
        return tpye;
    }
}
