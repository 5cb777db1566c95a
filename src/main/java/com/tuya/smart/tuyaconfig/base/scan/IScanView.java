/*
 * View contract for the scan screen: release the camera and close the activity.
 */
package com.tuya.smart.tuyaconfig.base.scan;

import com.tuya.smart.android.mvp.view.IView;

/**
 * 扫码view接口
 */
public interface IScanView extends IView {

    void releaseCamera();

    void finishActivity();
}
