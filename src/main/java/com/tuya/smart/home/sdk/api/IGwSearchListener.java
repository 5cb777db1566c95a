/*
 * A single callback, called with the HgwBean of each gateway found.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 * 局域网发现网关
 */
public interface IGwSearchListener {

    void onDevFind(HgwBean hgwBean);
}
