/*
 * Drives the device settings menu: the menu item ids handled in onMenuItemClick lead to a confirm
 * dialog, an activity launch or an SDK call on the device, and outcomes are reported through
 * toasts, device-list update events and messages to the inherited mHandler. initDevice must run
 * before any action that touches device, because it chooses a Bluetooth or standard device
 * instance and creates the firmware checker. The constructor registers on the SDK event bus and
 * onDestroy unregisters, so page-close and relink events reach onEvent in between.
 * loadThirdControlList fetches third-party control entries and hands them to the extension view
 * when any pass the panel model's filter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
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

public class DeviceMorePresenter extends PanelMorePresenter implements DeviceRelinkEvent, PageCloseEvent {
    /**
     * Set only by initDevice; removeDevice, factoryReset and renameDevice call it without a null
     * check, so initDevice has to come first.
     */
    protected ITuyaDevice device;
    /**
     * Created by initDevice for devId; checkFirmwareUpdate and onDestroy skip it while it is still
     * null.
     */
    protected FirmwareUpgradePresenter2 updateChecker;
    /**
     * Replaced on each firmware check that takes the ability value 5 path, and stays null until
     * such a check runs.
     */
    protected IFirmwareUpgrade firmwareUpgrade;
    /**
     * Written by the success callback of loadThirdControlList, so it is null until that callback
     * has run.
     */
    protected List<ThirdControlBean> thirdControlList;

    /**
     * The same object as panelView, cast once in the constructor so the extension methods can be
     * called on it.
     */
    protected IPanelMoreExtensionView extensionView;

    public DeviceMorePresenter(Context context, Intent intent, IPanelMoreView panelView) {
        super(context, intent, panelView);
        // The cast throws ClassCastException unless the view passed in also implements
        // IPanelMoreExtensionView.
        extensionView = (IPanelMoreExtensionView) panelView;

        // Registration lets the two onEvent methods receive events; onDestroy undoes it, so each
        // instance must be destroyed to stop receiving them.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Asynchronous: the method returns at once and the list arrives in the listener; a failure
     * only logs the api name and leaves thirdControlList as it was.
     */
    public void loadThirdControlList() {
        new DeviceBusiness().getThirdControlList(new Business.ResultListener<ArrayList<ThirdControlBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdControlBean> apiResponse, String api) {
                logThirdControlList(bizResponse, apiResponse, api);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdControlBean> apiResponse, String api) {
                saveThirdControlList(bizResponse, apiResponse, api);
            }

            public void logThirdControlList(BusinessResponse bizResponse, ArrayList<ThirdControlBean> apiResponse, String api) {
                L.i("queryThirdControlList...", api);
            }

            public void saveThirdControlList(BusinessResponse bizResponse, ArrayList<ThirdControlBean> apiResponse, String api) {
                // The result replaces any earlier list. The size() call below assumes
                // panelModel.filterThirdControlList never returns null.
                thirdControlList = panelModel.filterThirdControlList(devId, apiResponse);
                // An empty filtered list shows nothing; only a non-empty one is handed to the
                // view.
                if (thirdControlList.size() > 0) {
                    // The Handler binds to the looper of the thread running this callback, so the
                    // view update runs after the callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            extensionView.showAvailableThirdControl(thirdControlList);
                        }
                    });
                }
            }
        });
    }


    /**
     * The cached DeviceBean decides the implementation: a bean reporting isBluetooth gets the BLE
     * business instance, and anything else, including a missing bean, gets a standard SDK
     * instance.
     */
    public void initDevice() {
        updateChecker = new FirmwareUpgradePresenter2(context, devId);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && deviceBean.isBluetooth()) {
            device = new BleDeviceBusiness().getTuyaDevice(devId);
        } else {
            device = TuyaHomeSdk.newDeviceInstance(devId);
        }
    }


    @Override
    public void onMenuItemClick(int itemId) {
        // The base class handles the click first; the ids below are then matched, and an id
        // matching none does nothing more here. Rename, add-to-group, share and position run only
        // when hasFeature is true.
        super.onMenuItemClick(itemId);
        if (itemId == R.id.action_rename) {
            if (hasFeature) {
                rename();
            }
        } else if (itemId == R.id.action_close) {
            // Message 1013 is the same one that removal, factory reset and share removal send to
            // the inherited handler on success.
            mHandler.sendEmptyMessage(1013);
        } else if (itemId == R.id.action_check_update) {
            checkFirmwareUpdate();
        } else if (itemId == R.id.action_unconnect) {
            confirmRemove();
        } else if (itemId == R.id.action_add_group) {
            if (hasFeature) {
                addToGroup();
            }
        } else if (itemId == R.id.action_resume_factory_reset) {
            factoryReset();
        } else if (itemId == R.id.action_feedback) {
            CommonUiUtil.openFeedback(context, devId);
        } else if (itemId == R.id.action_share) {
            if (hasFeature) {
                share();
            }
        } else if (itemId == R.id.action_dev_info) {
            openDevInfo();
        } else if (itemId == R.id.action_remove_share) {
            confirmRemoveShare();
        } else if (itemId == R.id.action_dev_network_check) {
            startNetworkCheck();
        } else if (itemId == R.id.action_dev_position) {
            if (hasFeature) {
                openConfigPosition();
            }
        }

    }


    /**
     * The ZigBee test comes first, so a ZigBee sub-device gets the no-update dialog even if its
     * ability is 5; a bean with ability 5 uses a BLE upgrade object built fresh on each call;
     * every other case, including a missing bean, uses updateChecker.
     */
    protected void checkFirmwareUpdate() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
            showNoUpdateDialog();
        } else if (deviceBean != null && deviceBean.getAbility() == 5) {
            firmwareUpgrade = new BleBusiness().getFirmwareUpgrade(context, devId);
            if (firmwareUpgrade != null) {
                firmwareUpgrade.checkFirmwareUpdate();
            }
        } else {
            if (updateChecker != null) {
                updateChecker.checkFirmwareUpdate();
            }
        }
    }

    protected void openConfigPosition() {
        // Device and room ids travel as extras, and the result returns to the activity's
        // onActivityResult with request code 1005, so context must be an Activity.
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", devId);
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) context).startActivityForResult(intent, 1005);
    }

    protected void showNoUpdateDialog() {
        // The dialog has a title and a single confirm button, with no click listeners passed, so
        // nothing here reacts when it is pressed.
        AlertDialog alertDialog = DialogUtil.createCustomDialog(context, context.getString(R.string.firmware_no_update_title), "",
                context.getString(R.string.ty_confirm), null, null, null);
        alertDialog.show();
    }

    protected void startNetworkCheck() {
        NetworkCheckActivity.StartCheckNetActivity(context, devId);
    }

    protected void openDevInfo() {
        DevInfoActivity.gotoDevInfoActivity((Activity) context, devId);
    }


    protected void removeShare() {
        // On success the device-list update is broadcast before message 1013; on error the toast
        // shows the error text, not the code.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    protected void removeDevice() {
        // Loading is shown before the call and hidden in both callbacks; the failure toast appends
        // the error code after the fail text.
        panelView.showLoading();
        device.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                panelView.hideLoading();
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + code);
            }

            @Override
            public void onSuccess() {
                panelView.hideLoading();
                ToastUtil.showToast(context, R.string.device_has_unbinded);
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    protected void confirmRemoveShare() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int btnClick) {
                // Only the positive button continues to removeShare; any other button ends with
                // nothing done.
                if (btnClick == DialogInterface.BUTTON_POSITIVE) {
                    removeShare();
                }
            }
        });
    }

    protected void confirmRemove() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int btnClick) {
                // Only the positive button continues to removeDevice; any other button ends with
                // nothing done.
                if (btnClick == DialogInterface.BUTTON_POSITIVE) {
                    removeDevice();
                }
            }
        });
    }


    protected void addToGroup() {
        // The cached bean's product id goes to the group list screen; with no cached bean nothing
        // happens.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            String productId = dev.getProductId();
            GroupDeviceListActivity.startAdd(context, productId, devId);
        }
    }


    protected void share() {
        // This local shadows the device field. Only a Wi-Fi device opens the share editor with its
        // id and mode "dev"; other devices open the not-supported help page, and a missing bean
        // does nothing.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null) {
            boolean isWifiDevice = device.isWifiDevice();
            if (isWifiDevice) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_devid", devId);
                bundle.putString("intent_mode", "dev");
                bundle.putBoolean("not finish before activity", true);
                UrlRouter.execute(UrlRouter.makeBuilder(context, "dev_share_edit").putExtras(bundle));
            } else {
                UrlRouter.execute(UrlRouter.makeBuilder(context, "not_share_support_help"));
            }
        }
    }

    protected void factoryReset() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_control_panel_factory_reset_info), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The loading dialog is dismissed through LoadingDialogUtil.dismiss() in both
                    // outcomes.
                    LoadingDialogUtil.showLoading(context, R.string.ty_control_panel_factory_reseting);
                    // Resetting starts only after the positive button; success also sends message
                    // 1013, while failure only shows a toast.
                    device.resetFactory(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            LoadingDialogUtil.dismiss();
                            ToastUtil.showToast(context, R.string.ty_control_panel_factory_reset_fail);
                        }

                        @Override
                        public void onSuccess() {
                            LoadingDialogUtil.dismiss();
                            ToastUtil.showToast(context, R.string.ty_control_panel_factory_reset_succ);
                            mHandler.sendEmptyMessage(1013);
                        }
                    });
                }
            }
        });
    }


    protected void rename() {
        FamilyDialogUtils.simpleInputDialog((Activity) context, R.string.rename, "", panelName, R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String titleName) {
                // Only null or zero-length input is rejected, with message 1011 and a false
                // return; a name made of spaces is passed on to renameDevice and true is returned.
                if (titleName == null || titleName.length() == 0) {
                    mHandler.sendMessage(MessageUtil.getMessage(1011, com.syteno.stencil.R.string.device_name_is_null));
                    return false;
                } else {
                    renameDevice(titleName);
                    return true;
                }
            }
        });
    }

    // 更新dev
    protected void renameDevice(final String titleName) {
        // On success the new name is wrapped in a Result and sent as message 1012 to the inherited
        // handler; on failure only the error text is shown.
        device.renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, context.getString(R.string.success));
                Result result = new Result(titleName);
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }

    /**
     * Every page-close event finishes the activity; the event model's contents are not checked.
     */
    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        //关闭页面
        panelView.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel relinkEventModel) {
        // The loading dialog is dismissed for every relink event, but panel items reload only when
        // the event's id equals devId.
        LoadingDialogUtil.dismiss();
        if (relinkEventModel.getId().equals(devId)) {
            loadPanelItems();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: base class, device instance, firmware checker, then event bus
        // registration; the null checks cover an instance where initDevice never ran.
        super.onDestroy();
        if (device != null)
            device.onDestroy();
        if (updateChecker != null) {
            updateChecker.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }
}
