/*
 * Drives one group through an SDK group instance. initGroup creates the instance, stores the bean
 * and registers groupListener, and publishDps sends to the whole group. When new data arrives,
 * onDataChanged rebuilds the instance only if the group's device count changed. Dp updates from
 * the group are forwarded to the manager with a bean re-read from the SDK cache.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * 群组操作者，负责群组数据和指令下发
 */
public class GroupOperator extends OperatorBase<GroupBean> {

    private ITuyaGroup tuyaGroup;

    private GroupBean group;

    public GroupOperator(AbstractHomeDataManager<GroupBean> dataManager,
                         FamilyHomeDataManager.OnDataGetListener dataGetListener,
                         GroupBean groupBean) {
        super(dataManager, dataGetListener, groupBean);
        initGroup(groupBean);
    }

    /**
     * 初始化group设备
     *
     * @param groupBean 群组数据
     */
    private void initGroup(GroupBean groupBean) {
        tuyaGroup = TuyaHomeSdk.newGroupInstance(groupBean.getId());
        group = groupBean;
        registerListener(groupBean);
    }

    /**
     * 数据变化了，需要自行处理一些事情
     *
     * @param groupBean 修改后的群组
     */
    @Override
    public void onDataChanged(GroupBean groupBean) {
        if (isDeviceCountChanged(groupBean)) {
            // The old listener is unregistered and the old instance destroyed before initGroup
            // replaces both, so the old instance stops reporting.
            tuyaGroup.unRegisterGroupListener();
            tuyaGroup.onDestroy();
            initGroup(groupBean);
        }
    }

    /**
     * 比较新旧群组中设备的数量
     *
     * @param newGroup 新的群组数据
     * @return true 设备数量不同
     */
    private boolean isDeviceCountChanged(GroupBean newGroup) {
        // A null device list counts as 0, so null and empty compare equal; for example, 3 devices
        // before and 2 after gives true.
        int oldDeviceCount = group.getDeviceBeans() != null ? group.getDeviceBeans().size() : 0;
        int curDeviceCount = newGroup.getDeviceBeans() != null ? newGroup.getDeviceBeans().size() : 0;
        return oldDeviceCount != curDeviceCount;
    }

    /**
     * 注册群组的监听，用来更新dp点状态变化
     *
     * @param groupBean 群组数据
     */
    protected void registerListener(GroupBean groupBean) {
        tuyaGroup.registerGroupListener(groupListener);
    }

    @Override
    public void release() {
        tuyaGroup.unRegisterGroupListener();
    }

    /**
     * 发送指令
     *
     * @param dps    指令dps
     * @param action 动作
     */
    @Override
    public void publishDps(String dps, IResultCallback action) {
        tuyaGroup.publishDps(dps, action);
    }

    /**
     * 群组变化监听器，用来更新群组dp点的变化
     */
    private IGroupListener groupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dps) {
            // The bean is re-read by the stored group's id instead of passing the data field, so
            // the manager gets the cache's current dps.
            GroupBean curGroup = TuyaHomeSdk.getDataInstance().getGroupBean(group.getId());
            manager.updateDps(curGroup, dps);
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }
    };
}
