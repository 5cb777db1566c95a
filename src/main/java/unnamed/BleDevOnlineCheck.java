/*
 * Decides whether a click on a Bluetooth device may move on through the click-handler chain. When
 * Bluetooth is off or the coarse location check fails, it shows a toast and returns 4, which stops
 * the chain. Otherwise it returns 2 so the next handler runs. When getOnlineStatus gives 10 or 11
 * it also subscribes to the SDK event bus, and for 10 it first queues a scan-link task. A later
 * link event for the same device replays handleClick from this handler and unsubscribes; cancel
 * also unsubscribes.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.BLELinkEvent;
import com.syteno.stencil.event.type.BLELinkEventModel;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class BleDevOnlineCheck extends ClickDeal<DeviceBean> implements BLELinkEvent {

    private BleDeviceHelper bleHelper;
    private Activity activity;
    private CheckPermissionUtils permissionUtils;
    private DeviceBean device;

    public BleDevOnlineCheck(Activity activity, CheckPermissionUtils checkPermission) {
        this.activity = activity;
        bleHelper = new BleDeviceHelper();
        permissionUtils = checkPermission;
    }

    @Override
    int check(DeviceBean data) {
        // 4 is any value but 2, so ClickDeal.handleClick returns it without calling the next
        // handler; both early failures keep it.
        int res = 4;
        // Kept so onEvent can match the event's id and replay the click with the same device.
        device = data;
        if (!BluetoothUtil.isBluetoothEnabled(activity)) {
            ToastUtil.showToast(activity, R.string.bluetooth_off_ex);
        } else if (!permissionUtils.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                222)) {
            // 222 is the request code FamilyHomeListPresenter.onRequestPermissionsResult checks
            // for this permission.
            ToastUtil.showToast(activity, R.string.ty_add_device_nopositioning);
        } else {
            boolean isOnline = false;
            switch (bleHelper.getOnlineStatus(data.getDevId())) {
                case 10:
                    List<String> bleOfflineDevIds = new ArrayList<>();
                    bleOfflineDevIds.add(data.getDevId());
                    // The helper takes the ids as a JSON array string, so a single id d1 becomes
                    // ["d1"].
                    String devIdsJson = JSONArray.toJSONString(bleOfflineDevIds);
                    bleHelper.addScanLinkTasks(devIdsJson);
                    break;
                case 11:
                    break;
                default:
                    isOnline = true;
                    break;
            }
            // Offline statuses and the default case all continue the chain; only the subscription
            // below depends on isOnline.
            res = 2;
            if (!isOnline)
                TuyaSdk.getEventBus().register(this);
        }
        return res;
    }


    @Override
    public void onEvent(BLELinkEventModel bleLinkEventModel) {
        // Events for other devices are ignored, and the subscription stays until a match or
        // cancel.
        if (bleLinkEventModel.getDevId().equals(device.getDevId())) {
            // Reruns this handler's check and, if it returns 2, the rest of the chain, now driven
            // by the link event.
            handleClick(device);
            unregisterBleListener();
        }
    }

    private void unregisterBleListener() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    void cancel() {
        unregisterBleListener();
    }
}
