/*
 * Callback for a home list request: onSuccess gets the homes, onError a code and message.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;
import java.util.List;

/**
 * 家庭列表回调
 */
public interface ITuyaGetHomeListCallback {

    void onSuccess(List<HomeBean> homeBeans);

    void onError(String errorCode, String errorMsg);
}
