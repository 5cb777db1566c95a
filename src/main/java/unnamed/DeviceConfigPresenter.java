/*
 * Drives a device-configuration screen as a stack of fragments, choosing pages from step events on
 * the Tuya event bus and from message-tip requests. The constructor asks the subclass for its mode
 * and status model, then registers on the bus; onDestroy unregisters and tears down the helpers. A
 * session starts in changeConfigType, which stores the mode, clears the pages and shows the Wi-Fi
 * chooser. Step events then push bind, success, failure or tip pages, remapping the chooser's
 * extra_key_* bundle keys to the INTENT_CONFIG_DEV_* keys the bind pages read. Subclasses supply
 * the mode, the tips model and what happens when a step asks to leave a mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.event.WifiChoosePageEvent;
import com.tuya.smart.tuyaconfig.base.fragment.APBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.ApWifiTipFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceAPFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceEZFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceQCFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QCBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QRCodeBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QRCodeConfigFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

public abstract class DeviceConfigPresenter extends BasePresenter implements DevConfigChangeFragmentEvent, WifiChoosePageEvent, MessageTipRequestEvent{
    /**
     * Built on the presenter's handler and released in onDestroy.
     */
    private final ConfigHelper configHelper;
    protected final IDeviceConfigView view;
    /**
     * Mode whose value message tips must match; set from getConfigType at construction and
     * replaced by each changeConfigType.
     */
    private ConfigMode configType;
    /**
     * Null until the first success of a session; set back to null whenever the page stack is
     * cleared.
     */
    private BindDeviceSuccessFragment successFragment;
    /**
     * Supplies tip texts, image and help URLs; may be null, which only refreshTips checks.
     */
    protected IDeviceStatusModel statusModel;
    protected Context context;
    public DeviceConfigPresenter(Context context, IDeviceConfigView view) {
        this.context = context;
        this.view = view;
        configHelper = new ConfigHelper(context, mHandler);
        statusModel = createStatusModel(context);
        // Paired with the unregister in onDestroy; from here on the bus delivers the onEvent and
        // onEventMainThread callbacks below.
        TuyaSdk.getEventBus().register(this);
        configType = getConfigType();
    }
  
    
    /**
     * Does nothing when there is no model or no tip, so button texts and the image are only set
     * together with a tip. The bottom tip is posted 500 ms later and reads statusModel when it
     * runs.
     */
    public void refreshTips(){
        if(statusModel == null || statusModel.getTip() == null){
            return;
        }
        view.setTvTip(statusModel.getAddButtonText(), statusModel.getHelpButtonText());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScrollBottomTip(statusModel.getTip());
            }
        }, 500);
        view.showImageGuide(statusModel.getTipIconUrl());
    }

    /**
     * The int mode value reaches the chooser under "config_type"; changeConfigType passes
     * type.getValue().
     */
    private void showWifiChooseFragment(int configType) {

        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("config_type", configType);
        wifiChooseFragment.setArguments(bundle);

        view.addFragmentWithDefaultAnimation(wifiChooseFragment);

        view.showBgViewWithoutAnimation();
    }

    private void showEzBindFragment(Bundle bundle) {
        addFragmentWithBundle(new EZBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }

    /**
     * Arguments go on before the view adds the fragment, and each caller passes a newly made
     * fragment.
     */
    private void addFragmentWithBundle(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    private void showApBindFragment(Bundle bundle) {
        addFragmentWithBundle(new APBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }
    
    private void showQcBindFragment(Bundle bundle) {
        addFragmentWithBundle(new QCBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }
    
    /**
     * The UUID comes from the launching Activity's "extra_device_qrcode_uuid" extra, so context
     * must be an Activity; an absent extra passes null on to the bind page. QrCodeConfigPresenter
     * calls this from its constructor.
     */
    protected void startQrCodeBind(){
        String id = ((Activity)context).getIntent().getStringExtra("extra_device_qrcode_uuid");
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_CONFIG_DEV_UUID", id);
        addFragmentWithBundle(new QRCodeBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }
    
    /**
     * Uses the same key remapping as showBindFragment, plus the status model's help URL under
     * "helpUrl", so statusModel must be set when step 11 arrives.
     */
    private void showQrCodeConfigFragment(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        newBundle.putString("helpUrl", statusModel.getHelpUrl());
        addFragmentWithBundle(new QRCodeConfigFragment(), newBundle);
        view.showBgViewWithoutAnimation();
    }
    
    


    /**
     * One success page a session (the success steps may come again, e.g. once per device): it lists the
     * session's devices as they come.
     */
    protected void showSuccessFragment() {
        if (successFragment == null) {
            successFragment = new BindDeviceSuccessFragment();
            view.addFragmentWithDefaultAnimation(successFragment);
        }
    }


    /**
     * Maps ssid, password and token from the chooser's bundle keys to the bind pages' keys; a
     * missing key becomes null. Only TY_AP and TY_EZ show a page, and any other activator mode is
     * dropped.
     */
    protected void showBindFragment(ActivatorModelEnum tyEz, Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        switch (tyEz) {
            case TY_AP:
                showApBindFragment(newBundle);
                break;
            case TY_EZ:
                showEzBindFragment(newBundle);
                break;
            default:
                break;
        }
    }
    
    /**
     * Same remapping for the QC bind page, without a help URL.
     */
    private void showQcConfigFragment(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        showQcBindFragment(newBundle);
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Tips from another mode are ignored: for example, a tip whose from equals ConfigMode.AP's
        // value is dropped while configType is EZ.
        if (event.getFrom() == configType.getValue()) {
            view.showMessageTip(event);
        }

    }

    /**
     * Hides the tip and answers through EventSender, echoing the request's id and origin together
     * with the user's choice.
     */
    public void respondMessageTip(MessageTipRequestEventModel eventModel, boolean isConfirm) {
        view.hideMessageTip();
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirm);
    }


    /**
     * Restarts with the subclass's fixed mode, not the stored one: an EZ presenter that an event
     * switched to AP restarts in EZ.
     */
    public void restartConfig() {
        changeConfigType(getConfigType());
    }

    /**
     * The mode is stored before the chooser is shown, so tip filtering already uses the new mode.
     * The pages of the mode left behind go; a new session begins.
     */
    public void changeConfigType(ConfigMode type) {
        configType = type;
        view.clearFragments();
        // Without this reset, showSuccessFragment would still see the page that clearFragments
        // just removed and would add nothing.
        successFragment = null;
        showWifiChooseFragment(type.getValue());
        view.showBackgroundView();
    }


    /**
     * The help URL comes from statusModel, which must be non-null here.
     */
    public void openHelpPage(BaseDeviceConfigActivity baseDeviceConfigActivity) {
        openWebView(baseDeviceConfigActivity, statusModel.getHelpUrl());

    }

    /**
     * Opens ConfigDeviceWebViewActivity with fixed Login, Refresh and Toolbar flags and the URL
     * under "Uri"; it needs only an Activity, not a presenter.
     */
    public static void openWebView(Activity activity, String url) {
        Intent intent = new Intent(activity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", url);
        activity.startActivity(intent);
    }

    public void cancelConfig() {
        view.cancelConfigFlow();
    }

    @Override
    public void onEvent(final ConfigModeChangeEvent event) {
        // The switch runs 500 ms later on the presenter's handler and goes through
        // changeConfigType, so overrides such as BleScanConfigPresenter's apply too.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeConfigType(event.getConfigMode());
            }
        }, 500);
        
    }
    

    @Override
    public void onEventMainThread(final ConfigStepEvent event) {
        // Codes map to pages: 8 and 10 bind in EZ and AP, 12 binds in QC, 11 shows the QR-code
        // page and 9 the AP Wi-Fi tip. Codes 1, 3, 13 and 16 all land on the single success page,
        // and 2, 4 and 14 push the EZ, AP and QC failure pages.
        switch (event.getType()){
            case 8:{
                showBindFragment(ActivatorModelEnum.TY_EZ, event.getBundle());
                break;
            }
            case 1:{
                showSuccessFragment();
                break;
            }
            case 3:{
                showSuccessFragment();
                break;
            }
            case 2:{
                L.d("DeviceConfigPresenter ggg", "SWITCH_TO_EZ_DEV_FAILURE");
                showEzFailure();
                break;
            }
            // Codes 6, 5 and 15 cancel the flow, then tell the subclass which mode was asked for
            // (AP, EZ and QC in turn); EzDeviceConfigPresenter reacts to AP and
            // QcDeviceConfigPresenter to QC.
            case 6:{
                cancelConfig();
                onConfigTypeChanged(ConfigMode.AP);
                break;
            }
            case 10:{
                showBindFragment(ActivatorModelEnum.TY_AP, event.getBundle());
                break;
            }

            case 9:{
                showApWifiTip(event.getBundle());
                break;
            }
            case 4:{
                showApFailure();
                break;
            }


            case 5:{
                cancelConfig();
                onConfigTypeChanged(ConfigMode.EZ);
                break;
            }
            
            
            
            case 11:{
                
                showQrCodeConfigFragment(event.getBundle());
                break;
            }
            case 17:{
                // Clears the pages without showing the chooser, and resets the success page so
                // that a later success adds a new one.
                clearFragments();
                successFragment = null;
                break;
            }
            //qc
            case 12:{
                showQcConfigFragment(event.getBundle());
                break;
            }
            case 13:{
                showSuccessFragment();
                break;
            }
            case 16:{
                showSuccessFragment();
                break;
            }
            case 14:{
                showQcFailure();
                break;
            }
            case 15:{
                cancelConfig();
                onConfigTypeChanged(ConfigMode.QC);
                break;
            }
            default:
                break;
        }
    }

    private void clearFragments() {
        view.clearFragments();
    }

    /**
     * Each failure page gets both the AP and the EZ help URL, whichever mode failed.
     */
    private void showEzFailure() {
        BindDeviceEZFailureFragment bindDeviceEZFailureFragment = new BindDeviceEZFailureFragment();
        Bundle bundle = new Bundle();
        // statusModel.getConfigBean() must not be null here, or this throws; the same holds for the
        // AP and QC failure screens.
        bundle.putString("AP_HELP_URL", statusModel.getConfigBean().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getConfigBean().getEzHelpUrl());
        bindDeviceEZFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceEZFailureFragment);
        
    }
    private void showApFailure() {
        BindDeviceAPFailureFragment bindDeviceAPFailureFragment = new BindDeviceAPFailureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AP_HELP_URL", statusModel.getConfigBean().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getConfigBean().getEzHelpUrl());
        bindDeviceAPFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceAPFailureFragment);

    }
    private void showQcFailure() {
        BindDeviceQCFailureFragment bindDeviceAPFailureFragment = new BindDeviceQCFailureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AP_HELP_URL", statusModel.getConfigBean().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getConfigBean().getEzHelpUrl());
        bindDeviceAPFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceAPFailureFragment);

    }

    /**
     * The step's bundle is passed on unchanged, unlike the bind pages, which remap keys.
     */
    private void showApWifiTip(Bundle bundle) {

        ApWifiTipFragment apWifiTipFragment = new ApWifiTipFragment();
        apWifiTipFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(apWifiTipFragment);
    }
    
    @Override
    public void onDestroy() {
        // Unregistering stops bus delivery once the presenter is destroyed; BindDeviceManager's
        // shared instance and the helper are torn down as well.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        BindDeviceManager.getInstance().destroy();
        configHelper.onDestroy();
        
    }
    
    /**
     * The subclass's fixed mode, read at construction and on every base restartConfig;
     * QrCodeConfigPresenter returns null.
     */
    public abstract ConfigMode getConfigType();
    /**
     * Called from the base constructor before the subclass constructor body runs, so overrides
     * must not read subclass fields; returning null turns refreshTips into a no-op.
     */
    public abstract IDeviceStatusModel createStatusModel(Context context);
    /**
     * Called after codes 5, 6 and 15 cancel the flow, with EZ, AP or QC.
     */
    public abstract void onConfigTypeChanged(ConfigMode newType);
}
