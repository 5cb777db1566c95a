package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群组的数据和指令管理
 */
public class GroupManager extends AbstractHomeDataManager<GroupBean> {

    public GroupManager(FamilyHomeDataManager.OnDataGetListener onDataGetListener) {
        super(onDataGetListener);
    }

    /**
     * Builds a DeviceBean view of a group so device-based UI and command code can handle it. The
     * id is the group's numeric id as a string, and the result is always marked online.
     */
    public static DeviceBean convertToDeviceBean(GroupBean groupBean) {
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
        if (productBean == null) {
            return null;
        }
        DeviceBean deviceBean = new DeviceBean();
        // Prefixing with "" turns the long group id into a string, e.g. group 1234 becomes devId
        // "1234".
        deviceBean.setDevId("" + groupBean.getId());
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        deviceBean.setProductBean(productBean);
        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        // productBean comes from the SDK cache by product id; if that product is not cached, null
        // is returned above instead of a partial bean.
        deviceBean.setPanelConfig(productBean.getPanelConfig());
        return deviceBean;
    }

    /**
     * 通过id获取数据
     *
     * @param id id
     * @return 数据
     */
    @Override
    public GroupBean getDataById(Object id) {
        return findGroupById(id);
    }

    /**
     * 获取群组数据
     *
     * @return 群组数据
     */
    @Override
    public List<GroupBean> getDataList() {
        // A fresh list is built on every call, so callers never see later cache changes. Owned
        // groups come first, then shared groups.
        List<GroupBean> mCacheList = new CopyOnWriteArrayList<>();
        HomeBean curHomeBean = TuyaHomeSdk.getDataInstance().getHomeBean(FamilyManager.getInstance().getCurrentHomeId());
        // When no home bean exists for the current home id, the result is an empty list, not null.
        if (curHomeBean != null) {
            mCacheList.addAll(curHomeBean.getGroupList());
            mCacheList.addAll(curHomeBean.getSharedGroupList());
        }
        return mCacheList;
    }

    /**
     * 通过id获取数据
     *
     * @param id id
     * @return 数据
     */
    public GroupBean findGroupById(Object id) {
        // The id must be a boxed Long. An Integer or String here throws ClassCastException.
        long groupId = (long) id;
        List<GroupBean> groupBeans = getDataList();
        GroupBean findGroupBean = null;
        for (GroupBean groupBean : groupBeans) {
            // Returns the first match, so an id found in both the owned and shared lists resolves
            // to the owned group.
            if (groupId == groupBean.getId()) {
                findGroupBean = groupBean;
                break;
            }
        }
        return findGroupBean;
    }

    /**
     * 创建数据的Id
     *
     * @param data 数据
     * @return 数据Id
     */
    @Override
    public String getUiBeanId(GroupBean data) {
        return buildUiId(data);
    }

    /**
     * 创建群组的UI Id
     *
     * @param groupBean 群组
     * @return 群组的UI Id
     */
    public String buildUiId(GroupBean groupBean) {
        // The "group-" prefix must match the substring in findGroupByUiBean; changing one without
        // the other breaks lookup.
        return "group-" + groupBean.getId();
    }

    /**
     * 获取所有的数据Id
     *
     * @return 数据id集合
     */
    @Override
    public List<String> getUiBeanIds() {
        List<String> idList = new ArrayList<>();
        for (GroupBean groupBean : getDataList()) {
            idList.add(buildUiId(groupBean));
        }
        return idList;
    }

    /**
     * 通过UI Bean获取群组数据
     *
     * @param uiBean 原始ui
     * @return 数据
     */
    @Override
    public GroupBean getDataByUiBean(HomeItemUIBean uiBean) {
        return findGroupByUiBean(uiBean);
    }

    /**
     * 获取群组的图标地址
     *
     * @param data 群组
     * @return 图标地址
     */
    @Override
    protected String getIconUrl(GroupBean data) {
        return data.getIconUrl();
    }

    /**
     * 创建dp指令bean
     *
     * @param groupBean 群组数据
     * @param uiBeanID  UiBeanId
     * @param uiBean    UiBean
     * @return 指令bean
     */
    @Override
    protected DeviceOperateBean createOperateBean(GroupBean groupBean, String uiBeanID, HomeItemUIBean uiBean) {
        DeviceBean deviceBean;
        // Type 1 groups take their DeviceBean from DeviceUtils. Every other type is converted
        // field by field.
        if (groupBean.getType() == 1) {
            deviceBean = DeviceUtils.getDeviceFromGroup(groupBean);
        } else {
            deviceBean = convertToDeviceBean(groupBean);
        }
        // Returns null when no DeviceBean could be produced, so callers must handle a missing
        // operate bean.
        return deviceBean != null ? new DeviceOperateBean(deviceBean, groupBean.getId()) : null;
    }

