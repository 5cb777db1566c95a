/*
 * Presenter that opens the QR-code bind page as soon as it is built, using the UUID from the
 * launching intent; it has no mode and no status model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

public class QrCodeConfigPresenter extends DeviceConfigPresenter{
    public QrCodeConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
        // Runs after the base constructor, so view and context are already set.
        startQrCodeBind();
    }

    @Override
    public ConfigMode getConfigType() {
        return null;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return null;
    }

    @Override
    public void onConfigTypeChanged(ConfigMode newType) {

    }
}
