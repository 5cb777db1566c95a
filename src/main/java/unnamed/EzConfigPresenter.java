/*
 * Supplies the EZ-mode variant of the device configuration presenter; its only way to change mode
 * is to restart through the bleConfig route.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class EzConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    public EzConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void restartConfig() {
        UrlRouter.execute(UrlRouter.builder(context, "bleConfig").withFlags(912));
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
    }

    @Override
    public void changeConfigType(ConfigMode type) {
        restartConfig();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        view.exit();
    }
}
