package com.tuya.smart.tuyaconfig.base.scan;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * 扫码model接口
 */

public interface IScanModel extends IModel {
}
