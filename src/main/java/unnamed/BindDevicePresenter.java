/*
 * Drives the progress screen of a device pairing flow. The constructor registers on the SDK event
 * bus and reads the Wi-Fi and token arguments, then config status events are routed to handlers
 * that update the view. The view's tips and success screen are shown only while configuredDevIds
 * is empty, that is, until the first device reports ready. Stopping goes through a confirm dialog:
 * requestStopConfig sends a tip request, and a confirmed response with the same id stops config.
 * onDestroy must run to leave the bus.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipResponseEvent;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BindDevicePresenter extends BasePresenter implements DeviceConfigStatusEvent, MessageTipResponseEvent {

    protected final IBindDeviceView deviceView;
    protected final Activity activity;
    protected List<String> configuredDevIds;
    protected String ssid;
    protected String password;
    protected String token;
    protected String uuid;

    /**
     * Set true only after a confirmed stop, reset by startProgress, and checked so a second stop
     * dialog is not shown.
     */
    private boolean configStopped;


    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        this.deviceView = view;
        this.activity = activity;
        TuyaSdk.getEventBus().register(this);
        this.configuredDevIds = new ArrayList<>();
        // getArguments() is dereferenced directly, so the fragment must carry an arguments bundle
        // or this throws a NullPointerException.
        loadArguments(fragment);
    }

    private void loadArguments(Fragment fragment) {
        ssid = fragment.getArguments().getString("INTENT_CONFIG_DEV_SSID");
        password = fragment.getArguments().getString("INTENT_CONFIG_DEV_PASSWORD");
        token = fragment.getArguments().getString("INTENT_CONFIG_DEV_TOKEN");
        uuid = fragment.getArguments().getString("INTENT_CONFIG_DEV_UUID");
        L.d("BindDevicePresenter ggg", "ssid: " + ssid + "token: " + token);
    }

    public void startProgress() {
        configStopped = false;
        deviceView.showProgressAnimation();
    }

    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel event) {
        int status = event.getStatus();
        // Status 2 is failure, 4 found, 3 bound and 1 ready; any other status is ignored.
        switch (status) {
            case 2:
                onConfigFailed(event.getErrorCode(), event.getError());
                break;
            case 4:
                onDeviceFound(event.getDevId());
                break;
            case 3:
                onBindSuccess(event.getDevId());
                break;
            case 1:
                onDeviceReady(event.getDevId());
                break;
        }
    }

    protected abstract void onConfigFailed(String errorCode, String error);

    protected void onDeviceFound(String devId) {
        if (configuredDevIds.isEmpty()) {
            deviceView.showDeviceFindTip(devId);
        }
    }

    protected void onBindSuccess(String devId) {
        // Remember the encrypted Wi-Fi password for this SSID
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, AesUtils.encrypt(password, WifiChoosePresenter.WIFI_PASSWD_KEY));
        // The list only grows in onDeviceReady, so this tip appears for every bind until the first
        // device becomes ready.
        if (configuredDevIds.isEmpty()) {
            deviceView.showBindDeviceSuccessTip();
        }
    }

    protected void onDeviceReady(String devId) {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no cached DeviceBean the UI download is skipped, but the device is still recorded
        // as configured below.
        if (null != dev)
            TuyaUIDownloadManager.getInstance()
                    .startDownloader(dev.getUi(), dev.getUiType(), dev.getUiPhase(), dev.getDevId(), -1L, 3);

        if (configuredDevIds.isEmpty()) {
            deviceView.showSuccessView();
        }

        // The add comes after the empty check so the first ready device still gets the success
        // view. Duplicate ids are not filtered.
        configuredDevIds.add(devId);
    }

    public abstract int getConfigMode();

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    protected abstract void onConfigStopped();

    public void requestStopConfig() {
        // Once a confirmed stop has happened, no new stop dialog is sent.
        if (configStopped) {
            return;
        }
        MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(getConfigMode());
        // This id must match the one tested in the response handler, or the answer is ignored.
        eventModel.setId("request_stop_config");
        eventModel.setTip(activity.getString(R.string.ty_add_stop));
        eventModel.setCancelBtTxt(activity.getString(R.string.cancel));
        eventModel.setConfirmBtTxt(activity.getString(R.string.ty_confirm));
        EventSender.sendMessageTipRequest(eventModel);
    }

    @Override
    public void onEventMainThread(MessageTipResponseEventModel event) {
        // Responses with other ids are ignored; a cancelled dialog leaves config running and the
        // flag unchanged.
        if (event.getId().equals("request_stop_config")) {
            if (event.isResConfirmed()) {
                L.logInLocal("BindDevicePresenter ggg", "onEventMainThread stopConfig");
                BindDeviceManager.getInstance().stopConfig();
                onConfigStopped();
                // The flag is set after onConfigStopped runs, so during that call isConfigStopped
                // still returns false.
                configStopped = true;
            }
        }
    }

    public boolean isConfigStopped() {
        return configStopped;
    }
}
