/*
 * Wraps one Wi-Fi or QR pairing session with the home SDK and rebroadcasts its callbacks as
 * device-config status events. A Builder collects ssid, password, context and token, and the
 * chosen build method fixes the activator mode. startActivator or startQrCodeActivator then
 * creates and starts the SDK activator with this object as listener. Callbacks raise find, bind,
 * success or failure events through EventSender, successful devices gather in a list, and the
 * errors sent with code "1007" are kept for reading. stopConfig sets a flag that mutes later
 * callbacks and destroys the activator.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivator implements ITuyaSmartActivatorListener {

    private final Context context;
    protected final String ssid;
    protected final String password;
    private final String token;
    protected ITuyaActivator activator;
    protected ActivatorModelEnum activatorModel;
    /**
     * Filled only when a failure with code "1007" arrives and stays null otherwise, so
     * getConfigErrors callers must allow null.
     */
    protected List<ConfigErrorRespBean> configErrors;
    /**
     * Set by stopConfig and cleared only by startActivator; while true, every listener callback is
     * dropped.
     */
    protected boolean stopped;
    private List<DeviceBean> successDevices;



    /**
     * Private, so instances come only from the Builder's build methods, which set activatorModel
     * first; each instance starts with an empty success list.
     */
    private DeviceActivator(Builder bindDeviceBuilder) {
        this.ssid = bindDeviceBuilder.ssid;
        this.password = bindDeviceBuilder.password;
        this.activatorModel = bindDeviceBuilder.activatorModel;
        this.context = bindDeviceBuilder.context;
        this.token = bindDeviceBuilder.token;
        successDevices = new ArrayList<>();
    }

    public void startActivator() {
        stopped = false;
        // EZ mode gets the multi-device activator. AP and every other mode, including the QR mode
        // from buildQrActivator, get the single-device activator. Both use timeout value 120 and
        // report to this object.
        if (activatorModel.equals(ActivatorModelEnum.TY_EZ)) {
            L.d("BindDevice ggg", "EZ start");
            activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                    .setSsid(ssid)
                    .setContext(context)
                    .setPassword(password)
                    .setActivatorModel(activatorModel)
                    .setTimeOut(120)
                    .setToken(token)
                    .setListener(this)
            );
            L.d("BindDevice ggg", "ssid" + ssid
                    + "mode" + activatorModel.toString());
        } else {
            L.d("BindDevice ggg", "AP start");
            activator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                    .setSsid(ssid)
                    .setContext(context)
                    .setPassword(password)
                    .setActivatorModel(activatorModel)
                    .setTimeOut(120)
                    .setToken(token)
                    .setListener(this)
            );
        }
        activator.start();
    }

    public void startQrCodeActivator(String uuid) {
        // QR pairing binds into the currently selected home and needs only the scanned uuid, not
        // ssid, password or token. It leaves the stopped flag unchanged.
        long currentHomeId = FamilyManager.getInstance().getCurrentHomeId();
        activator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(new TuyaQRCodeActivatorBuilder()
                .setUuid(uuid)
                .setHomeId(currentHomeId)
                .setContext(context)
                .setTimeOut(120)
                .setListener(this)
        );
        activator.start();
    }

    private void handleConfigError(String code, String msg) {
        L.d("BindDevice ggg", "onConfigDevError " + code + " " + msg);
        // For code "1007" the message text is parsed as a JSON array of error beans before the
        // failure event goes out; other codes leave configErrors untouched.
        if ("1007".equals(code)) {
            configErrors = JSONArray.parseArray(msg, ConfigErrorRespBean.class);
        }
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.configFailure(activatorModel, code, msg));
    }

    public void stopConfig() {
        L.logInLocal("BindDevice ggg", "stopConfig ");
        // The flag is set before teardown so callbacks arriving meanwhile are ignored. Before any
        // start, activator is null and only the flag changes.
        stopped = true;
        if (activator != null) {
            activator.onDestroy();
        }
    }

    private void handleConfigSuccess(DeviceBean deviceBean) {
        L.logInLocal("BindDevice ggg", "onConfigDevSuccess " + deviceBean.getDevId());
        // Appended without checking for an existing devId, then announced as a success event with
        // the device id.
        successDevices.add(deviceBean);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.configSuccess(activatorModel, deviceBean.getDevId()));
    }

    private void handleBindSuccess(String devId) {
        L.logInLocal("BindDevice ggg", "onBindDevSuccess " + devId);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.bindSuccess(activatorModel, devId));
    }

    private void handleFindSuccess(String devId) {
        L.logInLocal("BindDevice ggg", "onFindDevSuccess " + devId);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.findSuccess(activatorModel, devId));
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (!stopped) {
            handleConfigError(errorCode, errorMsg);
        }
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        if (!stopped) {
            handleConfigSuccess(devResp);
        }
    }


    @Override
    public void onStep(String step, Object data) {
        if (!stopped) {
            // The step string picks the payload type. "device_bind_success" carries a DeviceBean
            // and "device_find" carries the device id as a String. Other steps are ignored, and a
            // payload of another type throws ClassCastException on the cast.
            switch (step) {
                case "device_bind_success":
                    handleBindSuccess(((DeviceBean) data).getDevId());
                    break;
                case "device_find":
                    handleFindSuccess((String) data);
                    break;
            }
        }
    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        return configErrors;
    }

    /**
     * Returns the live list rather than a copy, after logging it as JSON.
     */
    public List<DeviceBean> getSuccessDevices() {
        L.logInLocal("BindDevice ggg", "mSuccessDevList is: " + JSONObject.toJSONString(successDevices));
        return successDevices;
    }

    /**
     * Values are copied into the activator at build time. Setters left uncalled give null fields,
     * and each build method overwrites activatorModel before constructing.
     */
    public static class Builder {
        private String ssid;
        private String password;
        private Context context;
        private ActivatorModelEnum activatorModel;
        private String token;

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public DeviceActivator buildApActivator() {
            activatorModel = ActivatorModelEnum.TY_AP;
            return new DeviceActivator(this);
        }

        public DeviceActivator buildEzActivator() {
            activatorModel = ActivatorModelEnum.TY_EZ;
            return new DeviceActivator(this);
        }

        public DeviceActivator buildQrActivator() {
            activatorModel = ActivatorModelEnum.TY_QR;
            return new DeviceActivator(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }
    }
}
