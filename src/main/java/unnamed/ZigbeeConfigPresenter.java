/*
 * Drives the fragments of the zigbee gateway configuration screen. It registers with the SDK event
 * bus on construction and unregisters in onDestroy. showGatewayBindFragment opens the gateway bind
 * fragment with the device id and token in the "devid" and "token" arguments, the keys
 * GatewayBindPresenter reads. Step events then switch the page: 30001 shows the gateway success
 * fragment with the device bundle, 30002 shows the failure fragment, and 30003 clears the
 * fragments and hides the background.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GatewayBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IBaseConfigView;
import com.tuya.smart.tuyaconfig.base.view.IZigbeeConfigView;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

public class ZigbeeConfigPresenter extends BaseConfigPresenter implements DevConfigChangeFragmentEvent {

    private IZigbeeConfigView view;

    public ZigbeeConfigPresenter(Context context, IBaseConfigView iBaseConfigView) {
        super(context, iBaseConfigView);
        // The cast requires the view passed in to implement IZigbeeConfigView.
        this.view = (IZigbeeConfigView)iBaseConfigView;
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void showGatewayBindFragment(String devId, String token) {

        GatewayBindDeviceFragment gatewayBindDeviceFragment = new GatewayBindDeviceFragment();
        Bundle args = new Bundle();
        args.putString("devid", devId);
        args.putString("token", token);
        gatewayBindDeviceFragment.setArguments(args);
        view.showFragment(gatewayBindDeviceFragment);
        view.showBackgroundView();
        view.showBgViewWithoutAnimation();
    }

    @Override
    public void onConfigCancelled() {

    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel eventModel) {
        // Only message tips from gateway-mode configuration are shown; tips from other modes are
        // ignored.
        if (eventModel.getFrom() == ConfigMode.GW.getValue()) {
            view.showMessageTip(eventModel);
        }
    }

    @Override
    public void onEventMainThread(ConfigStepEvent event) {
        // Any other code, such as 40001 or 40002, falls to default and changes nothing.
        switch (event.getCode()) {
            case 30001:
                showBindSuccess(event.getData());
                break;
            case 30002:
                showBindFailure();
                break;
            case 30003:
                view.clearFragments();
                view.hideBackgroundView();
                break;
            default:
                break;
        }
    }

    private void showBindSuccess(Bundle deviceBundle) {
        BindDeviceSuccessFragment bindDeviceSuccessFragment = new BindDeviceGWSuccessFragment();
        // The bundle built on activation, with the gateway flags and "gateway_id", becomes the
        // success fragment's arguments.
        bindDeviceSuccessFragment.setArguments(deviceBundle);
        view.showFragment(bindDeviceSuccessFragment);
    }

    private void showBindFailure() {
        BindDeviceGWFailureFragment bindDeviceGWFailureFragment = new BindDeviceGWFailureFragment();
        view.showFragment(bindDeviceGWFailureFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
