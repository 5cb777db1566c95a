/*
 * Provisioning-side hardware contract in two parts: a command manager that sends device messages
 * and cancels configuration, and a gateway manager that activates gateways and holds search
 * callbacks.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * 配网用的硬件服务，在 ServiceLocator 中以本接口名注册：给网关发指令，激活局域网里发现的网关
 */
public interface HardwareService2 {

    CommandManager getHardwareManager();

    HgwManager getHgwManager();

    interface CommandManager {
        /**
         * 网关对指令的回复成功（返回码 0）后 onSuccess，回复出错、网关不在线或掉线时 onError
         */
        void send(DeviceMessageBuilder message, IResultCallback callback);

        void cancelConfig(String gwId);
    }

    interface HgwManager {
        /**
         * 连上网关，在线后发激活指令
         */
        void activateHgw(HgwBean bean);

        void addSearchCallback(GwSearchCallback callback);

        void removeSearchCallback(GwSearchCallback callback);
    }
}
