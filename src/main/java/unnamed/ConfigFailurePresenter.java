/*
 * Runs a device-binding flow in which startProgress first calls the base class's progress step and
 * then starts configuration for the uuid held by the base presenter. On a failure it stops
 * configuration, sends status 17 through ConfigNavigator and shows the error message in a confirm
 * dialog whose button finishes the activity. When the base class reports a ready device, status 16
 * is sent 2.5 seconds later on the shared handler.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.DeviceConfigStatusEvent;

public class ConfigFailurePresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {
    @Override
    public void startProgress() {
        super.startProgress();
        BindDeviceManager.getInstance().startConfigByUuid(activity, uuid);
    }

    public ConfigFailurePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    protected void onConfigStopped() {

    }

    @Override
    protected void onConfigFailed(String errorCode, String errorMsg) {
        // Configuration is stopped before the status is sent and the dialog is shown, so no
        // further configuration callbacks race the dialog.
        BindDeviceManager.getInstance().stopConfig();
        ConfigNavigator.sendStatus(17);
        DialogUtil.showConfirmDialog(activity, errorMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
    }

    @Override
    public int getConfigMode() {
        return 0;
    }

    @Override
    protected void onDeviceReady(String devId) {
        super.onDeviceReady(devId);
        // Posting on mHandler delays status 16 by 2500 ms, and it runs after the base class's own
        // onDeviceReady has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigNavigator.sendStatus(16);
            }
        }, 2500);
    }
}
