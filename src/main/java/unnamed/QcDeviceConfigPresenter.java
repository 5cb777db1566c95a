/*
 * Presenter for QC-mode configuration with QR tips and the base Wi-Fi chooser flow; it has no
 * page-close handler.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

public class QcDeviceConfigPresenter extends DeviceConfigPresenter{
    public QcDeviceConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public ConfigMode getConfigType() {
        return ConfigMode.QC;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new QrConfigTips(context);
    }

    @Override
    public void onConfigTypeChanged(ConfigMode newType) {
        // Reacts only to QC, which step code 15 sends after the flow is cancelled.
        if(newType == ConfigMode.QC){
            view.changeToOtherMode();
        }
    }
    
    
}
