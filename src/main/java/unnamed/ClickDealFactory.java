/*
 * Builds the chain of click handlers for a clicked item and returns its head. Bluetooth devices,
 * other devices and groups each get their own chain, and any other data gets a single
 * DefaultDeviceHandler. Each builder links handlers with setNext in order. ClickDeal.handleClick
 * then walks them until one returns something other than 2. In the group chain the group handler
 * also holds the EnvCheckHandler, and the panel handlers get the group id.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

public final class ClickDealFactory {

    public static ClickDeal create(Activity activity, Object data, CheckPermissionUtils checkPermissionUtils, boolean isAdmin) {
        // A DeviceBean's isBluetooth flag picks one of the two device chains; null or any other
        // type falls through to DefaultDeviceHandler.
        return data instanceof DeviceBean ? (((DeviceBean) data).isBluetooth() ?
                ClickDealFactory.buildBleChain(activity, checkPermissionUtils) : buildEnvChain(activity))
                :
                data instanceof GroupBean ? buildGroupChain(activity, (GroupBean) data, isAdmin) :
                        new DefaultDeviceHandler();
    }

    /*
     * Chain: environment, device type, gateway version, RN panel, H5 panel
     * */
    private static ClickDeal buildEnvChain(Activity activity) {
        // Order matters: each check must pass with 2 before the panel handlers at the end are
        // reached.
        ClickDeal envCheck = new EnvCheckHandler();
        ClickDeal devTypeCheck = new CameraPanelHandler(activity);
        envCheck.setNext(devTypeCheck);
        ClickDeal hgwVersionCheck = new UpgradeCheckHandler(activity);
        devTypeCheck.setNext(hgwVersionCheck);
        ClickDeal uiTypeRNCheck = new RnPanelHandler(activity);
        hgwVersionCheck.setNext(uiTypeRNCheck);
        ClickDeal uiTypeH5Check = new DevicePanelHandler(activity);
        uiTypeRNCheck.setNext(uiTypeH5Check);
        return envCheck;
    }

    private static ClickDeal buildBleChain(Activity activity, CheckPermissionUtils checkPermissionUtils) {
        // This chain has no CameraPanelHandler or DevicePanelHandler; BleDevOnlineCheck takes the
        // second slot and RnPanelHandler is last.
        ClickDeal envCheck = new EnvCheckHandler();
        ClickDeal bleDevOnlineCheck = new BleDevOnlineCheck(activity, checkPermissionUtils);
        envCheck.setNext(bleDevOnlineCheck);
        ClickDeal hgwVersionCheck = new UpgradeCheckHandler(activity);
        bleDevOnlineCheck.setNext(hgwVersionCheck);
        ClickDeal uiTypeRNCheck = new RnPanelHandler(activity);
        hgwVersionCheck.setNext(uiTypeRNCheck);
        return envCheck;
    }

    private static ClickDeal buildGroupChain(Activity activity, GroupBean groupBean, boolean isAdmin) {
        // isAdmin comes from the presenter's homeModel.isEditing().
        ClickDeal groupCheck = new GroupDeviceHandler(activity, isAdmin);
        EnvCheckHandler envCheck = new EnvCheckHandler();
        groupCheck.setNext(envCheck);
        // the env chain takes the device the group handler makes of the group, not the group itself
        ((GroupDeviceHandler) groupCheck).setEnvCheck(envCheck);
        ClickDeal hgwVersionCheck = new UpgradeCheckHandler(activity);
        envCheck.setNext(hgwVersionCheck);
        // Group panel handlers get the group id, which the device chains never pass.
        ClickDeal uiTypeRNCheck = new RnPanelHandler(activity, groupBean.getId());
        hgwVersionCheck.setNext(uiTypeRNCheck);
        ClickDeal uiTypeH5Check = new DevicePanelHandler(activity, groupBean.getId());
        uiTypeRNCheck.setNext(uiTypeH5Check);
        return groupCheck;
    }
}
