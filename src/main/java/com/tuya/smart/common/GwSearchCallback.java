/*
 * Callback pair for the LAN gateway search: found gateways arrive as lists, and each gateway's TCP
 * link going up or down is reported separately.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

/**
 * 局域网里发现的网关，以及网关 TCP 连接的上下线
 */
public interface GwSearchCallback {
    void onGwListFound(List<HgwBean> list);

    void onGwStatusChanged(HgwBean gw, boolean online);
}
