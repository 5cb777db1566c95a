/*
 * Delivers a list of UpgradeInfoBean on success, or a code and error string on failure.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import java.util.List;

/**
 * 固件升级信息回调
 */
public interface IGetOtaInfoCallback {

    void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans);

    void onFailure(String code, String error);
}
