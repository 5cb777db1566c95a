/*
 * Supplies the current home's devices, owned and shared together, to the shared row-building
 * logic, keying each row as "dev-" plus the device id. Lookups by id, by row or for the id list
 * rescan a freshly built device list each time. Online state and status text depend on the
 * transport. Plain Bluetooth uses the helper's reported status and the listener's Bluetooth on and
 * permission flags. Mesh devices use local or cloud flags, or recent dp activity for low-power
 * products, and every other device uses its own online flag.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceDataManager extends AbstractHomeDataManager<DeviceBean> {
    public DeviceDataManager(FamilyHomeDataManager.OnDataGetListener listener) {
        super(listener);
    }

    @Override
    public List<DeviceBean> getDataList() {
        // When the current home is not found, an empty list is returned and a refresh builds no
        // rows.
        List<DeviceBean> deviceBeans = new CopyOnWriteArrayList<>();
        HomeBean curHomeBean = TuyaHomeSdk.getDataInstance().getHomeBean(FamilyManager.getInstance().getCurrentHomeId());
        if (curHomeBean != null) {
            deviceBeans.addAll(curHomeBean.getDeviceList());
            deviceBeans.addAll(curHomeBean.getSharedDeviceList());
        }
        return deviceBeans;
    }

    @Override
    protected long getErrorCode(DeviceBean data) {
        return data.getErrorCode();
    }

    @Override
    public DeviceBean getDataById(Object id) {
        // String.valueOf accepts any id object; null becomes the text "null" and matches no
        // device.
        String devId = String.valueOf(id);
        List<DeviceBean> deviceBeanList = getDataList();
        DeviceBean findDev = null;
        for (DeviceBean deviceBean : deviceBeanList) {
            if (deviceBean.getDevId().equals(devId)) {
                findDev = deviceBean;
                break;
            }
        }
        return findDev;
    }

    @Override
    public String getUiBeanId(DeviceBean data) {
        return "dev-" + data.getDevId();
    }

    @Override
    public List<String> getUiBeanIds() {
        List<String> idList = new ArrayList<>();
        for (DeviceBean groupBean : getDataList()) {
            idList.add(getUiBeanId(groupBean));
        }
        return idList;
    }

    @Override
    protected DeviceOperateBean createOperateBean(DeviceBean data, String uiBeanID, HomeItemUIBean uiBean) {
        // Plain devices always use -1 as group id, here, in updateOperateBean and in
        // bindOperateBean.
        return new DeviceOperateBean(data, -1L);
    }

    @Override
    protected void updateOperateBean(DeviceOperateBean bean, DeviceBean data) {
        bean.update(data, -1L);
    }

    /**
     * Tests the same product attribute bit as isLowPowerWifiDevice, which also requires a Wi-Fi
     * device. A null product bean gives false in both.
     */
    private boolean isLowPowerProduct(DeviceBean data) {
        boolean isLowPower = false;
        if (data.getProductBean() != null) {
            int attribute = data.getProductBean().getAttribute();
            boolean canScanLockDj = (attribute & 0x1000) != 0;
            if (canScanLockDj) {
                isLowPower = true;
            }
        }
        return isLowPower;
    }

    private boolean isLowPowerWifiDevice(DeviceBean data) {
        boolean isPowerWifi = false;
        if (data.getProductBean() != null) {
            int attribute = data.getProductBean().getAttribute();
            boolean isPowerProduct = (attribute & 0x1000) != 0;
            if (isPowerProduct && data.isWifiDevice()) {
                isPowerWifi = true;
            }
        }
        return isPowerWifi;
    }

    private boolean isRecentlyActive(DeviceBean data) {
        // Integer division truncates hours. 24 hours 59 minutes since the last dp gives 24 and
        // still counts as active, while 25 hours does not. A dp time in the future gives a
        // negative count and counts as active.
        long hour = (System.currentTimeMillis() - data.getDpMaxTime()) / 1000 / 60 / 60;
        return hour <= 24;
    }

    @Override
    protected boolean isOnline(DeviceBean data) {
        boolean online;
        // isBluetooth is tested before isBleMesh, so a device flagged as both takes this branch.
        // It is online only when Bluetooth is on and permitted and the helper's status equals 12.
        if (data.isBluetooth()) {
            if (dataGetListener.isBleOpen() && dataGetListener.isBlePermissionAllowed()) {
                online = bleManager.getOnlineStatus(data.getDevId()) == 12;
            } else {
                online = false;
            }
        } else if (data.isBleMesh()) { //蓝牙mesh
            if (isLowPowerProduct(data)) {
                online = isRecentlyActive(data);
            } else {
                if (data.isBleMeshWifi()) { //蓝牙mesh网关
                    online = data.isCloudOnline();
                } else { //单个蓝牙 mesh 设备
                    online = data.getIsOnline();
                }
            }
        } else {
            online = data.getIsOnline();
        }
        return online;
    }

    @Override
    protected String getIconUrl(DeviceBean data) {
        return data.getIconUrl();
    }

    @Override
    protected void updateStatusTip(DeviceBean data, HomeItemUIBean uiBean) {
        // The low-power flag is set before any tip. For an offline Bluetooth device the tip gives
        // the first reason that applies: Bluetooth off, permission missing, then plain Bluetooth
        // offline. Mesh gateways fall through to the base tip.
        uiBean.setLowPowerDevice(isLowPowerWifiDevice(data));
        if (data.isBluetooth() && !uiBean.isOnline()) {
            if (!dataGetListener.isBleOpen()) {
                uiBean.setStatusTip(AppContextHolder.getAppContext().getResources().getString(R.string.bluetooth_off));
            } else if (!dataGetListener.isBlePermissionAllowed()) {
                uiBean.setStatusTip(AppContextHolder.getAppContext().getResources().getString(R.string.ty_gprs_locate));
            } else {
                uiBean.setStatusTip(AppContextHolder.getAppContext().getResources().getString(R.string.device_bluetooth_offline));
            }
        } else if (data.isBleMesh() && !data.isBleMeshWifi()) {
            String subTitle = buildMeshStatusText(data);
            uiBean.setStatusTip(subTitle);
        } else {
            super.updateStatusTip(data, uiBean);
        }
    }

    /**
     * Starts from local, then cloud, then offline text. A low-power product overrides it: active
     * within 24 hours shows the low-power state, otherwise the abnormal state. A non-Integer
     * battery value throws a ClassCastException that is caught, keeping the low-power state text.
     */
    private String buildMeshStatusText(DeviceBean data) {
        String subTitle;
        if (data.getIsLocalOnline()) {
            subTitle = AppContextHolder.getAppContext().getText(R.string.ty_mesh_ble_status_local_online).toString();
        } else if (data.getIsOnline()) {
            subTitle = AppContextHolder.getAppContext().getText(R.string.ty_mesh_ble_status_cloud_online).toString();
        } else {
            subTitle = AppContextHolder.getAppContext().getText(R.string.ty_mesh_ble_status_offline).toString();
        }
        if (isLowPowerProduct(data)) {
            L.d("DevDataManager", System.currentTimeMillis() + "  " + String.valueOf(System.currentTimeMillis() - data.getDpMaxTime()));

            // 24 * 60 * 60 * 1000 is 86,400,000 and fits in an int. This check cuts off at exactly
            // 24 hours in milliseconds.
            if (System.currentTimeMillis() - data.getDpMaxTime() <= 24 * 60 * 60 * 1000) {
                subTitle = AppContextHolder.getAppContext().getString(R.string.ty_mesh_ble_lowpower_state);
                try {
                    Integer eleValue = (Integer) data.getDps().get("100"); //一般来说100 是电池百分比
                    // A value of 5 shows the low-power text, 0 shows the no-state text, and 11 or
                    // a missing value keeps the low-power state text.
                    if (null != eleValue && eleValue <= 10) {

                        if (eleValue == 0) {
                            subTitle = AppContextHolder.getAppContext().getString(R.string
                                    .bluemesh_lowpower_no_state);
                        } else {
                            subTitle = AppContextHolder.getAppContext().getString(R.string.low_power);
                        }

                    }
                } catch (Exception e) {
                    L.e("DevDataManager", "电量获取失败");
                    e.printStackTrace();
                }
            } else {
                subTitle = AppContextHolder.getAppContext().getString(R.string.state_abnormal);
            }
        }
        return subTitle;
    }

    @Override
    protected int getRoomSortId(DeviceBean data) {
        return data.getDisplayOrder();
    }

    @Override
    protected boolean isShared(DeviceBean data) {
        return data.getIsShare();
    }

    @Override
    protected String getTitle(DeviceBean data) {
        return data.getName();
    }

    @Override
    protected long getActiveTime(DeviceBean data) {
        return data.getTime();
    }

    @Override
    public DeviceBean getDataByUiBean(HomeItemUIBean uiBean) {
        DeviceBean data = null;
        // Strips the "dev-" prefix by length only; an id shorter than the prefix throws
        // StringIndexOutOfBoundsException.
        String realId = uiBean.getId().substring("dev-".length(), uiBean.getId().length());
        for (DeviceBean deviceBean : getDataList()) {
            if (TextUtils.equals(realId, deviceBean.getDevId())) {
                data = deviceBean;
                break;
            }
        }

        return data;
    }

    @Override
    protected void fillRoomBelong(HomeItemUIBean uiBean, DeviceBean data) {
        // The room id list is rebuilt each time. Each room that lists the device adds its id, and
        // the room name ends up as the last matching room's name.
        uiBean.getRoomBelongList().clear();
        for (RoomBean roomBean : dataGetListener.getTuyaHome().getHomeBean().getRooms()) {
            boolean isBelong = false;
            for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                if (deviceBean.getDevId().equals(data.getDevId())) {
                    uiBean.getRoomBelongList().add(roomBean.getRoomId());
                    isBelong = true;
                    break;
                }
            }
            if (isBelong) {
                uiBean.setRoomBelong(roomBean.getName());
            }
        }
    }

    @Override
    protected OperatorBase<DeviceBean> createDeviceManager(DeviceBean data) {
        // Mesh is checked before plain Bluetooth here, so a device with both flags gets a mesh
        // operator. Only the CachedDeviceOperator branch can queue a device for scanning during
        // refresh.
        if (data.isBleMesh()) {
            return new MeshDeviceOperator(this, dataGetListener, data);
        } else if (data.isBluetooth()) {
            return new CachedDeviceOperator(this, dataGetListener, data);
        } else {
            return new DeviceOperator(this, dataGetListener, data);
        }
    }

    @Override
    protected void bindOperateBean(DeviceBean data, DeviceOperateBean deviceOperateBean,
                                   HomeItemUIBean uiBean) {
        // Uses the row's own id and group id -1.
        updateUiBeanStatus(deviceOperateBean, uiBean.getId(), -1, uiBean);
    }
}
