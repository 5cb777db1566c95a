/*
 * Listener notified with an HgwBean when gateway data is received.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface GwDataListener {
    void dataReceived(HgwBean gwDevBean);
}
