/*
 * Drives the screen that adds Bluetooth mesh sub-devices. A MeshDeviceManager posts its progress
 * to mHandler, and handleMessage turns those codes into view updates, toasts or a network error
 * dialog. ensureMeshCode either takes the current home's first mesh or asks the manager to create
 * one; a created mesh arrives as message 17 and sets blueMeshBean, which renaming, searching and
 * binding rely on. Config step events from the event bus record successes, open the bind or
 * failure fragments or exit the flow, and message tips are shown only when they come from the
 * current config mode. A static progress dialog covers the delay while configuration finishes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.BindDeviceMeshFailureFragment;
import com.tuya.smart.bluemesh.fragment.MeshBindDeviceFragment;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

public class MeshViewPresenter extends BasePresenter implements DevConfigChangeFragmentEvent, MessageTipRequestEvent {

    private static final String TAG = "MeshViewPresenter lanfeng";

    private IAddMeshDeviceView view;
    private Context context;
    private ITuyaBlueMeshDevice blueMeshDevice;
    /**
     * Null until ensureMeshCode finds a mesh or message 17 delivers a new one. Renaming,
     * restartSearch and the mesh name sent to binding all read it.
     */
    private BlueMeshBean blueMeshBean;

    /**
     * Device id of the first entry in the most recent success event.
     */
    private String configDeviceId;

    private MeshDeviceManager meshManager;


    /**
     * Static, so it is shared by every instance. showProgress creates it lazily, and
     * dismissProgress and onDestroy reset it to null.
     */
    private static Dialog progressDialog;
    /**
     * Always EZ here; incoming message tips are matched against its value.
     */
    private ConfigMode configMode;


    /**
     * A value of 2 finishes configuration immediately. Any other value restarts the mesh client
     * and closes the screen after a delay.
     */
    private int deviceType;


    public MeshViewPresenter(Context context,
                             IAddMeshDeviceView view,
                             ArrayList<SearchDeviceBean> foundDevice,
                             int deviceType) {
        super(context);
        this.context = context;
        this.view = view;
        // The manager gets mHandler, so its progress reaches handleMessage as messages.
        meshManager = new MeshDeviceManager(context, mHandler, foundDevice);
        // Registration lets the onEventMainThread handlers receive config step and message tip
        // events.
        TuyaSdk.getEventBus().register(this);
        configMode = ConfigMode.EZ;
        this.deviceType = deviceType;

    }


    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        // Codes 19 and 20 both refresh the tip, and 23 shows the network error dialog. Any other
        // code is passed only to the base handler, which is called for every message.
        switch (msg.what) {

            // 创建 mesh 成功
            case 17:
                // The view hears of success only when the message carries a Result, whose obj is
                // the new mesh.
                Result succResult=(Result) msg.obj;
                if(succResult!=null){
                    blueMeshBean = (BlueMeshBean) succResult.obj;
                    view.createMeshResult(true);
                }
                break;
            // 创建 mesh 失败
            case 18:
                // The view is told of the failure even without a Result; only the toast needs one.
                Result result = (Result) msg.obj;
                if (result != null) {
                    ToastUtil.showToast(context, result.errorCode + "  " + result.getError());
                }
                view.createMeshResult(false);
                break;

            // 配置进度更新
            case 19:
                refreshConfigTip();
                break;
            case 20:
                refreshConfigTip();
                break;
            // 本地校验结束
            case 22:
                view.localConfigFinish(meshManager.getAddedDevices());
                break;
            case 23:
                showNetworkErrorDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Confirming the dialog cancels configuration, closing the screen as unsuccessful.
     */
    private void showNetworkErrorDialog() {
        DialogUtil.showMessageDialog(context,
                context.getString(R.string.network_error),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelConfig();
                    }
                });
    }

    /**
     * 刷新配置进度提示
     */
    private void refreshConfigTip() {
        // Before any device is handled, the tip is the scanning text. After that it reads
        // handled/found, so 3 handled out of 5 found puts "3/5" into the deal-with string. The
        // list shown is built from the added devices, not the found ones.
        String tip = "";
        if (meshManager.getHandledCount() != 0) {
            tip = String.format(context.getString(R.string.bluemesh_deal_with),
                    String.valueOf(meshManager.getHandledCount()) + "/" + String.valueOf(meshManager.getFoundDevices().size()));
        } else {
            tip = String.format(context.getString(R.string.ty_mesh_ble_scan_device));
        }
        view.setRename(true);
        view.updateView(convertToUiBeans(meshManager.getAddedDevices()), tip);
    }

    /**
     * devId is passed as both the second and fourth constructor argument; an empty input yields an
     * empty list.
     */
    public ArrayList<MeshUiBean> convertToUiBeans(ArrayList<DeviceBean> deviceBeans) {
        ArrayList<MeshUiBean> showDevices = new ArrayList<>();
        for (int i = 0; i < deviceBeans.size(); i++) {
            DeviceBean devBean = deviceBeans.get(i);
            MeshUiBean bean = new MeshUiBean(devBean.getName(), devBean.getDevId(), devBean.getIconUrl(), devBean.getDevId());
            showDevices.add(bean);
        }
        return showDevices;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is stopped before unregistering, and the shared dialog is dismissed and
        // set to null here.
        meshManager.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A name longer than the change_device_name_limit integer resource is rejected with a toast
     * and no rename is attempted. Cancelling does nothing.
     */
    public void renameDevice(final MeshUiBean bean) {
        DialogUtil.simpleInputDialog(context, context.getString(com.syteno.stencil.R.string.rename),
                bean.getDeviceName(),
                false,
                new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, final String titleName) {
                        int limitCountId = com.syteno.stencil.R.integer.change_device_name_limit;
                        int limit = context.getResources().getInteger(limitCountId);
                        if (titleName.length() > limit) {
                            ToastUtil.showToast(context, context.getString(com.syteno.stencil.R.string.ty_modify_device_name_length_limit));
                        } else {
                            renameMeshSubDevice(bean, titleName);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
    }

    private void renameMeshSubDevice(final MeshUiBean bean, final String titleName) {
        // The mesh device is created on first use from blueMeshBean's mesh id. Without a mesh bean
        // the rename stops, even if a device instance already exists.
        if (blueMeshDevice == null && blueMeshBean != null) {
            blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId());
        } else if (blueMeshBean == null) {
            L.e(TAG, "renameTitle fail mBlueMeshBean is null");
            return;
        }

        blueMeshDevice.renameMeshSubDev(bean.getDeviceId(), titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(com.syteno.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, context.getString(com.syteno.stencil.R.string.success));
                // Only the UI bean's name changes locally; the view is then asked to refresh with
                // a null list and an empty tip.
                bean.setDeviceName(titleName);
                view.updateView(null, "");
            }
        });
    }


    /**
     * 扫描过程取消
     */
    public void cancelConfig() {
        // The manager is stopped first. The activity then closes with an empty result intent and a
        // false success flag.
        meshManager.stopConfig();
        Intent data = new Intent();
        boolean isSuccess = false;
        view.finishActivity(data, isSuccess);
    }

    /**
     * 配置结束
     */
    public void finishConfig() {
        final Intent data = new Intent();
        // the devices added here are in the home's data: the open home tab lists them
        EventSender.updateDeviceList();
        // Both branches refresh the device list and close earlier screens. With deviceType 2 the
        // screen closes at once. Otherwise a loading dialog appears, the mesh client is restarted
        // through startClient2, and the screen closes 5000 ms later via mHandler.
        if (deviceType == 2) {
            EventSender.closeBeforeActivity();
            meshManager.stopConfig();
            view.finishActivity(data,true);
        } else {
            showProgress(context.getString(R.string.ty_loading));
            EventSender.closeBeforeActivity();
            meshManager.stopConfig();
            MeshClientManager.getInstance().startClient2();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    view.finishActivity(data, true);
                }
            }, 5000);
        }

    }

    public void gotoWifiChoose(int configType) {
        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        Bundle bundle = new Bundle();
        // configType reaches WifiChooseFragment as its config_type argument.
        bundle.putInt("config_type", configType);
        wifiChooseFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(wifiChooseFragment);
        view.showBgViewWithoutAnimation();
    }

    @Override
    public void onEventMainThread(ConfigStepEvent event) {

        L.e(TAG, "DevConfigSwitchFragmentEventModel:" + event.getAction());
        // Action 1 records the added device and 2 shows the failure page. Actions 5 and 6 exit
        // with back modes 1 and 3, and 8 opens binding; any other action is ignored.
        switch (event.getAction()) {
            case 1: {
                L.d(TAG, "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                handleConfigSuccess(event);
                break;
            }
            case 2: {
                L.d(TAG, "SWITCH_TO_EZ_DEV_FAILURE");
                handleConfigFailure();
                break;
            }

            case 5: {
                exitConfigFlow(1);
                break;
            }

            case 6: {
                exitConfigFlow(3);
                break;
            }
            case 8:
                startActivator(ActivatorModelEnum.TY_EZ, event.getBundle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Tips from any other source are ignored. respondToMessageTip answers with the same id and
        // source.
        if (event.getFrom() == configMode.getValue()) {
            view.showMessageTip(event);
        }
    }

    public void exitConfigFlow(int backMode) {
        view.cancelConfigFlow(backMode);
    }

    protected void startActivator(ActivatorModelEnum tyEz, Bundle bundle) {
        // Copies the Wi-Fi SSID, password and token from the event bundle, then adds the mesh name
        // and the found devices. Only TY_EZ leads anywhere, to the bind fragment.
        Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        putBundle.putString("INTENT_CONFIG_MESH_NAME", meshManager.getMeshName(blueMeshBean));
        putBundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", meshManager.getFoundDevices());

        switch (tyEz) {
            case TY_EZ:
                gotoBindDevice(putBundle);
                break;
            default:
                break;
        }
    }

    private void gotoBindDevice(Bundle bundle) {
        BaseFragment fragment = new MeshBindDeviceFragment();
        addFragmentWithArgs(fragment, bundle);
        view.showBgViewWithoutAnimation();
    }


    private void addFragmentWithArgs(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    public void respondToMessageTip(MessageTipRequestEventModel eventModel, boolean isConfirm) {
        view.hideMessageTip();
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirm);
    }


    protected void handleConfigSuccess(ConfigStepEvent event) {
        // Only the first device in the list becomes configDeviceId, and it is appended to the
        // manager's added devices only if it is in the home cache. The view still receives the
        // whole list, which may be null.
        Bundle bundle = event.getBundle();

        ArrayList<MeshUiBean> uiBeans = bundle.getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
        if (uiBeans != null && !uiBeans.isEmpty()) {
            configDeviceId = uiBeans.get(0).getDeviceId();

            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(configDeviceId);
            if (devBean != null) {
                meshManager.getAddedDevices().add(devBean);
            }
            L.d(TAG, "mConfigWifiDeviceId:" + configDeviceId);
        }
        view.showSuccess(uiBeans);
    }

    private void handleConfigFailure() {
        showFailurePage();
    }

    public void showFailurePage() {
        BindDeviceMeshFailureFragment bindDeviceEZFailureFragment = new BindDeviceMeshFailureFragment();

        Bundle bundle = new Bundle();
        bundle.putString("AP_HELP_URL", "https://support.example/faq/mesh4");
        bundle.putString("EZ_HELP_URL", "https://support.example/faq/mesh4");
        bindDeviceEZFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceEZFailureFragment);
    }


    /**
     * 重新搜索
     */
    public void restartSearch() {
        // The view is cleared first. Without a mesh bean no search starts.
        view.updateView(new ArrayList<MeshUiBean>(), context.getString(R.string.ty_mesh_ble_add_device));
        if (blueMeshBean != null) {
            meshManager.startSearch(blueMeshBean);
        }

    }

    /**
     * 获取Meshcode
     */

    public String ensureMeshCode() {
        // Returns an empty code when the home bean is missing, or when the home has no mesh. In
        // the second case a mesh is created asynchronously and its outcome arrives as message 17
        // or 18. Otherwise only the home's first mesh is used.
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        String code = "";
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showSimpleToast(context, "home is not exist");
            return code;
        }
        List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();
        //没有mesh
        if (meshList == null || meshList.isEmpty()) {
            String name = generateMeshName();
            meshManager.createMesh(name);
        } else {
            blueMeshBean = meshList.get(0);
            code = blueMeshBean.getCode();
        }
        return code;
    }

    private String generateMeshName() {
        // Uses whole seconds since the epoch, so 1234567 ms gives "tymesh1234".
        return "tymesh" + System.currentTimeMillis() / 1000;
    }

    public int getFoundCount() {
        // Returns the manager's handled count, not the size of the found list.
        return meshManager.getHandledCount();
    }

    /**
     * 配置失败的子设备数
     */
    public int getFailCount() {
        // Found minus added, clamped at zero: 5 found and 3 added give 2. Since
        // handleConfigSuccess also appends to the added list, added can exceed found, which gives
        // 0.
        int i = meshManager.getFoundDevices().size() - meshManager.getAddedDevices().size();
        L.d(TAG, "getFailCount:" + i);
        return i > 0 ? i : 0;
    }

    /**
     * Works like showFailurePage, but adds a tip with the fail count and also shows the background
     * view.
     */
    public void showFailurePageWithCount() {
        String tip = String.format(context.getString(R.string.bluemesh_config_fail_tip),
                String.valueOf(getFailCount()));
        BindDeviceMeshFailureFragment bindDeviceEZFailureFragment = new BindDeviceMeshFailureFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extra_msg_tip", tip);
        bundle.putString("AP_HELP_URL", "https://support.example/faq/mesh4");
        bundle.putString("EZ_HELP_URL", "https://support.example/faq/mesh4");
        bindDeviceEZFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceEZFailureFragment);
        view.showBgViewWithoutAnimation();
    }


    public void showProgress(String message) {
        // The shared dialog is created only once. A non-empty message replaces its text, and the
        // dialog is shown only if it is not already showing.
        if (progressDialog == null) {
            progressDialog = MeshViewPresenter.createProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        if (!TextUtils.isEmpty(message)) {
            ((TextView) progressDialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message)).setText(message);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    //创建进度框

    public static Dialog createProgressDialog(Context mContext, String msg, DialogInterface.OnCancelListener listener) {
        // The dialog cannot be cancelled by back or an outside touch, and the listener is attached
        // only when it is non-null.
        Dialog dialog = new Dialog(mContext, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(com.tuya.smart.base.R.layout.ty_progress_dialog_h);
        if (!TextUtils.isEmpty(msg)) {
            TextView t = (TextView) dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            t.setText(msg);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
        return dialog;
    }

    /**
     * 加载结束
     */

    public void dismissProgress() {
        // Hides and then dismisses the dialog, logging any exception from dismiss. The static
        // reference is cleared in every case, so the next showProgress builds a new dialog.
        if (progressDialog != null && progressDialog.getContext() != null) {
            progressDialog.hide();
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }

}
