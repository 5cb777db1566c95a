/*
 * Presenter for a configuration screen whose restart opens the "bleScan" route instead of the
 * Wi-Fi chooser, while its tips and tip filtering come from EZ mode. A page-close event makes the
 * view exit.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class BleScanConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent{
    public BleScanConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void restartConfig() {
        
        UrlRouter.execute(UrlRouter.makeBuilder(context, "bleScan"));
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

    /**
     * The requested mode is ignored and the route is reopened, so the stored mode stays EZ and no
     * fragments are cleared.
     */
    @Override
    public void changeConfigType(ConfigMode type) {
        //不用显示背景图
        restartConfig();
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.exit();
    }
}
