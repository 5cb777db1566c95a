/*
 * Callback that receives an HgwBean once one is available.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface GwBeanCallback {
    void getGWBean(HgwBean gwDevBean);
}
