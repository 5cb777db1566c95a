/*
 * Drives the AP-mode pairing screen. Starting progress launches AP configuration through the
 * shared BindDeviceManager, using the inherited ssid, password and token. The base presenter's
 * callbacks become numeric results posted to ConfigNavigator. Device-ready and error code "1007"
 * are reported 2500 ms later on the inherited handler. Any other error stops configuration and
 * reports result 4 at once, and a stop reports result 6.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;

public class ApBindDevicePresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {

    public ApBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    public void startProgress() {
        super.startProgress();
        // The base progress setup runs first, then AP configuration starts with whatever the
        // inherited ssid, password and token hold at that moment.
        BindDeviceManager.getInstance().startAPConfig(activity, ssid, password, token);
    }

    @Override
    protected void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        super.onBindSuccess(devId);

    }

    @Override
    protected void onDeviceReady(String devId) {
        super.onDeviceReady(devId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigNavigator.postConfigResult(3);
            }
        }, 2500);
    }

    @Override
    protected void onConfigFailed(String errorCode, String errorMsg) {

        L.d("BindDevicePresenter ggg", "onConfigFailure: " + errorMsg);

        String ERR_CODE_WIFI_URANGE = "1007";
        // Only code "1007" leaves configuration running and reports result 1 after the delay;
        // every other code stops configuration before result 4 is posted.
        if (ERR_CODE_WIFI_URANGE.equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigNavigator.postConfigResult(1);
                }
            }, 2500);
        } else {
            BindDeviceManager.getInstance().stopConfig();
            ConfigNavigator.postConfigResult(4);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getConfigMode() {
        return ConfigMode.AP.getType();
    }

    @Override
    protected void onConfigStopped() {
        ConfigNavigator.postConfigResult(6);
    }
}
