/*
 * Supplies the AP-mode variant of the device configuration presenter: it reports AP as its mode,
 * builds AP tip content as its status model, and reacts to mode-change events.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

public class ApConfigPresenter extends DeviceConfigPresenter implements DevConfigChangeFragmentEvent {

    public ApConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public ConfigMode getConfigType() {
        return ConfigMode.AP;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new ApConfigTips(context);
    }

    @Override
    public void onConfigTypeChanged(ConfigMode newType) {

        // Only a switch to EZ asks the view to change mode; any other value, including AP itself,
        // is ignored.
        if (newType == ConfigMode.EZ) {
            view.changeToOtherMode();
        }
    }
}
