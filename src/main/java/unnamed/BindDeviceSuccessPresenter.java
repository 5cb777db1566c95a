/*
 * Drives the screen shown after binding: it loads the home's rooms, builds the list of bound and
 * failed devices, lets the user rename a device and assigns devices to rooms. The constructor
 * registers on the SDK event bus and asks the model for the room list. The model answers through
 * the inherited handler, where both the success and the failure reply fill the device list from a
 * source chosen by the Zigbee, gateway and gprsId settings. A ready status event later refreshes
 * the list from the bind manager, and onDestroy stops any running configuration and unregisters
 * from the bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.model.IBindDeviceSucModel;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.bean.family.RoomUpdateModel;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindDeviceSuccessPresenter extends BasePresenter implements DeviceConfigStatusEvent {

    private final Context context;
    private final IBindDeviceSuccessView view;
    private     IBindDeviceSucModel     model;
    /**
     * Together with isGateway and gprsId, this selects where handleMessage reads the device list
     * from; the short constructor leaves all three at their defaults, which selects the bind
     * manager.
     */
    private boolean isZigbee = false;
    private boolean isGateway = false;
    private String  gprsId;

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        model = new ConfigSuccessModel(this.context, mHandler);
        initModel();
    }

    /**
     * The flags are assigned before initModel, so they are in place when the room list reply is
     * handled.
     */
    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view, boolean isZigbee, boolean isGateway, String gprsId) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        model = new ConfigSuccessModel(this.context, mHandler);
        this.isZigbee = isZigbee;
        this.isGateway = isGateway;
        this.gprsId = gprsId;
        initModel();
    }

    public void showRenameDialog(final String devId, final String devname, final ISuccessCallback callback) {
        // The context must be an Activity, since it is cast here to show the dialog.
        FamilyDialogUtils.simpleInputDialog((Activity) context,
                R.string.rename,
                "",
                devname,
                R.string.cancel,
                R.string.save,
                new FamilyDialogUtils.DialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String titleName) {
                        // Returning false after the toast rejects a null or empty name; any name
                        // with at least one character, even only spaces, goes on to the rename
                        // request.
                        boolean isLegal = true;
                        if (null == titleName || (titleName != null && titleName.length() == 0)) {
                            ToastUtil.show(context, com.syteno.stencil.R.string.device_name_is_null);
                            isLegal = false;
                        } else {
                            renameDevice2(devId, titleName, callback);
                        }

                        return isLegal;
                    }
                });
    }

    public void initModel() {
        model.requestRoomList();
    }

    private void renameDevice2(String devId, final String titleName, final ISuccessCallback callback) {
        // The rename result arrives through the callback. The caller's callback receives the new
        // name only on success, while a failure just shows a toast with the SDK's error text.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.show(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(titleName);
                }
                ToastUtil.show(context, context.getString(R.string.success));
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Case 5 carries a successful room list result, whose obj is cast to a list of rooms.
            case 5:
                Result roomListResult = (Result) msg.obj;
                List<RoomBean> roomBeanList = (List<RoomBean>) roomListResult.obj;
                view.updateRoomList(roomBeanList);
                // Zigbee flows read from the device cache: bound devices for a gateway, found
                // devices otherwise. Other flows use the bind manager unless a gprsId is given, in
                // which case only that single device is shown, with no errors.
                if (isZigbee) {
                    if (isGateway) {
                        List<DeviceBean> gCacheDevices = DeviceCacheManager.getInstance().getBoundDevices();
                        updateDeviceList(gCacheDevices, DeviceCacheManager.getInstance().getConfigErrors());
                    } else {
                        List<DeviceBean> gCacheDevices = DeviceCacheManager.getInstance().getFoundDevices();
                        updateDeviceList(gCacheDevices, DeviceCacheManager.getInstance().getConfigErrors());
                    }
                } else {
                    if (TextUtils.isEmpty(gprsId)) {
                        List<DeviceBean> gBindDevices = BindDeviceManager.getInstance().getBindDevices();
                        updateDeviceList(gBindDevices, BindDeviceManager.getInstance().getConfigErrors());
                    } else {
                        DeviceBean gwDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(gprsId);
                        List<DeviceBean> deviceBeans = new ArrayList<>();
                        // If the gprsId device is not in the local data cache, the device list is
                        // not updated at all.
                        if (gwDevice != null) {
                            deviceBeans.add(gwDevice);
                            updateDeviceList(deviceBeans, null);
                        }
                    }
                }
                break;
            // A failed room list still fills the device list, using the same source selection as
            // case 5, so the user sees results even without rooms.
            case 6:
                Result falseRoomListResult = (Result) msg.obj;
                view.getRoomListFail(falseRoomListResult.error);
                if (isZigbee) {
                    if (isGateway) {
                        List<DeviceBean> gCacheDevices = DeviceCacheManager.getInstance().getBoundDevices();
                        updateDeviceList(gCacheDevices, DeviceCacheManager.getInstance().getConfigErrors());
                    } else {
                        List<DeviceBean> gCacheDevices = DeviceCacheManager.getInstance().getFoundDevices();
                        updateDeviceList(gCacheDevices, DeviceCacheManager.getInstance().getConfigErrors());
                    }
                } else {
                    if (TextUtils.isEmpty(gprsId)) {
                        List<DeviceBean> gBindDevices = BindDeviceManager.getInstance().getBindDevices();
                        updateDeviceList(gBindDevices, BindDeviceManager.getInstance().getConfigErrors());
                    } else {
                        DeviceBean gwDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(gprsId);
                        List<DeviceBean> deviceBeans = new ArrayList<>();
                        if (gwDevice != null) {
                            deviceBeans.add(gwDevice);
                            updateDeviceList(deviceBeans, null);
                        }
                    }
                }
                break;
            case 11:
                ToastUtil.showLong(context, context.getString(R.string.ty_ez_status_failed));
                break;
            default:
                break;
        }

        // Every message, handled here or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.logInLocal("BindDeviceSuccessPresenter", "onEventMainThread onDestroy");
        // Leaving this screen stops any activation still running in the shared manager.
        BindDeviceManager.getInstance().stopConfig();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Merges successes and errors into one list keyed by devId, keeping the first entry for each
     * id. Successes come first, so a device in both lists appears as successful. For example,
     * devices A and B with errors for B and C yield A, B and a failed C.
     */
    protected void updateDeviceList(List<DeviceBean> devIds, List<ConfigErrorRespBean> errorRespBeanList) {
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>();
        Map<String, DevConfigFacadeBean> deviceConfigMap = new HashMap<>();
        // Either list may be null and is then skipped; two nulls send an empty list to the view.
        if (devIds != null) {
            for (DeviceBean id : devIds) {
                if (!deviceConfigMap.containsKey(id.getDevId())) {
                    DevConfigFacadeBean bean = new DevConfigFacadeBean();
                    bean.setDevId(id.getDevId());
                    bean.setIconUrl(id.getIconUrl());
                    bean.setName(id.getName());
                    devConfigFacadeBeen.add(bean);
                    deviceConfigMap.put(id.getDevId(), bean);
                }
            }
        }
        if (errorRespBeanList != null) {
            for (ConfigErrorRespBean respBean : errorRespBeanList) {
                if (!deviceConfigMap.containsKey(respBean.getId())) {
                    DevConfigFacadeBean bean = new DevConfigFacadeBean();
                    bean.setName(respBean.getName());
                    bean.setFailStatus(respBean.getErrorMsg());
                    bean.setIconUrl(respBean.getIconUrl());
                    bean.setDevId(respBean.getId());
                    devConfigFacadeBeen.add(bean);
                    deviceConfigMap.put(respBean.getId(), bean);
                }
            }
        }
        L.logInLocal("BindDeviceSuccessPresenter", "devConfigFacadeBeen is: " + JSONObject.toJSONString(devConfigFacadeBeen));
        view.updateDevList(devConfigFacadeBeen);
    }

    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel eventModel) {
        // Only the ready status refreshes the list, and always from the bind manager, whatever the
        // Zigbee or gprsId settings.
        switch (eventModel.getStatus()) {
            case 1:
                List<DeviceBean> gBindDevices = BindDeviceManager.getInstance().getBindDevices();
                updateDeviceList(gBindDevices, BindDeviceManager.getInstance().getConfigErrors());
                break;
            default:
                break;
        }
    }

    public void addDevicesToRooms(HashMap<String, Long> devIdMembersMap) {
        // Index 0 counts failed requests and index 1 counts finished ones; the array lets the
        // anonymous callbacks update shared counts. With three entries where one fails, the third
        // callback to finish calls onRoomAddFinished(1).
        final int[] arr = new int[]{0, 0};
        // An empty map sends no requests, so onRoomAddFinished is never called.
        for (Map.Entry<String, Long> entry : devIdMembersMap.entrySet()) {
            final String devId = entry.getKey();
            long roomId = entry.getValue().longValue();
            // The callback of the last request to complete reports the collected failures
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    arr[0]++;
                    arr[1]++;
                    if (arr[1] == devIdMembersMap.size()) {
                        onRoomAddFinished(arr[0]);
                    }
                }

                @Override
                public void onSuccess() {
                    arr[1]++;
                    if (arr[1] == devIdMembersMap.size()) {
                        onRoomAddFinished(arr[0]);
                    }
                }
            });
        }

    }

    private void onRoomAddFinished(int i) {
        // With no failures, the room update event is posted and the view finishes at once;
        // otherwise the failure count is formatted into a confirm dialog.
        if (i == 0) {
            TuyaSdk.getEventBus().post(new RoomUpdateModel(1));
            view.finishConfigDevsToRoom();
        } else {

            String str = String.format(context.getString(R.string.ty_config_dev_fialed_count), i);
            DialogUtil.showConfirmDialog(context, str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button posts the update and finishes; any other button
                    // does neither.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        TuyaSdk.getEventBus().post(new RoomUpdateModel(1));
                        view.finishConfigDevsToRoom();
                    }
                }
            });

        }
    }

}
