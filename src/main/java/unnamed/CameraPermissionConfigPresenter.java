/*
 * Presenter whose restart opens the camera-permission scan activity through the view instead of
 * the Wi-Fi chooser, with EZ tips and EZ tip filtering. Mode changes that come from events still
 * go through the base class's changeConfigType and show the chooser, and a page-close event makes
 * the view exit.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.scan.ScanForCameraPermissionActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class CameraPermissionConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent{
    public CameraPermissionConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }
    @Override
    public void restartConfig() {
        Intent intent = new Intent(context, ScanForCameraPermissionActivity.class);
        
        view.startActivityForResult(intent, 0, 0, false);
    }
    @Override
    public ConfigMode getConfigType() {
        return ConfigMode.EZ;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigTipsA(context);
    }

    /**
     * Left empty, so step events that cancel the flow for a mode only cancel it here.
     */
    @Override
    public void onConfigTypeChanged(ConfigMode newType) {
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.exit();
    }
    
    
}