    /**
     * 获取群组是否在线
     *
     * @param data 群组
     * @return 是否在线
     */
    @Override
    protected boolean isOnline(GroupBean data) {
        // Type 0 groups always count as online; other types ask DeviceUtils.
        return data.getType() == 0 ? true : DeviceUtils.isGroupOnline(data);
    }

    /**
     * 获取群组显示的顺序
     *
     * @param data 群组
     * @return 哪个顺序
     */
    @Override
    protected int getRoomSortId(GroupBean data) {
        return data.getDisplayOrder();
    }

    /**
     * 获取群组是否是共享设备
     *
     * @param data 群组
     * @return 是否是共享设备
     */
    @Override
    protected boolean isShared(GroupBean data) {
        return data.isShare();
    }

    /**
     * 获取群组的名称
     *
     * @param data 群组
     * @return 群组名称
     */
    @Override
    protected String getTitle(GroupBean data) {
        return data.getName();
    }

    /**
     * 获取群组的创建时间
     *
     * @param data 群组
     * @return 创建时间
     */
    @Override
    protected long getActiveTime(GroupBean data) {
        return data.getTime();
    }

    /**
     * 更新ui状态
     *
     * @param groupBean        群组bean
     * @param operateBean      指令
     * @param homeItemUIBean   ui bean
     */
    @Override
    protected void bindOperateBean(GroupBean groupBean, DeviceOperateBean operateBean, HomeItemUIBean homeItemUIBean) {
        updateUiBeanStatus(operateBean, homeItemUIBean.getId(), groupBean.getId(), homeItemUIBean);
    }

    /**
     * 通过UI Bean的id查找对应的群组
     *
     * @param uiBean UiBean
     * @return 群组，找不到时为null
     */
    public GroupBean findGroupByUiBean(HomeItemUIBean uiBean) {
        // Strips the "group-" prefix added by buildUiId, e.g. "group-1234" gives "1234". The id
        // must start with that prefix, or the result is wrong or the call throws on a shorter id.
        String realId = uiBean.getId().substring("group-".length(), uiBean.getId().length());
        GroupBean data = null;
        for (GroupBean groupBean : getDataList()) {
            // Compares as strings, so a UI id with leading zeros or extra text never matches.
            if (TextUtils.equals(realId, String.valueOf(groupBean.getId()))) {
                data = groupBean;
                break;
            }
        }
        return data;
    }

    /**
     * 获取默认数值
     *
     * @param data 群组
     * @return 默认数值
     */
    @Override
    protected long getErrorCode(GroupBean data) {
        return 0L;
    }

    /**
     * 刷新房间绑定情况
     *
     * @param uiBean 显示的ui
     * @param data   群组
     */
    @Override
    protected void fillRoomBelong(HomeItemUIBean uiBean, GroupBean data) {
        // Cleared first so a group moved out of a room does not keep the stale room id.
        uiBean.getRoomBelongList().clear();
        for (RoomBean roomBean : dataGetListener.getTuyaHome().getHomeBean().getRooms()) {
            boolean isBelong = false;
            for (GroupBean groupBean : roomBean.getGroupList()) {
                if (groupBean.getId() == data.getId()) {
                    uiBean.getRoomBelongList().add(roomBean.getRoomId());
                    isBelong = true;
                    break;
                }
            }
            // If the group belongs to several rooms, the name of the last matching room in
            // iteration order wins.
            if (isBelong) {
                uiBean.setRoomBelong(roomBean.getName());
            }
        }
    }

    /**
     * 创建群组的操作者，可以获取到开关状态等基本信息
     *
     * @param data 群组
     * @return 获取开关状态等信息的操作者
     */
    @Override
    protected OperatorBase<GroupBean> createDeviceManager(GroupBean data) {
        return new GroupOperator(this, dataGetListener, data);
    }

    /**
     * 更新群组信息
     *
     * @param dpOperateBean 群组dp
     * @param data          群组数据
     */
    @Override
    protected void updateOperateBean(DeviceOperateBean dpOperateBean, GroupBean data) {
        DeviceBean deviceBean;
        // Uses the same type split as buildGroupOperate, so both paths build the same DeviceBean
        // for a group.
        if (data.getType() == 1) {
            deviceBean = DeviceUtils.getDeviceFromGroup(data);
        } else {
            deviceBean = convertToDeviceBean(data);
        }
        // If no DeviceBean could be built, the existing operate bean is left unchanged.
        if (deviceBean != null) {
            dpOperateBean.update(deviceBean, data.getId());
        }
    }

    /**
     * 更新群组的UI状态
     *
     * @param groupBean      群组
     * @param homeItemUIBean ui bean
     */
    @Override
    protected void updateStatusTip(GroupBean groupBean, HomeItemUIBean homeItemUIBean) {
        // Groups with a mesh id always show an empty status tip and skip the base logic.
        if (!TextUtils.isEmpty(groupBean.getMeshId())) {
            homeItemUIBean.setStatusTip("");
        } else {
            super.updateStatusTip(groupBean, homeItemUIBean);
        }
    }
}
