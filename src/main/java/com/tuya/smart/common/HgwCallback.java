/*
 * Result callback for a gateway lookup: the found bean, or an error code with a message.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface HgwCallback {
    void onSuccess(HgwBean hgwBean);

    void onError(String errorCode, String error);
}
