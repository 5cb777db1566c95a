/*
 * Pairs a new gateway in two phases. startProgress asks DeviceTypeModel for an activator token;
 * when the model reports message 105 on the shared handler, the token is read back and the Tuya
 * gateway activator is started with it, while message 106 shows the token error as a toast. On
 * activation the gateway is added to the bound-device cache and a bundle marking it as a zigbee
 * gateway is built. onDeviceReady then sends ConfigNavigator state 40001 with that bundle after
 * 2.5 seconds, and errors stop the activator and send 40002. Unlike GatewayBindPresenter, it
 * neither clears the bound-device cache nor parses errors into the cache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;

public class NewGatewayBindPresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {

    private Context appContext;
    private String bindToken;
    /**
     * Given mHandler, so token results arrive in handleMessage as codes 105 and 106.
     */
    private IDeviceTypeModel tokenModel;
    private ITuyaActivator activator;
    private final String logTag = "GatewayNewDevBindPresenter";
    private Bundle gatewayBundle;
    private boolean pending = false;
    private boolean bindComplete = false;

    public NewGatewayBindPresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
        appContext = activity.getApplicationContext();
        tokenModel = new DeviceTypeModel(appContext, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //get bind token
            case 105: {
                // The token is read from the model itself; the message object is not used in this
                // case.
                bindToken = tokenModel.getActivatorToken();
                startActivator(bindToken);
                break;
            }

            //get bind token failed
            case 106: {
                // On failure the message object carries a Result whose error text is shown.
                Result result = (Result)msg.obj;
                deviceView.showToast(result.getError());
                break;
            }
            default:
                break;
        }

        // Both codes are handled here and then still passed on to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void startProgress() {
        super.startProgress();
        // The activator is not started here; it starts only after the token arrives as message
        // 105, so a token failure leaves no activator.
        tokenModel.requestActivatorToken();
    }

    private void startActivator(String token) {
        TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                .setContext(appContext)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.d(logTag, "errorCode: " + errorCode + " errorMsg: " + errorMsg);
                        onConfigFailed(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        L.d(logTag, "deviceBean: " + deviceBean.getDevId());
                        if (LoadingDialogUtil.isShowing()) {
                            LoadingDialogUtil.dismiss();
                        }
                        DeviceCacheManager.getInstance().addBoundDevice(deviceBean);
                        Bundle deviceBundle = new Bundle();
                        deviceBundle.putBoolean("is_gateway", true);
                        deviceBundle.putBoolean("is_zigbee", true);
                        deviceBundle.putString("gateway_id", deviceBean.getDevId());
                        gatewayBundle = deviceBundle;
                        onDeviceReady(deviceBean.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        L.e(logTag, "s=" + step);
                    }
                });
        activator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
        activator.start();
        bindComplete = false;
    }

    @Override
    protected void onConfigFailed(String errorType, String errorMsg) {
        // The null check covers a failure reported before any activator exists.
        if (activator != null) {
            activator.stop();
        }
        ConfigNavigator.sendState(40002);
    }

    @Override
    public int getConfigMode() {
        return ConfigMode.GW.getValue();
    }

    @Override
    protected void onConfigStopped() {
        // Sends the same stop state, 30003, as GatewayBindPresenter.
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
        // Unlike the other gateway presenters, this does not call onDeviceFound first. It reports
        // the bind, lets the base class handle readiness, then sends 40001 with gatewayBundle
        // after 2500 ms.
        bindComplete = true;
        onBindSuccess(devId);
        super.onDeviceReady(devId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigNavigator.sendState(40001, gatewayBundle);
            }
        }, 2500);

    }

    @Override
    public void onDestroy() {
        if (activator != null) {
            activator.onDestroy();
        }
        super.onDestroy();
    }
}
