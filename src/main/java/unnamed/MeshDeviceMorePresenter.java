/*
 * Backs the settings page of one mesh sub-device. initDevice reads the cached device bean, keeps
 * its mesh id, category and product id, and opens a mesh handle for that mesh id; removal and
 * rename then go through that handle. Removal and rename each run behind a confirmation or input
 * dialog and report back through toasts and handler messages 1011, 1012 and 1013. Adding to a
 * group first checks the mesh's group list for an unused local id. Relink and page-close events
 * reload or close the panel, and onDestroy unregisters from the SDK event bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.base.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both event interfaces so the two onEvent overloads below receive relink and
 * page-close models; onDestroy takes it off the SDK event bus.
 */
public class MeshDeviceMorePresenter extends DeviceMorePresenter
        implements DeviceRelinkEvent, PageCloseEvent {

    /**
     * Set by initDevice from the cached bean; stays null when no bean is found.
     */
    protected String meshId;
    private String category;
    private String productId;
    private DeviceBean deviceBean;
    private ITuyaBlueMeshDevice meshDevice;

    public MeshDeviceMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
    }

    /**
     * Shows a notice whose only button is the positive one, labelled with the cancel text; because
     * it is not cancelable, back presses and outside taps do not close it.
     */
    public static void showConfirmDialog(Context activity, CharSequence msg) {
        AlertDialog.Builder dialog = AlertDialogUtil.createBuilder(activity);
        dialog.setPositiveButton(R.string.cancel_tip, null);
        dialog.setTitle(activity.getString(R.string.ty_simple_confirm_title));
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.create().show();
    }

    @Override
    public void initDevice() {
        // Reads the device from the SDK's local data cache by the page's devId; firmware checking
        // is only set up when a bean is found, so checkFirmwareUpdate and onDestroy must
        // null-check firmwareUpgrade.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            firmwareUpgrade = new FirmwareUpgradePresenter(context, devId);
        }

        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
            category = deviceBean.getCategory();
            productId = deviceBean.getProductId();
        }

        // Created even when no bean was found; removal of non-virtual devices and every rename use
        // this handle.
        meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
    }

    @Override
    protected void checkFirmwareUpdate() {
        if (firmwareUpgrade != null) {
            firmwareUpgrade.requestUpgradeInfo();
        }
    }

    @Override
    protected void removeDevice() {
        // Without a bean it cannot tell a virtual device from a mesh one, so it fails at once with
        // a toast and never shows the loading indicator.
        if (deviceBean == null) {
            ToastUtil.showNotice(context, context.getString(com.syteno.stencil.R.string.fail));
            return;
        }
        panelView.showLoading();

        // One callback serves both removal paths: each result hides the loading indicator, and
        // success also refreshes the device list and sends message 1013 to the handler.
        IResultCallback iResultCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                panelView.hideLoading();
                ToastUtil.showNotice(context, context.getString(com.syteno.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                panelView.hideLoading();
                ToastUtil.showNotice(context, com.syteno.stencil.R.string.device_has_unbinded);
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1013);
            }
        };

        // Virtual devices are removed through the plain device API by devId; real ones are removed
        // from the mesh using the bean's own device id.
        if (deviceBean.isVirtual()) {
            ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(devId);
            mDevice.removeDevice(iResultCallback);

        } else {
            meshDevice.removeMeshSubDev(deviceBean.getDevId(), iResultCallback);
        }
    }

    @Override
    protected void confirmRemoveShare() {
        // Only the positive button runs removeShare; any other button just closes the dialog.
        DialogUtil.simpleConfirmDialog(context, context.getString(com.syteno.stencil.R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE){
                    removeShare();
                }
            }
        });
    }

    @Override
    protected void confirmRemove() {
        // removeDevice runs only on the positive button, as in confirmRemoveShare.
        DialogUtil.simpleConfirmDialog(context, context.getString(com.syteno.stencil.R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE){
                    removeDevice();
                }
            }
        });
    }

    @Override
    protected void addToGroup() {
        // Opens the group picker with this device's product, mesh and category only when
        // hasFreeGroupSlot finds an unused local id; otherwise shows the group-full notice.
        if (hasFreeGroupSlot(meshId)) {
            MeshGroupListActivity.startAdd(context, productId, devId,
                        meshId, category);
        } else {
            showConfirmDialog(context, context.getString(com.tuya.smart.bluemesh.R.string.mesh_group_full_tip));
        }
    }

    /**
     * A null or empty group list counts as free. Example: groups with local ids 8001 and 8003
     * leave six ids unused, so true; eight groups covering 8001 to 8008 empty the list, so false;
     * a group whose local id is outside that range removes nothing.
     */
    public boolean hasFreeGroupSlot(String meshId) {
        boolean isFree = true;
        List<GroupBean> groupBeanList = TuyaHomeSdk.getDataInstance().getMeshGroupList(
                    meshId);
        if (groupBeanList != null && groupBeanList.size() != 0) {
            // A mesh has group local ids 8001 to 8008; a slot is free while one of them is unused
            String[] localIds = {"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};
            List<String> localIdList = new ArrayList<>();
            for (String id : localIds) {
                localIdList.add(id);
            }

            for (GroupBean bean : groupBeanList) {
                if (localIdList.contains(bean.getLocalId())) {
                    localIdList.remove(bean.getLocalId());
                }
            }

            if (localIdList.size() == 0) {
                isFree = false;
            }
        }
        return isFree;
    }

    @Override
    protected void rename() {
        // The context is cast to Activity, so this page must run in one; the dialog is prefilled
        // with the current panelName.
        FamilyDialogUtils.simpleInputDialog(
                (Activity) context,
                com.syteno.stencil.R.string.rename,
                "",
                panelName,
                com.syteno.stencil.R.string.cancel,
                com.syteno.stencil.R.string.save,
                new FamilyDialogUtils.DialogListener() {
                    @Override
                    public boolean onConfirm(String titleName) {
                        // Example with a limit of 20: a 21-character name sends message 1011 with
                        // the length tip, an empty name sends 1011 with the empty-name string, and
                        // only a name of 1 to 20 characters starts the rename and returns true.
                        boolean isOk = false;
                        int limitCountId = com.tuya.smart.bluemesh.R.integer.change_device_name_limit;
                        int limit = context.getResources().getInteger(limitCountId);
                        int limitTipId = com.syteno.stencil.R.string.ty_modify_device_name_length_limit;
                        if (titleName.length() > limit) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011,
                                        limitTipId));
                        } else if (titleName.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011,
                                        com.tuya.smart.bluemesh.R.string.device_name_is_null));
                        } else {
                            renameDevice(titleName);
                            isOk = true;
                        }

                        return isOk;
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    @Override
    protected void renameDevice(final String titleName) {
        // Renames through the mesh using the page's device id; success posts the new name on 1012
        // so the handler can update the shown name.
        meshDevice.renameMeshSubDev(devId, titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Failure only shows the error text; no message is sent, so the shown name stays
                // as it was.
                ToastUtil.showNotice(context, context.getString(com.syteno.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showNotice(context, context.getString(com.syteno.stencil.R.string.success));
                Result result = new Result(titleName);
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }
    @Override
    public void onEvent(PageCloseEventModel model) {
        // Any page-close event closes this panel, whichever page posted it.
        panelView.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel model) {
        // The loading dialog is dismissed for every relink event, even one for another device.
        LoadingDialogUtil.dismissLoading();
        if (model.getId().equals(devId)) {//first check is current device relinking
            loadPanelItems();
        }
    }

    @Override
    public void onDestroy() {
        // Parent cleanup runs first, then this presenter leaves the event bus so no further
        // onEvent calls arrive, and the firmware presenter, if one was made, is released.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (firmwareUpgrade != null) {
            firmwareUpgrade.onDestroy();
        }
    }
}
