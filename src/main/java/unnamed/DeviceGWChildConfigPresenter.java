/*
 * Presenter of the Zigbee sub-device pairing page. It fixes the mode to GW_CHILD with the EZ tips,
 * ignores mode switches, turns steps 2002 and 2003 into the success and failure pages, and passes
 * other steps to DeviceConfigPresenter. setDevId must be called before step 2002 arrives, because
 * the gateway id is copied into the success page's arguments at that point. A page-close event
 * exits the view.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWChildFailureFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

/**
 * Pairing of a Zigbee sub-device under the gateway whose id the page passes in.
 */
public class DeviceGWChildConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    private String devId;
    /**
     * This presenter's single success page is never cleared once set, so every later 2002 only
     * refreshes it.
     */
    private BindDeviceSuccessFragment success;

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

    /**
     * Empty, so a switch of pairing mode leaves this page as it is.
     */
    @Override
    public void onConfigTypeChanged(ConfigMode newType) {
    }

    /**
     * The steps of the sub-device binding (GatewaySubDevBindPresenter): 2002 (once per device) shows
     * the devices found under the gateway, on one page that a later device's 2002 refreshes; 2003 the
     * failure page; the other steps as on every pairing page.
     */
    @Override
    public void onEventMainThread(ConfigStepEvent event) {
        if (event.getType() == 2002) {
            if (success != null) {
                success.refresh();
                return;
            }
            Bundle args = new Bundle();
            args.putBoolean("is_zigbee", true);
            // devId is read here, when the first 2002 arrives, and if it is still null the page
            // gets no gateway id.
            args.putString("gateway_id", devId);
            success = new BindDeviceSuccessFragment();
            success.setArguments(args);
            view.addFragmentWithDefaultAnimation(success);
        } else if (event.getType() == 2003) {
            view.addFragmentWithDefaultAnimation(new BindDeviceGWChildFailureFragment());
        } else {
            super.onEventMainThread(event);
        }
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.exit();
    }
}
