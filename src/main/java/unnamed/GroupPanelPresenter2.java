/*
 * Builds the panel launch Bundle for a device group. It turns the cached group record into a
 * DeviceBean and fills the same devInfo fields as the single-device presenter, with both online
 * flags fixed to true and the group's own name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.manager.FamilyManager;

public class GroupPanelPresenter2 extends BaseDevicePresenter2{

    public GroupPanelPresenter2(Context context, String groupId) {
        // The group id string is passed on as the device id. The lookup in getLaunchOptions uses
        // mGroupId, which initData reads from the intent's "extra_group_id", not from this
        // argument.
        super(context, groupId);
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle devInfo = new Bundle();

        DeviceBean bean = null;
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);

        // Only groups of type 0 are converted. Any other type, or a group missing from the cache,
        // leaves devInfo holding just networkType.
        if (groupBean != null && groupBean.getType() == 0) {
            bean = CommonUiUtil.toDeviceBean(groupBean);
        }

        if (bean != null) {
            Bundle schemeInfo = schemaToBundle(bean.getSchemaMap());
            devInfo.putBundle("schema", schemeInfo);
            // No per-group online state is read, so isOnline here and isLocalOnline below are both
            // reported as true.
            devInfo.putBoolean("isOnline", true);
            devInfo.putBundle("dps", dpsListToBundle(bean.getDps()));
            devInfo.putInt("attribute", bean.getAttribute());
            if (bean.getProductBean() != null) {
                devInfo.putInt("capability", bean.getProductBean().getCapability());
            }
            devInfo.putInt("ability", bean.getAbility());
            devInfo.putString("icon", bean.getIconUrl());
            devInfo.putString("devId", bean.getDevId());
            devInfo.putString("gwId", bean.getDevId());
            devInfo.putString("ui", bean.getUi());
            devInfo.putString("verSw", bean.getVerSw());
            devInfo.putBoolean("isShare", bean.getIsShare());
            devInfo.putBundle("uiConfig", dpsListToBundle(bean.getUiConfig()));
            devInfo.putBoolean("isVDevice", mIsTasteData);
            devInfo.putString("uiId", bean.getUi().split("_")[0]);
            devInfo.putString("bv", bean.getBv());
            devInfo.putString("uiPhase", bean.getUiPhase());
            devInfo.putString("productId", bean.getProductId());
            devInfo.putString("uuid", bean.getUuid());
            devInfo.putBundle("panelConfig", panelConfigToBundle(bean.getPanelConfig()));
            devInfo.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            devInfo.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
            devInfo.putString("pcc", "");
            devInfo.putString("nodeId","");
            devInfo.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
            devInfo.putString("parentId", bean.getMeshId());
            // groupBean is non-null here because bean is only set when the group was found.
            devInfo.putString("name", groupBean.getName());
            devInfo.putString("groupId",String.valueOf(mGroupId));
            devInfo.putBoolean("isLocalOnline", true);
        }


        // Uses CommonUiUtil.getConnectionType instead of getNetworkType, and no isUniversalPanel
        // key is added for groups.
        devInfo.putString("networkType", CommonUiUtil.getConnectionType());

        Bundle args = new Bundle();
        args.putBundle("devInfo", devInfo);

        return args;
    }
}
