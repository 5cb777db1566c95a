/*
 * Runs EZ pairing. startProgress starts the EZ session in BindDeviceManager with the ssid,
 * password and token held by the base presenter. The base class's callbacks then end in
 * onDeviceReady, onConfigFailed or onConfigStopped, and each of these posts a result code through
 * ConfigNavigator.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;

/**
 * Presenter for EZ-mode binding, the EZ counterpart of ApBindDevicePresenter: the session runs in
 * BindDeviceManager and its outcome becomes pairing steps (1 success, 2 failure, 5 stopped).
 */
public class EzBindDevicePresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {

    public EzBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    public void startProgress() {
        super.startProgress();
        BindDeviceManager.getInstance().startEZConfig(activity, ssid, password, token);
    }

    @Override
    protected void onDeviceReady(String devId) {
        super.onDeviceReady(devId);
        // This check runs after super.onDeviceReady, and a result is posted only while
        // configuredDevIds holds at most one id, so the second and later devices post nothing.
        if (configuredDevIds.size() > 1) {
            return; // the success page is already on its way; it lists the session's devices
        }
        // The success page follows a moment later, so the user sees the device come up.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigNavigator.postConfigResult(1);
            }
        }, 1500);
    }

    @Override
    protected void onConfigFailed(String errorCode, String errorMsg) {
        L.d("EzBindDevicePresenter", "onConfigFailure: " + errorCode + " " + errorMsg);
        // Example: a session that paired one device and then failed posts 1, not 2.
        BindDeviceManager.getInstance().stopConfig();
        // Devices that came up before the failure (a session may pair several) still count.
        if (configuredDevIds.isEmpty()) {
            ConfigNavigator.postConfigResult(2);
        } else {
            ConfigNavigator.postConfigResult(1);
        }
    }

    @Override
    public int getConfigMode() {
        return ConfigMode.EZ.getType();
    }

    @Override
    protected void onConfigStopped() {
        ConfigNavigator.postConfigResult(5);
    }
}
