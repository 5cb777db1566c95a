/*
 * Backs a Wi-Fi selection screen for device pairing. startConfig checks in order that the SSID and
 * Wi-Fi are usable, then location and permission, then the mode-specific password rules. It either
 * raises a tip request through EventSender or calls configNetwork with mode 8 (EZ), 9 (AP) or 11
 * (QC). configNetwork saves the encrypted password per SSID and checks for a 5 GHz network, and
 * fetchTokenAndConfig then gets a pairing token and navigates with the SSID, password and token.
 * Answers to the tips come back as MessageTipResponseEventModel on the SDK event bus and re-enter
 * the flow through retryConfig or fetchTokenAndConfig. A network-state receiver and
 * startMonitoring both call checkNetworkStatus, which fills in the SSID and any saved password.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.DeviceApConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipResponseEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;

public class WifiChoosePresenter extends BasePresenter implements MessageTipResponseEvent {
    /**
     * The key that a saved Wi-Fi password ("TY_WIFI_PASSWD" + ssid) is stored and read with.
     */
    static final String WIFI_PASSWD_KEY = "PLACEHOLDER_KEY_";
    IWifiChooseView view;
    /**
     * Picks the branch in startConfig by comparing it with ConfigMode types. It is also set as the
     * source of every tip request, and it is compared with getFrom so that responses to tips
     * raised for another type are ignored.
     */
    private int configType;
    /**
     * Several paths cast this to Activity (checkWifiPrerequisites, fetchTokenAndConfig and
     * openApConfigPage), so those paths need an Activity here.
     */
    Context context;
    /**
     * When true, checkNetworkStatus does not show the no-Wi-Fi tip or the no-Wi-Fi view state; it
     * is changed only through setBackend.
     */
    private boolean isBackend = false;

    /**
     * Active only between registerWifiReceiver and unregisterWifiReceiver. Each network-state
     * broadcast runs checkNetworkStatus again, so the shown SSID and the prefilled password follow
     * the current network.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                checkNetworkStatus();
            }
        }
    };

    public WifiChoosePresenter(Context context, IWifiChooseView view, int configType) {
        super(context);
        this.context = context;
        this.view = view;
        this.configType = configType;
        TuyaSdk.getEventBus().register(this);
    }

    public void setBackend(boolean isBackend) {
        this.isBackend = isBackend;
    }

    public void startMonitoring() {
        // Message 90912 opens the keyboard through handleMessage after 200 ms. hideIme removes the
        // pending message, so a keyboard that was closed in the meantime is not reopened.
        mHandler.sendEmptyMessageDelayed(90912, 200);
        checkNetworkStatus();
    }

    public void hideIme() {
        view.closeIme();
        mHandler.removeMessages(90912);
    }


    @Override
    public boolean handleMessage(Message msg) {
        boolean result;
        switch (msg.what) {
            case 90912:
                view.openIme();
                result = true;
                break;
            // Any other message is left to the base presenter's handler.
            default:
                result = super.handleMessage(msg);
        }
        return result;
    }

    /**
     * 检查定位服务、定位权限以及当前 SSID 是否可用
     *
     * @return 是否可以继续配网
     */
    public boolean checkWifiPrerequisites() {
        boolean result = false;
        // The SSID is read before the checks and is used only by the last one.
        String ssid = view.getSSID();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is tested. When it is off, the dialog is shown and the method
        // returns false at once, without waiting for the user's choice.
        boolean isOpen = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isOpen) {
            // 用户未打开定位时，提示并跳转到定位设置
            DialogUtil.showQuestionDialog(context, context.getString(R.string.ty_simple_confirm_title),
                    context.getString(R.string.ty_notify_location_setup), context.getString(R.string.setup), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //定位设置
                            if (which == -1) {
                                // BUTTON_POSITIVE is -1 in DialogInterface, so only the positive
                                // button opens the system location settings.
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(intent);
                            }
                        }
                    });
        } else {
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils((Activity) context);
            // Request code 222 is passed with the permission. If checkSinglePermission returns
            // false, only a toast is shown and the result stays false.
            if (!checkPermissionUtils.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)) {
                ToastUtil.showToastRes(context, R.string.ty_add_device_nopositioning);
            } else {
                // Android reports <unknown ssid> when the SSID cannot be read, and 0x is rejected
                // as well. The lower-case comparison also catches upper-case variants. Either case
                // shows a message dialog and returns false.
                if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x")) {
                    DialogUtil.showMessageDialog(context, context.getString(R.string.ty_add_device_nopositioning),
                            context.getString(R.string.ty_add_device_nopositioning_describe));
                } else {
                    //  条件允许
                    result = true;
                }
            }
        }
        // True only when location is on, the permission check passed and the SSID is readable.
        return result;
    }

    /**
     * 开始配置
     */
    public void startConfig() {
        String ssid = view.getSSID();
        String passWord = view.getPwd();
        L.d("WifiChooseFragmentPresenter ggg", "ssid:" + ssid);
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Because && binds tighter than ||, an empty SSID alone is enough to show the link-Wi-Fi
        // tip. A null WifiManager counts as Wi-Fi enabled, so only the SSID test applies then.
        if (TextUtils.isEmpty(ssid) || mWifiManager != null && !mWifiManager.isWifiEnabled()) {
            showLinkWifiTip();
        } else {
            if (checkWifiPrerequisites()) {
                // EZ and AP reject an empty password or one containing a space by raising a tip
                // whose id names the mode. Confirming that tip in onEventMainThread calls
                // retryConfig with the same mode, so the user can still go ahead with such a
                // password.
                if (configType == ConfigMode.EZ.getType()) { // 快速模式配置
                    L.d("WifiChooseFragmentPresenter ggg", "configType EZ");
                    if (TextUtils.isEmpty(passWord)) {
                        showNoCodeTip("request_ez_pwd_empty");
                    } else if (passWord.contains(" ")) {
                        showBlankTip("request_ez_pwd_contain_space");
                    } else {
                        configNetwork(8, ssid, passWord);
                    }
                } else if (configType == ConfigMode.AP.getType()) { //AP模式配置
                    L.d("WifiChooseFragmentPresenter ggg", "configType AP");
                    // For AP, a phone already joined to a device hotspot is handled first. The tip
                    // shows the current SSID, confirming retries mode 9 without the password
                    // checks below, and cancelling calls useOtherWifi.
                    if (DeviceConfigHelper.isDeviceApConnected(context)) {
                        showApWifiTip(ssid);
                    } else if (TextUtils.isEmpty(passWord)) {
                        showNoCodeTip("request_ap_pwd_empty");
                    } else if (passWord.contains(" ")) {
                        showBlankTip("request_ap_pwd_contain_space");
                    } else {
                        configNetwork(9, ssid, passWord);
                    }

                } else if (configType == ConfigMode.QC.getType()) { //二维码模式配置
                    // QC applies none of the password checks, so an empty password or one with
                    // spaces goes straight to configNetwork.
                    configNetwork(11, ssid, passWord);
                }
            }
        }
    }

    /**
     * 配网
     *
     * @param mode     配网模式 快速/AP/二维码
     * @param ssid     ssid
     * @param passWord 密码
     */
    private void configNetwork(int mode, String ssid, String passWord) {
        // The password is stored per SSID before the 5 GHz check, so it is kept even if the user
        // then picks another network. For example, SSID Home is stored under TY_WIFI_PASSWDHome,
        // which checkNetworkStatus reads back.
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, AesUtils.encrypt(passWord, WIFI_PASSWD_KEY));
        // On a 5 GHz network the flow stops at a tip. Confirming it calls fetchTokenAndConfig
        // directly, so the save and this check are not repeated.
        boolean is5GHzWiFi = WifiUtils.is5GWifi(ssid, context);
        if (!is5GHzWiFi) {
            fetchTokenAndConfig(mode, ssid, passWord);
        } else {
            show5GWarning();
        }

    }

    /**
     * 获取Token 并且开始配网
     *
     * @param ssid
     * @param passWord
     */
    private void fetchTokenAndConfig(int configMode, final String ssid, final String passWord) {
        // The product id comes from the hosting activity's intent extra intent_data_pid, and it is
        // null when that extra is missing.
        String pid = ((Activity) context).getIntent().getStringExtra("intent_data_pid");
        L.d("WifiChooseFragmentPresenter ggg", "pid: " + pid);
        // The loading dialog stays up until one of the two token callbacks dismisses it.
        LoadingDialogUtil.showLoading(context, R.string.loading);
        // 配网时获取配网 Token

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(FamilyManager.getInstance().getCurrentHomeId(), pid, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                LoadingDialogUtil.dismissLoading();
                // Navigation happens only here, after the token has arrived asynchronously, with
                // the mode that was passed in at the start of the chain.
                sendConfigData(configMode, ssid, passWord, token);
            }

            @Override
            public void onFailure(String s, String s1) {
                LoadingDialogUtil.dismissLoading();
                // The second failure argument is shown as the toast text, and the first is not
                // used.
                ToastUtil.showToast(context, s1);
            }
        });

    }

    /**
     * 显示 配网密码过长
     */
    public void showPwdTooLongTip() {
        // Its id request_ez_pwd_too_long is handled in onEventMainThread, where a confirm opens
        // the AP configuration page.
        MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(configType);
        eventModel.setId("request_ez_pwd_too_long");
        eventModel.setTip(context.getString(R.string.ty_config_dev_pwd_length_too_long));
        eventModel.setCancelBtTxt(context.getString(R.string.ty_cancel));
        eventModel.setConfirmBtTxt(context.getString(R.string.ty_alert_confirm));
        EventSender.sendMessageTipRequest(eventModel);
    }


    /**
     * 显示5G 警示信息
     */
    private void show5GWarning() {
        // In onEventMainThread, cancelling this tip calls useOtherWifi, and confirming it fetches
        // the token for the mode that matches configType.
        MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(configType);
        eventModel.setId("request_current_5g");
        eventModel.setTip(context.getString(R.string.ez_notSupport_5G_tip));
        eventModel.setCancelBtTxt(context.getString(R.string.ez_notSupport_5G_change));
        eventModel.setConfirmBtTxt(context.getString(R.string.ez_notSupport_5G_continue));
        EventSender.sendMessageTipRequest(eventModel);
    }

    /**
     * 显示无密码提示信息
     */
    private void showNoCodeTip(String type) {
        // The caller passes the id, so the response can tell the EZ case (request_ez_pwd_empty)
        // from the AP case (request_ap_pwd_empty) and retry with the matching mode 8 or 9.
        MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(configType);
        eventModel.setId(type);
        eventModel.setTip(context.getString(R.string.ty_add_network_nocode));
        eventModel.setCancelBtTxt(context.getString(R.string.action_back));
        eventModel.setConfirmBtTxt(context.getString(R.string.ty_add_network_nocode_goon));
        EventSender.sendMessageTipRequest(eventModel);
    }

    /**
     * 显示输入空格警示
     */
    private void showBlankTip(String eventId) {
        // Works like showNoCodeTip with the blank-space text. Its ids request_ez_pwd_contain_space
        // and request_ap_pwd_contain_space share the same retry cases.
        MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(configType);
        eventModel.setId(eventId);
        eventModel.setTip(context.getString(R.string.ty_add_network_blank));
        eventModel.setCancelBtTxt(context.getString(R.string.action_back));
        eventModel.setConfirmBtTxt(context.getString(R.string.ty_add_network_nocode_goon));
        EventSender.sendMessageTipRequest(eventModel);
    }

    /**
     * 显示连接 WIFI 提示
     */
    private void showLinkWifiTip() {
        // Cancelling is disallowed and no cancel text is set. The response handler calls
        // useOtherWifi for this id whatever the answer is.
        MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(configType);
        eventModel.setId("request_to_link_wifi_");
        eventModel.setTip(context.getString(R.string.ty_ez_current_no_wifi));
        eventModel.setAllowCancel(false);
        eventModel.setConfirmBtTxt(context.getString(R.string.ty_ap_connect_go));
        EventSender.sendMessageTipRequest(eventModel);
    }

    private void showApWifiTip(String ssid) {
        MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(configType);
        eventModel.setId("request_ap_wifi_right");
        // The current SSID is formatted into the first string, and the explanation string is
        // appended directly after it.
        eventModel.setTip(String.format(context.getString(R.string.ty_add_wifi_ap), ssid) + context.getString(R.string.ty_network_add_explanation));
        eventModel.setCancelBtTxt(context.getString(R.string.ty_add_network_isap_cancel));
        eventModel.setConfirmBtTxt(context.getString(R.string.ty_add_network_isap_confirm));
        EventSender.sendMessageTipRequest(eventModel);
    }

    /**
     * 前往配网页面
     *
     * @param ssid     wifi 名称
     * @param passWord 密码
     * @param token
     */
    private void sendConfigData(int configMode, String ssid, String passWord, String token) {
        // Uses the same extra_key_* keys as DeviceQRCodePresenter.openConfigPage, and passes
        // configMode (8, 9 or 11) to ConfigNavigator as the navigation target.
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", passWord);
        bundle.putString("extra_key_token", token);
        ConfigNavigator.navigate(configMode, bundle);
    }

    /**
     * 重试配置
     *
     * @param mode 配网模式
     */
    private void retryConfig(int mode) {
        // Reads the SSID and password from the view again, so edits made while the tip was shown
        // take effect. Going through configNetwork saves the password again and repeats the 5 GHz
        // check, but skips startConfig's empty and space checks.
        String ssid = view.getSSID();
        String passWord = view.getPwd();
        configNetwork(mode, ssid, passWord);
    }


    @Override
    public void onEventMainThread(MessageTipResponseEventModel event) {
        // Responses raised for another configType are ignored, and ids not listed below fall
        // through the switch with no action.
        if (event.getFrom() == configType) {
            switch (event.getId()) {
                case "request_to_link_wifi_":
                    view.useOtherWifi();
                    break;
                case "request_ap_pwd_empty":
                case "request_ap_pwd_contain_space":
                    if (event.isResConfirmed()) {
                        retryConfig(9);
                    }
                    break;
                case "request_ap_wifi_right":
                    if (event.isResConfirmed()) {
                        retryConfig(9);
                    } else {
                        view.useOtherWifi();
                    }
                    break;
                case "request_ez_pwd_empty":
                case "request_ez_pwd_contain_space":
                    if (event.isResConfirmed()) {
                        retryConfig(8);
                    }
                    break;
                case "request_current_5g":
                    if (event.isResConfirmed()) {
                        // The mode follows configType with the same mapping as startConfig: EZ
                        // uses 8, AP uses 9 and QC uses 11.
                        if (configType == ConfigMode.EZ.getType()) {
                            fetchTokenAndConfig(8, view.getSSID(), view.getPwd());
                        } else if (configType == ConfigMode.AP.getType()) {
                            fetchTokenAndConfig(9, view.getSSID(), view.getPwd());
                        } else if (configType == ConfigMode.QC.getType()) {
                            fetchTokenAndConfig(11, view.getSSID(), view.getPwd());
                        }
                    } else {
                        view.useOtherWifi();
                    }
                    break;
                case "request_ez_pwd_too_long":
                    if (event.isResConfirmed()) {
                        openApConfigPage();
                    }
                    break;
            }
        }
    }

    /**
     * 打开 AP 配网页面。
     */
    private void openApConfigPage() {
        // Passes the current activity's intent_data_pid extra on to the AP configuration activity.
        Intent intent = new Intent(context, DeviceApConfigActivity.class);
        intent.putExtra(
                "intent_data_pid", ((Activity) context).getIntent().getStringExtra("intent_data_pid"));
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    /**
     * 请求 Data
     *
     * @param context
     */
    public void requestViewData(Context context) {
        L.d("WifiChooseFragmentPresenter ggg", "requestViewData ");
        // Unlike checkNetworkStatus, this requires the active network to be Wi-Fi and does not
        // fill in a saved password. An empty SSID on Wi-Fi leaves the view unchanged.
        if (isWifiConnected()) {
            String ssid = WiFiUtil.getCurrentSSID(context);
            if (!TextUtils.isEmpty(ssid)) {
                L.d("WifiChooseFragmentPresenter ggg", "requestViewData show ssid " + ssid);
                view.showSSID(ssid, WifiUtils.is5GWifi(ssid, context));
            }
        } else {
            handleNoWifi();

        }
    }

    private void checkNetworkStatus() {
        L.d("WifiChooseFragmentPresenter ggg", "checkWifiNetworkStatus");
        // Any available network passes this test, and the SSID then decides the outcome. A
        // readable SSID fills in the password and SSID and returns early.
        if (NetworkUtil.isNetworkAvailable(context)) {
            L.d("WifiChooseFragmentPresenter ggg", "isWifiConnected");
            String ssid = WiFiUtil.getCurrentSSID(context);
            L.d("WifiChooseFragmentPresenter ggg", "currentSSID");

            if (!TextUtils.isEmpty(ssid)) {
                String pwd = StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                // A stored password is decrypted with the key that configNetwork and a finished
                // pairing store it with.
                if (!TextUtils.isEmpty(pwd)) {
                    view.setWifiPass(AesUtils.decrypt(pwd, WIFI_PASSWD_KEY));
                }
                L.d("WifiChooseFragmentPresenter ggg", "show ssid " + ssid);
                view.showSSID(ssid, WifiUtils.is5GWifi(ssid, context));
                return;
            }
        }
        // Reached when there is no network or the SSID is empty. The tip appears only when the
        // screen is not in the background and Wi-Fi is switched off, so an empty SSID with Wi-Fi
        // on shows nothing.
        if (!isBackend && isWifiDisabled()) {
            handleNoWifi();
        }
    }

    private boolean isWifiDisabled() {
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager counts as Wi-Fi not disabled.
        return mWifiManager != null && !mWifiManager.isWifiEnabled();
    }

    private void handleNoWifi() {
        // The tip request goes out before the view switches to its no-Wi-Fi state.
        showLinkWifiTip();
        view.showNoWifi();
    }

    /**
     * 判断是否成功连接到 WiFi
     *
     * @return 当前活动网络是否为 WiFi
     */
    public boolean isWifiConnected() {
        boolean result = false;
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr != null) {
            NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
            // Only an active network of TYPE_WIFI counts, so mobile data alone or no network gives
            // false.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
        }
        return result;
    }

    public void registerWifiReceiver() {
        try {
            // Any exception from registering is printed and not rethrown.
            context.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void unregisterWifiReceiver() {
        try {
            if (wifiStateReceiver != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is caught below, so this can be called more than once.
                context.unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the event-bus registration is undone here. The broadcast receiver is removed only
        // through unregisterWifiReceiver.
        TuyaSdk.getEventBus().unregister(this);
    }
}
