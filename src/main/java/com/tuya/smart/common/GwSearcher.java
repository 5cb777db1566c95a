/*
 * Adapts the SDK gateway search listener to the hardware service's search callbacks. Registering
 * wraps the listener in a GwSearchCallback that forwards every found gateway to onDevFind, and
 * unregistering detaches that wrapper. Only one listener is active at a time, held in callback.
 * Both methods are synchronized, so a register and an unregister cannot interleave.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;

import java.util.List;

/**
 * 局域网搜网关：HardwareService2 每发现一个网关（每次广播）报一次 onDevFind；没有局域网服务时什么也不报
 */
public class GwSearcher implements ITuyaGwSearcher {

    private GwSearchCallback callback;

    @Override
    public synchronized void registerGwSearchListener(final IGwSearchListener listener) {
        // Drops any earlier registration first, so a second listener replaces the first rather
        // than joining it.
        unRegisterGwSearchListener();
        HardwareService2 service = ServiceLocator.getService(HardwareService2.class);
        // With no service or no listener, the old callback is still gone and callback stays null.
        if (service == null || listener == null) {
            return;
        }
        callback = new GwSearchCallback() {
            @Override
            public void onGwListFound(List<HgwBean> list) {
                for (HgwBean bean : list) {
                    listener.onDevFind(bean);
                }
            }

            // Link up and down changes are not passed on; the SDK listener hears only about found
            // gateways.
            @Override
            public void onGwStatusChanged(HgwBean gw, boolean online) {
            }
        };
        service.getHgwManager().addSearchCallback(callback);
    }

    @Override
    public synchronized void unRegisterGwSearchListener() {
        HardwareService2 service = ServiceLocator.getService(HardwareService2.class);
        if (callback != null && service != null) {
            service.getHgwManager().removeSearchCallback(callback);
        }
        // Cleared even when no service is available, so a later register starts fresh.
        callback = null;
    }
}
