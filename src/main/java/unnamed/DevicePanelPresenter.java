/*
 * Backs a React Native panel for a single device. It looks the device up in the home data cache,
 * or in SyteNoTasteDevice for taste devices, and converts it into a WritableMap for the panel. It
 * forwards data-point publishes, property reads and writes, and alarm screens to the SDK or to
 * activities. The constructor picks the SDK device handle, registers itself as that handle's
 * listener and sets up a firmware updater. Status, data-point, relink and scan callbacks become
 * panel events. onDestroy releases the handle, the updater and any open removal dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.ScanEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Map;

public class DevicePanelPresenter extends BaseDevicePresenter implements IDevListener
        , DeviceRelinkEvent, ScanEvent {

    /**
     * Fixed for the presenter's life; every cache lookup, SDK handle and alarm intent in this
     * class uses this id.
     */
    private final String devId;

    /**
     * Replaced by onEvent(DevRelinkEventModel) after a relink of a non-Bluetooth device, so read
     * the field each time rather than keeping a copy of the handle.
     */
    private ITuyaDevice device;
    /**
     * Stays null when initUpdater skips setup (no cached bean, Bluetooth, ZigBee sub-device, no
     * product bean, or category "sp"), which is why onDestroy null-checks it.
     */
    private FirmwareUpgradePresenter2 updater;
    /**
     * Taken from the cached bean and left false when the bean is missing; when true, initUpdater
     * skips the online OTA check.
     */
    private boolean isShare;
    /**
     * Selects the taste-device source in buildPanelMap, the isVDevice flag in convertToMap and the
     * toast path in notifyTasteDevice.
     */
    private boolean isTasteDevice = false;



    /**
     * Created lazily on the first conversion of an ability-5 device, then reused for later
     * online-status and initial-dps queries.
     */
    private BleBusiness deviceStateCache = null;

    /**
     * Kept so onDestroy can dismiss a removal dialog that is still showing, which Android would
     * otherwise report as a leaked window when the activity goes away.
     */
    private AlertDialog removedDialog = null;


    /**
     * Order matters: initDevice must run before initUpdater, because initUpdater reads isShare,
     * which initDevice fills in.
     */
    public DevicePanelPresenter(Activity context, String devId) {
        super(context);

        this.devId = devId;

        initDevice();
        initUpdater();
    }

    public DevicePanelPresenter(Activity context, String devId, boolean isTasteDevice) {
        this(context, devId);
        this.isTasteDevice = isTasteDevice;
    }

    @Override
    public Object getPanelInfo() {
        return buildPanelMap();
    }

    /**
     * Chooses the handle by the cached bean's ability: ability 5 goes through BleDeviceBusiness,
     * and everything else, including a missing bean, goes through TuyaHomeSdk.newDeviceInstance.
     * It runs again on relink, so it must stay repeatable.
     */
    private void initDevice() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // ability 5: low-power Bluetooth device
        if (deviceBean != null && deviceBean.getAbility() == 5) {
            device = new BleDeviceBusiness().getTuyaDevice(devId);
        } else {
            device = TuyaHomeSdk.newDeviceInstance(devId);
        }

        if (deviceBean != null) {
            isShare = deviceBean.getIsShare();
        }

        if (!isTasteDevice) {
            registerDevListener();
        }
    }

    private void initUpdater() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Firmware updates are offered only for a cached, non-Bluetooth, non-ZigBee-sub-device
        // with a product bean whose category is not "sp".
        if (deviceBean != null && !isBluetoothDev() && !isZigBeeSubDev() && deviceBean.getProductBean() != null && !deviceBean.getProductBean().getCategory().equals("sp")) {
            if (updater == null) {
                updater = new FirmwareUpgradePresenter2(context, devId);
            }
            // Shared devices still get the updater object but no automatic OTA check.
            if (!isShare)
                updater.checkOtaIfOnline();
        }
    }

    /**
     * 判断是否 ZigBee 子设备
     */
    private boolean isZigBeeSubDev() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device missing from the cache counts as neither ZigBee sub-device nor Bluetooth, here
        // and in isBluetoothDev.
        if (deviceBean == null) return false;
        return deviceBean.isZigBeeSubDev();
    }

    private boolean isBluetoothDev() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) return false;
        return deviceBean.isBluetooth();
    }

    private void registerDevListener() {
        device.registerDevListener(this);
    }

    /**
     * Returns null for a null bean, which buildPanelMap passes straight through. For ability-5
     * devices, online state and dps come from the BleBusiness cache, falling back to the bean's
     * dps when no initial dps are cached; other devices use the bean directly.
     */
    @Override
    public WritableMap convertToMap(DeviceBean deviceBean) {
        WritableMap map = null;
        if (deviceBean == null) {
            return map;
        }
        map = Arguments.createMap();

        map.putArray("schema", DataConverter.convertSchema(deviceBean.getSchemaMap()));
        if (deviceBean.getAbility() == 5) {
            if (deviceStateCache == null) {
                deviceStateCache = new BleBusiness();
            }
            // 12: connected
            map.putBoolean("isOnline", deviceStateCache.queryOnlineStatus(devId) == 12 ? true : false);

            Map<String, Object> dpsMap = deviceStateCache.getInitDps(devId);
            if (dpsMap == null) {
                map.putMap("dps", DataConverter.convertToMap((Object) deviceBean.getDps()));
            } else {
                map.putMap("dps", DataConverter.convertToMap((Object) dpsMap));
            }

        } else {
            map.putBoolean("isOnline", deviceBean.getIsOnline());
            map.putMap("dps", DataConverter.convertToMap((Object) deviceBean.getDps()));
        }
        map.putInt("attribute", deviceBean.getAttribute());
        if (deviceBean.getProductBean() != null) {
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        map.putInt("ability", deviceBean.getAbility());
        map.putString("icon", deviceBean.getIconUrl());
        map.putString("devId", deviceBean.getDevId());
        // gwId repeats the device id rather than carrying a separate gateway id.
        map.putString("gwId", deviceBean.getDevId());
        map.putString("name", deviceBean.getName());
        map.putString("ui", deviceBean.getUi());
        map.putString("verSw", deviceBean.getVerSw());
        map.putBoolean("isShare", deviceBean.getIsShare());
        map.putMap("uiConfig", DataConverter.convertToMap((Object) deviceBean.getUiConfig()));
        map.putBoolean("isVDevice", isTasteDevice);
        // uiId is the part of ui before the first underscore, e.g. "abc_1.0.2" gives "abc"; a ui
        // with no underscore is used whole.
        map.putString("uiId", deviceBean.getUi().split("_")[0]);
        map.putString("bv", deviceBean.getBv());
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", DataConverter.convertPanelConfig(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline().booleanValue());
        map.putString("pcc", "");
        map.putString("nodeId", "");
        map.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
        map.putString("parentId", deviceBean.getMeshId());
        map.putString("uuid", deviceBean.getUuid());
        // appId comes from the panel library's integer resource, not from this app's R.
        map.putInt("appId", context.getResources().getInteger(com.tuya.smart.panel.R.integer.appId));
        return map;
    }

    /**
     * A taste device is read from SyteNoTasteDevice instead of the home data cache.
     */
    public WritableMap buildPanelMap() {
        // Only the data source differs between taste and normal devices; conversion is shared.
        DeviceBean deviceBean = null;

        if (isTasteDevice) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(devId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }
        return convertToMap(deviceBean);
    }

    @Override
    public void getDp(String attr, final IResultCallback callback) {
        device.getDp(attr, callback);
    }

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        device.publishDps(dps, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IResultCallback callback) {
        // Same as publishDps but forces local-network delivery, while publishDpsInternet below
        // forces cloud delivery.
        device.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {
        device.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void startDpAlarmActivity(String dp, String title, int repeatMode, int backgroudColor) {
        // Both extra_gwid and extra_devid carry devId, so the alarm screen receives no separate
        // gateway id.
        Intent intent = new Intent(context, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", title);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", backgroudColor);
        ActivityUtils.startActivity(context, intent, 0, false);
    }

    @Override
    public void startAlarmActivity(String dp) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);

        ActivityUtils.startActivity(context, intent, 0, false);
    }

    private boolean isDeviceExist() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null;
    }

    @Override
    public void getProperties(IPropertyCallback<Map> callback) {
        // Checks the cache first, so a removed device fails at once with code "11002" and no
        // network request.
        if (!isDeviceExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        DevPropertyApi api = new DevPropertyApi();
        // Passes 0 with the device id; GroupPanelPresenter calls the same API with 1 and the group
        // id.
        api.getProperty(0, devId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void setProperty(String code, String value, IResultCallback callback) {
        // Same removed-device short-circuit as getProperties; on success the callback gets no
        // value, only completion.
        if (!isDeviceExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        DevPropertyApi api = new DevPropertyApi();
        api.saveProperty(0, devId, code, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public int getPanelType() {
        // 4 when isTasteDevice() is true; otherwise 2 if the cached device supports groups, and 1
        // if it doesn't or isn't cached.
        return isTasteDevice() ? 4 : (isSupportGroup() ? 2 : 1);
    }

    /**
     * 是否支持创建群组
     */
    private boolean isSupportGroup() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        return dev != null && dev.isSupportGroup();
    }

    /**
     * For taste devices, posts message 1010 (shown as a toast in handleMessage) and returns true
     * so callers can skip their action.
     */
    private boolean notifyTasteDevice() {
        if (isTasteDevice)
            mHandler.sendEmptyMessage(1010);

        return isTasteDevice;
    }

    private void finishActivity() {
        context.finish();
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.i("<==>", "Report dps：" + dpStr);
        // Reports for this device go out as panel dp changes; any other id reported through this
        // listener goes out as a sub-device change carrying that id.
        if (TextUtils.equals(devId, this.devId)) {
            panelEventManager.sendDpDataChange(dpStr);
        } else {
            panelEventManager.sendSubDevDpChange(devId, dpStr);
        }
    }

    @Override
    public void onRemoved(String devId) {
        L.d("RNDevicePanelPresenter", "onRemoved"+devId);
        // No dialog is shown once the activity is finishing; confirming the dialog finishes the
        // activity.
        if (!context.isFinishing()) {
            removedDialog = CommonUiUtil.showMessageDialog(context, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    finishActivity();
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1010:
                Toast.makeText(context, R.string.taste_device_support, Toast.LENGTH_SHORT).show();
                break;
            case 1011:
                ToastUtil.showToast(context, msg.arg1);
                break;
        }
        // Both cases fall through to the superclass handler, so the messages handled here still
        // reach it.
        return super.handleMessage(msg);
    }


    // region 事件处理

    @Override
    public void onEvent(ScanEventModel event) {
        panelEventManager.sendScanResult(event);
    }

    @Override
    public void onEvent(DevRelinkEventModel e) {
        // Relink events for other devices are ignored.
        if (e.getId().equals(devId)) {
            panelEventManager.sendDeviceStateChange(true);
            // Non-Bluetooth devices get a fresh SDK handle: the old one is destroyed first, then
            // initDevice builds a new one and registers the listener again. Bluetooth devices keep
            // their existing handle.
            if (!isBluetoothDev()) {
                device.onDestroy();
                initDevice();
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        panelEventManager.sendDeviceStateChange(online);
        // Local-online state is reread from the cache for the reporting id and sent as a separate
        // event; nothing is sent when that id isn't cached.
        updateLocalOnline(devId);
    }

    private void updateLocalOnline(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            panelEventManager.sendLocalStateChange(deviceBean.getIsLocalOnline().booleanValue());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        panelEventManager.sendNetworkChange(status);
        updateLocalOnline(devId);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        panelEventManager.sendDeviceChanged();
    }

    // endregion

    @Override
    public void onDestroy() {
        // Teardown runs base cleanup, then the SDK handle, the updater if one was created, the
        // removal dialog if it was shown, and finally ToastUtil's release.
        super.onDestroy();

        device.onDestroy();
        if (updater != null) {
            updater.onDestroy();
        }
        if (removedDialog != null) {
            removedDialog.dismiss();
        }

        ToastUtil.release();
    }

    @Override
    public String getDeviceName() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        // Returns an empty string, not null, when the device is not cached.
        return dev == null?"":dev.getName();
    }

    @Override
    public void openMoreActivity() {
        // Taste devices get the 1010 toast instead of the more screen; -1L goes where
        // GroupPanelPresenter passes its group id.
        if (!notifyTasteDevice()) {
            PanelMoreActivity.gotPanelMoreActivity(context, getPanelType(),
                    devId, getDeviceName(),
                    -1L);
        }
    }
}
