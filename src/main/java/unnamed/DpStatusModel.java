/*
 * Sends data-point commands for the home-page items of one home, fixed at construction. Each
 * request finds the target group or device through the FamilyHomeDataManager given to
 * setDataManager. It then hands the dps payload to the operator registered under the item's uiId,
 * with a shared callback that only logs the outcome. Callers fill the operator and operate-bean
 * maps through the getters; clearDpStatus and onDestroy release operators and empty the maps.
 * Command methods return 0 once published, -1 when the target or operator is missing and -2 for a
 * rejected target.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DpStatusModel extends BaseModel implements IDpStatusModel {

    private FamilyHomeDataManager dataManager;

    //下发指令回调
    private IResultCallback resultCallback = new IResultCallback() {
        @Override
        public void onError(String code, String msg) {
            L.e("DpStatusModelTester","code "+code+" msg "+msg);
        }

        @Override
        public void onSuccess() {
            L.d("DpStatusModelTester","publish success.");
        }
    };

    // 设备对应的指令信息
    private Map<String, DeviceOperateBean> deviceOperateMap = new HashMap<>();
    /**
     * Fixed for the instance's lifetime; FamilyHomeModel compares it with the loaded home and
     * builds a new DpStatusModel when they differ.
     */
    private final long familyId;
    // 设备对应的同步管理器，key为uiId,v为同步管理器
    private Map<String, OperatorBase> managerMap = new HashMap<>();

    public DpStatusModel(Context ctx, SafeHandler handler,long familyId) {
        super(ctx, handler);
        this.familyId = familyId;
    }

    @Override
    public long getCurrentHomeId() {
        return familyId;
    }

    /**
     * Must be called before getGroupBean, getDevice or either command method, since they all read
     * dataManager directly.
     */
    public void setDataManager(FamilyHomeDataManager familyHomeDataManager) {
        this.dataManager = familyHomeDataManager;
    }

    @Override
    public Map<String, DeviceOperateBean> getDeviceOperateMap() {
        return deviceOperateMap;
    }

    /**
     * Hands out the live map rather than a copy, so operators that callers put here are the ones
     * released by clearDpStatus and onDestroy.
     */
    @Override
    public Map<String, OperatorBase> getDpStatusMap() {
        return managerMap;
    }

    @Override
    public GroupBean getGroupBean(long id) {
        return dataManager.getGroupBean(id);
    }

    public DeviceBean getDevice(String devId) {
        return dataManager.getDeviceBean(devId);
    }


    //数据下发，组
    @Override
    public int getGroupDpStatus(String uiId, long groupId, String dps) {

        // Stays -1 when the group is unknown or no operator is registered under uiId; -2 marks a
        // group with zero devices and 0 a published command.
        int result = -1;

        GroupBean desGroup = getGroupBean(groupId);
        if (desGroup != null) {
            if (desGroup.getDeviceNum() == 0) {
                result = -2;
            } else {
                OperatorBase groupManager = getManager(uiId);
                if (groupManager != null) {
                    groupManager.publishDps(dps, resultCallback);
                    result = 0;
                }
            }
        }

        return result;
    }


    //获取
    private OperatorBase getManager(String uiId) {
        // Null both when uiId has no entry and when its entry holds null.
        OperatorBase devManager = null;
        if (managerMap.containsKey(uiId)) {
            devManager = managerMap.get(uiId);
        }
        return devManager;
    }

    //数据下发，设备
    @Override
    public int getDeviceDpStatus(String uiId, String devId, String dps) {

        //Device
        DeviceBean deviceBean = getDevice(devId);
        if (deviceBean != null) {
            ApiConfig.EnvConfig env = Wgine.getEnv();

            // Returns -2 only when all three hold: the gateway type is not "v", the app
            // environment is not ONLINE, and the device runtime is "prod". For example, a prod
            // device in a non-ONLINE build is refused unless its gateway type is "v".
            if (!TextUtils.equals("v", deviceBean.getGwType()) && !ApiConfig.EnvConfig.ONLINE.equals(env) && "prod".equals(deviceBean.getRuntimeEnv())) {
                Log.e("DpStatusModelTester","requestDpOperate REQUEST_DEVICE_FAIL_ENV...");
                return -2;
            }

            OperatorBase devManager = getManager(uiId);
            if (devManager != null) {
                devManager.publishDps(dps, resultCallback);
                return 0;
            }
        }

        // Reached both when the device is unknown and when no operator is registered for uiId.
        Log.e("DpStatusModelTester","requestDpOperate REQUEST_DEVICE_FAIL_UNKNOWN...");
        return -1;
    }

    @Override
    public DeviceOperateBean getDeviceOperateBean(String uiId) {
        return deviceOperateMap.get(uiId);
    }

    @Override
    public DpOperateBean getDpOperateBean(DeviceOperateBean deviceOperateBean, String dpId) {
        // Linear scan that returns the first entry whose dp id equals dpId, or null when the bean
        // is null or nothing matches.
        DpOperateBean ret = null;
        if(deviceOperateBean!=null){
            List<DpOperateBean> dpOperateBeanList = deviceOperateBean.getDpOperateBeanList();
            for (DpOperateBean operateBean: dpOperateBeanList){
                if(operateBean.getDpId().equals(dpId)){
                    ret = operateBean;
                    break;
                }
            }
        }

        return ret;
    }


    //清理
    @Override
    public void clearDpStatus(List<String> clearIdList) {
        // Each id drops its operate bean; an operator under the same id is released before it
        // leaves the map, and ids without one are simply skipped.
        if (!clearIdList.isEmpty()) {
            for (String clearId : clearIdList) {
                this.deviceOperateMap.remove(clearId);
                OperatorBase manager = managerMap.get(clearId);
                if (manager != null) {
                    manager.release();
                    managerMap.remove(clearId);
                }
            }
        }
    }


    @Override
    public void onDestroy() {

        deviceOperateMap.clear();

        // Releases every operator before clear(), after which the references would be gone.
        for (OperatorBase manager : managerMap.values()) {
            manager.release();
        }

        managerMap.clear();
    }
}
