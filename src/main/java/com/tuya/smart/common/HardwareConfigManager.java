/*
 * Static helpers that build configuration commands for a gateway and hand them to services found
 * through ServiceLocator. Activation, AP config, token bind and Wi-Fi enable each fill a data
 * object and go through sendCommand. sendCommand wraps the data in a DeviceMessageBuilder with a
 * command type from HardwareCommand. publishData instead builds an MqttMessageBuilder for a topic
 * and gives it to the PublishService. When the needed service is not registered, nothing is sent
 * and the callback is never called.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.config.bean.APConfigBean;
import com.tuya.sdk.config.bean.ActiveBean;
import com.tuya.sdk.config.bean.EnableWifiBean;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.HardwareCommand;

/**
 * 配网协议接口
 * 这里只包括配网过程中会用到的硬件操作指令
 */
public class HardwareConfigManager {

    private static final String LOG_TAG = "TuyaHardwareConfigManager";


    /**
     * Protocol number that publishData passes to publishDataWithProtocol.
     */
    public static final int DEFAULT_PROTOCOL = 200;

    /**
     * 网关激活
     *
     * @param gwId    网关id
     * @param httpUrl http接口地址
     * @param mqUrl   mqtt接口地址列表
     * @param l       IResultCallback
     */
    public static void activateDevice(String gwId, String httpUrl, String[] mqUrl, IResultCallback l) {
        ActiveBean activeBean = new ActiveBean();
        // Uid and token (the user's ecode) are set only when a UserService is registered; without
        // one the command goes out with neither field.
        UserService userService = ServiceLocator.getService(UserService.class);
        if (userService != null) {
            activeBean.setUid(userService.getUserManager().getUser().getUid());
            activeBean.setToken(userService.getUserManager().getUser().getEcode());
        }

        activeBean.setHttpUrl(httpUrl);
        // Only the first entry is used, so mqUrl must be non-null and hold at least one element.
        activeBean.setMqUrl(mqUrl[0]);
        activeBean.setTimeZone(TyCommonUtil.getTimeZone());

        sendCommand(gwId, activeBean, HardwareCommand.ACTIVE.getType(), l);

    }

    private static void sendCommand(String gwId, Object data, int cmdType, IResultCallback l) {
        DeviceMessageBuilder b = new DeviceMessageBuilder();
        b.setDevId(gwId)
                .setData(data)
                .setType(cmdType);

        // If HardwareService2 is not registered the message is dropped and l is never called.
        HardwareService2 hardwareService = ServiceLocator.getService(HardwareService2.class);
        if (hardwareService != null) {
            hardwareService.getHardwareManager().send(b, l);
        }
    }

    /**
     * AP配网
     *
     * @param gwId         网关id
     * @param wifiSsidVal  wifi名称
     * @param wifiPwdVal   wifi密码
     * @param l            IResultCallback
     */
    public static void startApConfig(String gwId, String wifiSsidVal, String wifiPwdVal, IResultCallback l) {
        APConfigBean apConfigBean = new APConfigBean();
        apConfigBean.setSsid(wifiSsidVal);
        apConfigBean.setPasswd(wifiPwdVal);

        sendCommand(gwId, apConfigBean, HardwareCommand.AP_CONFIG.getType(), l);
    }

    public static void noOp() {

    }

    /**
     * Goes straight to the hardware manager, with no message built.
     */
    public static void cancelConfig(String gwId) {
        HardwareService2 hardwareService = ServiceLocator.getService(HardwareService2.class);
        if (hardwareService != null) {
            hardwareService.getHardwareManager().cancelConfig(gwId);
        }

    }



    public static void bindByToken(String gwId, String mToken, IResultCallback l) {
        JSONObject data = new JSONObject();
        // The token is sent as a JSON object under the key "token".
        data.put("token", mToken);

        sendCommand(gwId, data, HardwareCommand.TOKEN_BIND.getType(), l);

    }

    public static void enableWifi(String gwId, int ts, IResultCallback l) {
        EnableWifiBean enableWifiBean = new EnableWifiBean();
        enableWifiBean.setType(0);
        // ts is cut to a short, so values above 32767 wrap around; for example, 40000 becomes
        // -25536.
        enableWifiBean.setTime((short) ts);

        sendCommand(gwId, enableWifiBean, HardwareCommand.ENABLE_WIFI.getType(), l);

    }

    public static void publishData(String topicId, String pv, String localKey,
                                   JSONObject data, SecretParams params, IResultCallback l) {
        // Uses DEFAULT_PROTOCOL, so callers of publishData cannot choose the protocol.
        publishDataWithProtocol(topicId, pv, localKey, data, params, DEFAULT_PROTOCOL, l);
    }

    private static void publishDataWithProtocol(String topicId, String pv, String localKey,
                                                Object data, SecretParams params, int protocol, IResultCallback l) {
        // params must be non-null because its getters are called unconditionally; the (int) cast
        // keeps only the low 32 bits of the current time stamp.
        MqttMessageBuilder b = new MqttMessageBuilder()
                .setData(data)
                .setLocalKey(localKey)
                .setProtocolVersion(pv)
                .setProtocol(protocol)
                .setTopicId(topicId)
                .setSequenceNumber(params.getSequenceNumber())
                .setTimeout(params.getTimeout())
                .setRetries(params.getSequenceNumber())
                .setMode((int) TimeStampManager.instance().getCurrentTimeStamp());

        // As with sendCommand, nothing is published and l is not called when PublishService is
        // missing.
        PublishService publishService = ServiceLocator.getService(PublishService.class);
        if (publishService != null) {
            publishService.getPublisher().publish(b, l);
        }

    }

}
