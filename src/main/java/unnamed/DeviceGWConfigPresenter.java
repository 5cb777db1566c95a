/*
 * Presenter of the Zigbee gateway pairing page, fixed to GW mode with the EZ tips model.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

/**
 * Zigbee gateway pairing page: the gateway joins the network in EZ style, so it shows the EZ tips;
 * a switch to another mode leaves the page. Closing the page exits the view.
 */
public class DeviceGWConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    public DeviceGWConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public ConfigMode getConfigType() {
        return ConfigMode.GW;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigTipsA(context);
    }

    @Override
    public void onConfigTypeChanged(ConfigMode newType) {
        // Only a switch to a mode other than GW sends the user to another mode's page; choosing GW
        // again does nothing.
        if (newType != ConfigMode.GW) {
            view.changeToOtherMode();
        }
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.exit();
    }
}
