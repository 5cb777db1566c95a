/*
 * The flag is a String, not a boolean. Test it with "1".equals(...), which also handles a null
 * value.
 */
package com.syteno.stencil.bean.push;

/**
 * Whether the cloud pushes messages to this phone: isPushEnable "1" or "0".
 */
public class PushStatusBean {

    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
