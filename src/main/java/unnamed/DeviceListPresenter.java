/*
 * Turns taps on home list items into dp commands. onSwitchClick sends the switch dp of the tapped
 * device or group. onSubItemClick either opens an enum or value shortcut panel or, for a bool dp,
 * sends its dps straight away, and panel confirmations come back through shortcutListener. Every
 * send goes through dispatchByDevId or dispatchByGroupId, which work against the listener's dp
 * status model and report failures by toast or by the group handler's onHandleFailed.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.homepage.family.view.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;

public class DeviceListPresenter extends BasePresenter {

    private IFamilyHomeListFragmentView view;
    private FamilyHomeDataManager.OnDataGetListener dataListener;
    private Activity activity;

    private EnumShortcutManager enumPanel;
    private ValueShortcutManager valuePanel;

    /**
     * Panel confirmations are routed on groupId: -1 marks a single device and any other value a
     * group; the name argument is passed on as the UI bean id.
     */
    protected BaseShortcutManager.OnShortcutConfirmListener shortcutListener = new BaseShortcutManager.OnShortcutConfirmListener() {
        @Override
        public void onConfirm(String name, String dpsJson, String devId, long groupId) {
            if (groupId != -1) {
                dispatchByGroupId(name, groupId, dpsJson);
            } else {
                dispatchByDevId(name, devId, dpsJson);
            }
        }
    };

    public DeviceListPresenter(Activity activity,
                               IFamilyHomeListFragmentView view,
                               FamilyHomeDataManager.OnDataGetListener dataListener) {
        super(activity);
        this.activity = activity;
        this.view = view;
        this.dataListener = dataListener;
    }

    /**
     * 点击第二层级item，展示指令面板
     *
     * @param itemUIBean bean
     */
    public void onSubItemClick(HomeItemDeviceUiBean itemUIBean) {
        // Sub-items are looked up by their parent's id, because the operate bean belongs to the
        // parent device or group.
        DeviceOperateBean dpOperateBean = dataListener.getDpStatusModel().getDeviceOperateBean(itemUIBean.getParentId());
        if (dpOperateBean == null) {
            Log.e("DpStatusPresenter", "onSubItemClick device can not found data.");
            return;
        }
        DpOperateBean curBoolBean = dataListener.getDpStatusModel().getDpOperateBean(dpOperateBean, itemUIBean.getId());
        boolean isOpen;
        // With a switch dp, the tap is refused only when the dp bean exists, is not the switch dp
        // and the switch status is 2; without a switch dp it is refused whenever the status is 2.
        // For example, with status 2 and the tapped item being the switch dp itself, the tap still
        // goes on.
        if (dpOperateBean.hasSwitch()) {
            if (curBoolBean == null || dpOperateBean.getSwitchDpId().equals(curBoolBean.getDpId()) || dpOperateBean.getSwitchStatus() != 2) {
                isOpen = false;
            } else {
                isOpen = true;
            }
        } else {
            isOpen = dpOperateBean.getSwitchStatus() == 2;
        }
        if (isOpen) {
            view.showToast(activity.getString(R.string.devicelist_noopen));
            return;
        }
        // curBoolBean may still be null here when the dp data for the item cannot be found.
        if (curBoolBean != null) {
            // Any type other than enum, value or bool falls through and nothing is sent.
            switch (curBoolBean.getType()) {
                case "enum":
                    // Each panel is built once and reused; later taps only load the new parent id
                    // and dp JSON into it through updateDp.
                    if (enumPanel == null) {
                        enumPanel = new EnumShortcutManager(
                                activity, itemUIBean.getParentId(), JSONObject.toJSONString(curBoolBean), shortcutListener);
                    } else {
                        enumPanel.updateDp(itemUIBean.getParentId(), JSONObject.toJSONString(curBoolBean));
                    }
                    enumPanel.show();
                    break;
                case "value":
                    if (valuePanel == null) {
                        valuePanel = new ValueShortcutManager(
                                activity, itemUIBean.getParentId(), JSONObject.toJSONString(curBoolBean), shortcutListener);
                    } else {
                        valuePanel.updateDp(itemUIBean.getParentId(), JSONObject.toJSONString(curBoolBean));
                    }
                    valuePanel.show();
                    break;
                // Bool dps skip the panel and send their stored dps directly, with the parent id
                // as the UI bean id.
                case "bool": {
                    if (curBoolBean.getGroupId() == -1) {
                        dispatchByDevId(itemUIBean.getParentId(),
                                curBoolBean.getDevId(),
                                curBoolBean.getDps());
                    } else {
                        dispatchByGroupId(itemUIBean.getParentId(), curBoolBean.getGroupId(), curBoolBean.getDps());
                    }
                    break;
                }
            }
        } else {
            Log.e("DpStatusPresenter", "onSubItemClick device can not found data.");
        }
    }

    /**
     * 开关按钮点击事件处理
     *
     * @param uiBean bean
     */
    public void onSwitchClick(HomeItemUIBean uiBean) {
        DeviceOperateBean operateBean = dataListener.getDpStatusModel().getDeviceOperateBean(uiBean.getId());
        if (operateBean != null) {
            // The switch dp bean's dps is sent as the new status. The choice between group and
            // device follows uiBean.isGroup(), not the bean's group id.
            DpOperateBean dpBean = operateBean.getSwitchDpOperateBean();
            String newStatus = dpBean.getDps();
            if (uiBean.isGroup()) {
                dispatchByGroupId(uiBean.getId(), operateBean.getGroupId(), newStatus);
            } else {
                dispatchByDevId(uiBean.getId(), operateBean.getDevId(), newStatus);
            }
        } else {
            //无法找到UI数据对应的设备
            Log.d("kiki", "onSwitchClick can not found data.");
        }
    }

    private void dispatchByDevId(String uiBeanID, String devID, String dps) {
        // Only a -2 result from getDeviceDpStatus shows the tip; any other result is silent here.
        if (-2 == dataListener.getDpStatusModel().getDeviceDpStatus(uiBeanID, devID, dps)) {
            ToastUtil.showToast(activity, com.syteno.stencil.R.string.env_wrong_tip);
        }
    }

    /**
     * 通过groupHandler调用对应的指令
     *
     * @param groupId 群组id
     * @param dps     dps
     */
    private void dispatchByGroupId(String uiBeanID, long groupId, String dps) {
        // A new handler is built for each call from the dps, UI bean id and admin flag, and any
        // non-zero handle result triggers its onHandleFailed.
        DpStatusGroupHandler dpsDeal = new DpStatusGroupHandler(
                activity, dataListener.getDpStatusModel(), dps, uiBeanID, dataListener.isAdmin());
        int state = dpsDeal.handle(
                dataListener.getDpStatusModel().getGroupBean(groupId));
        if (state != 0) {
            dpsDeal.onHandleFailed();
        }

    }


}
