/*
 * Connects a device panel web view to the Tuya device SDK. The constructor reads the device
 * settings from the launching intent, creates the device instance and registers the JS bridge
 * plugins. For non-virtual devices it also subscribes to device events and forwards each one to
 * the page as a named event, some with small JSON payloads. The top-bar setters push title,
 * button, menu and full-screen changes to the view on the UI thread, and onDestroy releases the
 * device instance and the firmware helper.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;

import java.util.ArrayList;

public class TopBarController extends BasePresenter implements IDevListener {

    protected ISmartDeviceView view;

    //设备相关属性
    protected String devId;
    protected String version;
    private boolean share;
    protected String productId;
    protected boolean supportGroup;
    private boolean isVDevice = false;
    protected Activity activity;

    private ITuyaDevice tuyaDevice;
    private FirmwareUpgradePresenter2 deviceHelper;

    public TopBarController(Activity context,ISmartDeviceView view) {
        activity = context;

        this.view = view;

        // This must run first, because devId, share and isVDevice feed every later step, including
        // the device instance and plugin registration.
        readIntentExtras();

        tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);

        registerPlugins();

        // Virtual devices get no listener, so none of the device event callbacks below ever reach
        // their page.
        if (!isVDevice) {
            registerDevListener();
        }

        initDeviceHelper();
    }



    public void openMorePanel(Activity activity) {
        if (isVDevice) {
            // virtual devices cannot open the "more" panel
            mHandler.sendEmptyMessage(1011);
        } else {
            // The panel type comes from getPanelType, so shared devices, group-capable devices and
            // plain devices each open with a different type.
            PanelMoreActivity.gotPanelMoreActivity(activity, getPanelType(), devId, view.getDeviceTitle(), -1);
        }

    }

    private void registerDevListener() {
        tuyaDevice.registerDevListener(this);
    }



    private void initDeviceHelper() {

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The helper is created only when the SDK cache holds this device; otherwise deviceHelper
        // stays null, which onDestroy tolerates.
        if (deviceBean != null) {
            if (deviceHelper == null) {

                deviceHelper = new FirmwareUpgradePresenter2(activity, devId);
            }
            // The OTA check is skipped for devices opened as shared.
            if (!share) {
                deviceHelper.checkOtaIfOnline();
            }
        }
    }

    public void registerPlugins() {
        // TYSmart also receives this controller, the device instance and the virtual flag, so that
        // plugin can act on the same device object the listener uses.
        PluginManager.registerPluginwithParam("TYSmart", GwDetailProxy.class, view.getWebView(), this, devId, devId, tuyaDevice, isVDevice);
        PluginManager.registerPluginwithParam("TYNetwork", NetworkPlugin.class, view.getWebView(), devId, devId);
    }

    protected void readIntentExtras() {
        devId = activity.getIntent().getStringExtra("devId");
        version = activity.getIntent().getStringExtra("version");
        share = activity.getIntent().getBooleanExtra("share", false);
        productId = activity.getIntent().getStringExtra("productId");
        supportGroup = activity.getIntent().getBooleanExtra("supportGroup", false);
        isVDevice = activity.getIntent().getBooleanExtra("isVDevice", false);
    }

    /*TopBar*/
    public void setTitle(final String titleName){
        // Null or empty titles are ignored, leaving the current title shown.
        if (!TextUtils.isEmpty(titleName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.updateTitle(titleName);
                }
            });

        }
    }

    public void setLeftButton(final String text, final boolean visible, final String action) {
        // View updates are posted with runOnUiThread, so these setters may be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.updateLeftButton(text, visible, action);
            }
        });
    }

    public void setRightMenu(ArrayList<GWDetailMenuBean> gWDetailMenuBean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setRightMenuList(gWDetailMenuBean);
            }
        });
    }

    public void setFullScreen(final boolean directionLock) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setFullScreen(directionLock);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1011 comes from openMorePanel for virtual devices, and 1012 passes arg1 to the
        // toast; both return true as handled, while other codes go to the base presenter.
        switch (msg.what) {

            case 1011:
                ToastUtil.showToast(activity, R.string.taste_device_support);
                break;
            case 1012:
                ToastUtil.showToast(activity, msg.arg1);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void setBackgroundColors(Integer[] color) {
        // The array needs at least three entries in red, green, blue order, and alpha is fixed at
        // 255, so {255, 0, 0} gives opaque red.
        view.colorChange(Color.argb(255, color[0],color[1],color[2]));
    }
    public int getPanelType() {
        // share takes precedence: a shared device is 4 even if supportGroup is set, otherwise
        // supportGroup gives 2 and anything else gives 1.
        return share ? 4 : supportGroup ? 2 : 1;
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        L.d("SmartDevicePresenter ggg", "onDpUpdate: devId: "+devId+" dps: "+dps);
        view.getWebView().getCallBackContext();
        // The dps string is forwarded unchanged as the event payload.
        CallBackContext.fireEvent(view.getWebView(), "TY.Event.DP.dataChange", dps);
    }

    @Override
    public void onRemoved(String devId) {
        L.d("SmartDevicePresenter ggg", "onRemoved: devId "+devId );
        view.deviceExit();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        L.d("SmartDevicePresenter ggg", "onStatusChanged: devId "+online );
        // The payload is built from the boolean, so going online sends {"state":true}; the
        // local-state check that follows gives the page both states.
        view.getWebView().getCallBackContext().fireEvent("TY.Event.device.state", String.format("{\"state\":%s}", online));
        checkLocalOnline();
    }

    private void checkLocalOnline() {
        // Local reachability is read from the cached device bean, and no localState event is sent
        // when the bean is missing.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            view.getWebView().getCallBackContext().fireEvent("TY.Event.device.localState", String.format("{\"state\":%s}", dev.getIsLocalOnline()));
            L.d("SmartDevicePresenter ggg", "checkLocalOnline: "+dev.getIsLocalOnline() );
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        L.d("SmartDevicePresenter ggg", "onNetworkStatusChanged: devId "+status );
        view.getWebView().getCallBackContext().fireEvent("TY.Event.network.state", String.format("{\"state\":%s}", status));
        checkLocalOnline();
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        L.d("SmartDevicePresenter ggg", "onDevInfoUpdate: devId "+devId );
        view.getWebView().getCallBackContext();
        // The event carries an empty payload, so it only signals that something about the device
        // changed.
        CallBackContext.fireEvent(view.getWebView(), "TY.Event.deviceChange", "");
    }

    @Override
    public void onDestroy() {
        // Runs the base cleanup first, then destroys the device instance and the helper and clears
        // any visible toast.
        super.onDestroy();
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
        }
        if (deviceHelper != null) {
            deviceHelper.onDestroy();
            deviceHelper = null;
        }
        ToastUtil.cancelToast();
    }
}
