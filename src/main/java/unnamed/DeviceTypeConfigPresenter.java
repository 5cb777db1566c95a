/*
 * Runs the gateway-binding part of a device-type screen. queryGatewayList loads gateways,
 * requestToken remembers a device id and asks the model for an activator token, and handler
 * messages turn each reply into a list, a toast or a bind page. Once a token has arrived, step
 * events replace the bind page with a success or failure page or clear it. Other methods open
 * related screens: all device types, Zigbee types, the smart gateway and the "bleScan" route.
 * Message tips are shown only for gateway mode and while the view reports the activity as visible.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.DeviceTypeZigbeeActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.event.ZigbeeGatewayJumpEvent;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GatewayBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.INewDeviceTypeView;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.ActivityUtils;

public class DeviceTypeConfigPresenter extends BaseDeviceTypePresenter implements DevConfigChangeFragmentEvent,ZigbeeGatewayJumpEvent,MessageTipRequestEvent {
    /**
     * Set by requestToken and sent with the token to the bind page when code 105 arrives.
     */
    private String devId;
    /**
     * Null until the first token arrives; nothing here resets it, so after one binding every later
     * step event is handled.
     */
    private String token;
    private ITuyaActivator activator;
    private   INewDeviceTypeView view;
    private Context context;
    private IDeviceTypeModel model;
    private final String tag = "DeviceTypeConfigChoosePresenter";
    private BindDeviceSuccessFragment successFragment;

    public DeviceTypeConfigPresenter(Context context, INewDeviceTypeView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        model = new DeviceTypeModel(context, mHandler);
        // One success fragment is made up front; every success event replaces it with a new one
        // carrying that event's arguments.
        successFragment = new BindDeviceSuccessFragment();
    }

    public void queryGatewayList() {
        model.searchGateway();
    }

    public void requestToken(String devid) {
        devId = devid;
        model.requestActivatorToken();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every code, handled or not, is then passed to the base presenter, whose return value is
        // returned.
        switch (msg.what) {
            // gateway list loaded
            case 103:
                view.showGateway(true);
                view.updateGatewayList(model.getGatewayList());
                break;
            case 104: {
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                // A failed gateway search hides the gateway section.
                view.showGateway(false);
                break;
            }
            // token received, start binding to the gateway
            case 105:
                token = model.getActivatorToken();
                showGatewayBindFragment(devId, token);
                break;
            case 106: {
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public static void openSmartGateway(Context context, String devid) {
        Intent intent = new Intent(context, SmartGatewayActivity.class);
        intent.putExtra("devid", devid);
        context.startActivity(intent);
    }

    public void stopActivator() {
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onDestroy() {
        stopActivator();
        super.onDestroy();
    }

    /**
     * Puts the device id and token under "devid" and "token"; a null argument is passed through as
     * null.
     */
    public void showGatewayBindFragment(String mDevId, String token) {
        GatewayBindDeviceFragment fragment = new GatewayBindDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devid", mDevId);
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        view.showFragment(fragment);
        view.showBackgroundView();
        view.showBgViewWithoutAnimation();
    }

    private void showSuccessFragment(Bundle bundle) {
        // Setting arguments on a fragment that is already added throws in the Android fragment
        // API, so a new fragment is made for each success.
        successFragment = new BindDeviceSuccessFragment();
        successFragment.setArguments(bundle);
        view.showFragment(successFragment);
    }

    /**
     * Unlike the success page, the failure page gets no arguments.
     */
    private void showGatewayFailure() {
        BindDeviceGWFailureFragment bindDeviceGWFailureFragment = new BindDeviceGWFailureFragment();
        view.showFragment(bindDeviceGWFailureFragment);
    }

    @Override
    public void onEvent(ZigbeeGatewayJumpEventModel model) {
        // Opens the gateway screen with the event's device id, then clears the fragments and
        // finishes this activity.
        openSmartGateway(context, model.getDevId());
        view.clearFragments();
        view.finishActivity();
    }

    /**
     * Casts context to Activity, as openZigbeeDeviceType does, so this presenter must be built
     * with one.
     */
    public void openDeviceAllType(){
        Intent intent = new Intent(context, DeviceAllTypeActivity.class);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }
    /**
     * Opens the same route that BleScanConfigPresenter.restartConfig opens.
     */
    public void startBleScan() {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "bleScan"));
    }
    public void openZigbeeDeviceType(){
        
        Intent intent = new Intent(context, DeviceTypeZigbeeActivity.class);

        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }
    



    @Override
    public void onEventMainThread(final ConfigStepEvent event) {
        // Only the steps of a gateway binding this page started (requestToken); the Zigbee gateway
        // pages opened from it run their own.
        if (token == null) {
            return;
        }
        // 30001 shows a new success page with the event's bundle, 30002 the gateway failure page,
        // and 30003 clears the pages and hides the background; other codes are ignored.
        switch (event.getType()){
            case 30001:{
                showSuccessFragment(event.getBundle());
                break;
            }
            case 30002:{
                showGatewayFailure();
                break;
            }
            case 30003:{
                view.clearFragments();
                view.hideBackgroundView();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.finishActivity();
    }
    

    
    /**
     * Same reply as DeviceConfigPresenter.respondMessageTip: hide the tip, then echo its id and
     * origin with the user's choice.
     */
    public void respondMessageTip(MessageTipRequestEventModel eventModel, boolean isConfirm) {
        view.hideMessageTip();
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirm);
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        if (event.getFrom() == ConfigMode.GW.getValue() && view.getActivityState()) {//判断是否处于可见状态
            view.showMessageTip(event);
        }
    }

    public void cancelConfig(){
        view.cancelConfigFlow();
    }

}
