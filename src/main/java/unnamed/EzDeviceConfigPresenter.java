/*
 * Presenter for EZ-mode configuration with EZ tips, keeping the base Wi-Fi chooser flow. A step
 * asking for AP mode makes the view switch to another mode, and a page-close event makes the view
 * exit.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class EzDeviceConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent{

    public EzDeviceConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public ConfigMode getConfigType() {
        return ConfigMode.EZ;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigTipsA(context);
    }

    @Override
    public void onConfigTypeChanged(ConfigMode newType) {
        // Only AP, sent by step code 6, gets a reaction; EZ and QC requests do nothing here.
        if(newType == ConfigMode.AP){
            view.changeToOtherMode();
        }
    }
    
    @Override
    public void onEvent(PageCloseEventModel model) {
        view.exit();
    }
}
