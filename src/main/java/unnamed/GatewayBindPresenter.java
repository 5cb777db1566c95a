/*
 * Pairs a gateway with the Tuya gateway activator, using the device id and bind token from the
 * hosting fragment's arguments. startProgress clears the bound-device cache and starts the
 * activator. Its listener sends errors to onConfigFailed and the error cache, and sends a
 * successful activation to the bound-device cache and onDeviceReady. Results reach the config
 * screen as ConfigNavigator states: 30001 with the gateway bundle after 2.5 seconds, 30002 on
 * failure, and 30003 when the user confirms a stop. The activator field is set only once
 * startProgress has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

public class GatewayBindPresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {

    private String gatewayDevId;
    /**
     * Built on activation success and read by the delayed 30001 state; it stays null until a
     * gateway activates.
     */
    private Bundle gatewayBundle;
    private String bindToken;
    private Context appContext;
    private final String logTag = "GatewayDevBindPresenter";
    private ITuyaActivator activator;

    /**
     * Expects the fragment to carry arguments with "devid" and "token"; the application context
     * taken here is the one handed to the activator builder.
     */
    public GatewayBindPresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
        Bundle args = fragment.getArguments();
        gatewayDevId = args.getString("devid");
        bindToken = args.getString("token");
        L.d(logTag, "----mDevid=" + gatewayDevId);
        appContext = activity.getApplicationContext();
    }


    @Override
    public void startProgress() {
        super.startProgress();
        // a new session: the success page lists the gateways bound in this one
        DeviceCacheManager.getInstance().clearBoundDevices();
        TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                .setContext(appContext)
                .setToken(bindToken)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.d(logTag, "errorCode: " + errorCode + " errorMsg: " + errorMsg);
                        // onConfigFailed stops the activator and sends state 30002; only after
                        // that is the message parsed into the shared error cache.
                        onConfigFailed(errorCode, errorMsg);
                        DeviceCacheManager.getInstance().parseConfigErrors(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        L.d(logTag, "deviceBean: " + deviceBean.getDevId());
                        if (LoadingDialogUtil.isShowing()) {
                            LoadingDialogUtil.dismiss();
                        }
                        // Replaces the id taken from the fragment arguments with the id the SDK
                        // reports for the activated gateway.
                        gatewayDevId = deviceBean.getDevId();
                        DeviceCacheManager.getInstance().addBoundDevice(deviceBean);
                        Bundle deviceBundle = new Bundle();
                        deviceBundle.putBoolean("is_gateway", true);
                        deviceBundle.putBoolean("is_zigbee", true);
                        deviceBundle.putString("gateway_id", deviceBean.getDevId());
                        gatewayBundle = deviceBundle;
                        // Going through onDeviceReady triggers the found and bound notifications
                        // as well as the delayed success state.
                        onDeviceReady(deviceBean.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        L.e(logTag, "s=" + step);
                    }
                });
        activator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
        activator.start();
    }

    @Override
    protected void onConfigFailed(String errorType, String errorMsg) {
        // Reached from the activator's own onError, so the activator already exists at this point.
        activator.stop();
        ConfigNavigator.sendState(30002);
    }

    @Override
    public int getConfigMode() {
        return ConfigMode.GW.getValue();
    }

    @Override
    protected void onConfigStopped() {
        ConfigNavigator.sendState(30003);
    }

    @Override
    public void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    public void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    public void onDeviceReady(final String devId) {
        // Reports the device as found and then as bound before the base class's ready handling,
        // then sends state 30001 with gatewayBundle after 2500 ms; ZigbeeConfigPresenter turns
        // that state into the gateway success page.
        onDeviceFound(devId);
        onBindSuccess(devId);
        super.onDeviceReady(devId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigNavigator.sendState(30001, gatewayBundle);
            }
        }, 2500);

    }

    @Override
    public void onDestroy() {
        if (activator != null) {
            // Releases the SDK activator; the null check covers a presenter destroyed before
            // startProgress ran.
            activator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(MessageTipResponseEventModel event) {
        // Reacts only to a confirmed "request_stop_config" tip. The activator is stopped before
        // state 30003 is sent, and that state clears the config fragments.
        if (event.getId().equals("request_stop_config") && event.isResConfirmed()) {
            if (activator != null) {
                activator.stop();
            }
            onConfigStopped();
        }
    }
}
