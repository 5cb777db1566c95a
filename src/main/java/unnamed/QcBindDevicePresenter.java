/*
 * Hooks into the parent's binding flow: the EZ session starts after the parent's progress start,
 * and the ready, failed and stopped hooks become results posted through ConfigNavigator.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;

/**
 * Presenter for QC-mode binding: the device read the Wi-Fi credentials and the token from the QR
 * code the phone shows, so the session only waits for the cloud to list a device for the token
 * (BindDeviceManager's EZ session does that waiting). Results: 13 success, 14 failure, 15 stopped.
 */
public class QcBindDevicePresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {

    public QcBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    public void startProgress() {
        super.startProgress();
        // ssid, password and token are inherited fields.
        BindDeviceManager.getInstance().startEZConfig(activity, ssid, password, token);
    }

    @Override
    protected void onDeviceReady(String devId) {
        super.onDeviceReady(devId);
        // The success result is posted 1500 ms after the parent has handled the ready device.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigNavigator.postConfigResult(13);
            }
        }, 1500);
    }

    @Override
    protected void onConfigFailed(String errorCode, String errorMsg) {
        // The session is stopped before the result is posted.
        BindDeviceManager.getInstance().stopConfig();
        // A failure after at least one configured device still counts as success (13).
        ConfigNavigator.postConfigResult(configuredDevIds.isEmpty() ? 14 : 13);
    }

    @Override
    public int getConfigMode() {
        return ConfigMode.QC.getType();
    }

    @Override
    protected void onConfigStopped() {
        ConfigNavigator.postConfigResult(15);
    }
}
