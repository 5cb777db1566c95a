/*
 * Callbacks the scan-confirm presenter drives: show the uuid, refresh the confirm state, stop
 * loading, open success.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * 扫码添加设备的确认页
 */
public interface IDeviceScanView extends IView {

    void hideLoading();

    void gotoSucc(String devId);

    void updateUUid(String uuid);

    void updateConfirm();
}
