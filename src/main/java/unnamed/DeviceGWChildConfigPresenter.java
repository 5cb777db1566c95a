package unnamed;

import android.content.Context;

import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

/**
 * Pairing of a Zigbee sub-device under the gateway whose id the page passes in.
 */
public class DeviceGWChildConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    private String devId;

    public DeviceGWChildConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public ConfigMode getConfigType() {
        return ConfigMode.GW_CHILD;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigTipsA(context);
    }

    @Override
    public void onConfigTypeChanged(ConfigMode newType) {
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.exit();
    }
}
