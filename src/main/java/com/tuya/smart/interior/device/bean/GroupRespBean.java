/*
 * Carries a group with every GroupBean field plus a response time, a long that stays zero until
 * set.
 */
package com.tuya.smart.interior.device.bean;

import com.tuya.smart.sdk.bean.GroupBean;

/**
 * 云端返回的群组（字段同 GroupBean），带上应答时间
 */
public class GroupRespBean extends GroupBean {
    private long resptime;

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
