/*
 * Pairs sub-devices through an already bound gateway, whose id comes from the fragment's "devid"
 * argument, using the Tuya sub-device activator. startProgress resets the stop flag, clears the
 * found-device cache and starts the activator. Step callbacks feed the found and bound
 * notifications, each activated device goes to onDeviceReady and the found-device cache, and
 * errors go to onConfigFailed and the error cache. Results are reported as ConfigNavigator states:
 * 2002 per ready device after 2.5 seconds, 2003 on failure, and 2001 on a confirmed user stop,
 * which also sets the flag that isConfigStopped returns.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

public class GatewaySubDevBindPresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {

    private ITuyaActivator activator;
    private final String logTag = "GatewayChildDevBindPresenter";
    /**
     * Set by a confirmed stop request and cleared on each startProgress; read through
     * isConfigStopped.
     */
    private boolean stopped = false;
    /**
     * Holds the gateway's id, which the activator targets; it is not a sub-device id.
     */
    private String devId;

    public GatewaySubDevBindPresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
        Bundle args = fragment.getArguments();
        devId = args.getString("devid");
        L.d(logTag, "----mDevid="+devId);
    }

    @Override
    public void startProgress() {
        super.startProgress();
        stopped = false;
        // a new session: the success page lists the sub-devices found in this one
        DeviceCacheManager.getInstance().clearFoundDevices();
        // The builder also passes a timeout of 120 to the SDK for the sub-device search.
        TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                //set gateway devId
                .setDevId(devId)
                .setTimeOut(120)
                .setListener(new ITuyaSmartActivatorListener() {

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.d(logTag,"s====="+errorCode + "---s1="+errorMsg);
                        onConfigFailed(errorCode,errorMsg);
                        DeviceCacheManager.getInstance().parseConfigErrors(errorCode,errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        L.d(logTag, "DeviceFound success devid="+devResp.getDevId());
                        // onDeviceReady runs before the device is cached, so the found-device
                        // cache lags the ready notification; addFoundDevice drops a device whose
                        // id or name is already listed.
                        onDeviceReady(devResp.getDevId());
                        DeviceCacheManager.getInstance().addFoundDevice(devResp);

                    }

                    @Override
                    public void onStep(String step, Object o) {
                        // The step name decides the payload type: "device_find" carries a device
                        // id string and "device_bind_success" carries a DeviceBean. Any other step
                        // is ignored.
                        switch (step) {
                            case "device_find":
                                onDeviceFound((String) o);
                                break;
                            case "device_bind_success":
                                onBindSuccess(((DeviceBean) o).getDevId());
                                break;
                            default:
                                break;
                        }
                    }

                });
        activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
        activator.start();
    }

    @Override
    public void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    public void onBindSuccess(String devId) {
        // Replaces the base behaviour: it shows the success tip only while the inherited
        // configuredDevIds is empty, and it never calls the base class's onBindSuccess.
        if (configuredDevIds.isEmpty()) {
            deviceView.showBindDeviceSuccessTip();
        }

    }

    @Override
    public void onDeviceReady(final String devId) {
        onDeviceFound(devId);
        onBindSuccess(devId);
        super.onDeviceReady(devId);
        // Each ready sub-device schedules its own state 2002 after 2500 ms, so three devices
        // produce three 2002 states.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigNavigator.sendState(2002);
            }
        }, 2500);

    }

    @Override
    public void onConfigFailed(String errorType, String errorMsg) {
        // The null check lets a failure be reported even if no activator was created.
        if (activator != null) {
            activator.stop();
        }
        ConfigNavigator.sendState(2003);
    }

    @Override
    public void onDestroy() {
        if (activator != null) {
            activator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int getConfigMode() {
        return ConfigMode.GW_CHILD.getValue();
    }

    @Override
    protected void onConfigStopped() {
        ConfigNavigator.sendState(2001);
    }

    @Override
    public void onEventMainThread(MessageTipResponseEventModel event) {
        // A confirmed stop sends state 2001 first, then sets the flag, then stops the activator.
        if (event.getId().equals("request_stop_config") && event.isResConfirmed()) {
            onConfigStopped();
            stopped = true;
            if (null != activator) {
                activator.stop();
            }
        }
    }

    @Override
    public boolean isConfigStopped() {
        return stopped;
    }
}
