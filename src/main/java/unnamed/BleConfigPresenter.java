/*
 * Presenter for the Bluetooth configuration screen. It builds the model with the activity's
 * "helpUrl" extra and its own handler, so every model callback comes back as a handler message and
 * is handled in handleMessage. On the SDK event bus it listens for config-progress events and
 * page-close events. A progress event counts only when it is for selectedDevice, and it becomes
 * message 1016 or 1017, which updates the list and shows a success or failure dialog. onDestroy
 * unregisters from the bus and destroys the model.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.model.IBLEConfigModel;
import com.tuya.smart.bleconfig.view.IBLEConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

public class BleConfigPresenter extends BasePresenter implements ConfigProcessEvent, PageCloseEvent {

    /**
     * Stays typed as the base view interface so that subclasses can pass a more specific view.
     */
    protected IBLEConfigView view;

    protected String helpUrl2;

    protected Activity activity;
    protected String deviceName = null;
    /**
     * Cloud device id saved from a successful config event. The success dialog's positive button
     * opens the panel with this value.
     */
    protected String devId = null;

    protected ScanDeviceBean selectedDevice = null;

    /**
     * Stops a second failure dialog from opening while one is already showing. It is reset when
     * that dialog is dismissed.
     */
    private boolean failureDialogShowing = false;

    protected IBLEConfigModel model;

    public BleConfigPresenter(Activity activity, IBLEConfigView view) {
        this.view = view;
        this.helpUrl2 = activity.getIntent().getStringExtra("helpUrl");
        // mHandler is passed here, so the model's resultSuccess and sendEmptyMessage calls reach
        // this presenter's handleMessage.
        this.model = new BleConfigModel(activity, helpUrl2, mHandler);
        this.activity = activity;
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onEvent(ConfigProcessEventModel event) {
        Log.e("scan:configPresenter", "onEvent: " + event);
        // Events are ignored until a device has been selected, and also when they are for another
        // device. The config event's uuid is compared with the scan bean's id.
        if (selectedDevice != null && selectedDevice.getId().equals(event.getUuid())) {
            if (event.getConfigStatus() == ConfigProcessEventModel.ConfigStatus.SUCCESS) {
                devId = event.getDevId();
                deviceName = selectedDevice.getName();
                Message msg = new Message();
                msg.what = 1016;
                // msg.obj carries the uuid, not the cloud devId. handleMessage passes it to
                // showConfigSuccess, where markDeviceBound matches it against the scan bean ids.
                msg.obj = event.getUuid();
                mHandler.sendMessage(msg);
            } else {
                // On failure the device name is passed on so the failure message can include it.
                mHandler.sendMessage(MessageUtil.getMessage(1017, selectedDevice.getName()));
            }
        }
    }

    public void startScanning() {
        // bluetooth check
        boolean isOpen = BluetoothUtil.enableBluetooth(activity, 1234);

        // The radar animation and the scan start only when enableBluetooth returns true. Request
        // code 1234 is passed to that call.
        if (isOpen) {
            view.operateRadarAni(true);
            model.startDeviceScan(true);
        }
    }

    /**
     * 单配设备首先使用这个方法进行连接和绑定，绑定成功之后回调绑定列表，并更新
     */
    @Deprecated
    public void configDevice(ScanDeviceBean bean) {
        // Only single mode sets selectedDevice and shows loading. In the "together" branch
        // selectedDevice is not updated, so onEvent acts only on a device chosen earlier.
        if ("config_type_single".equals(bean.getConfigType())) {
            view.loadStart();
            selectedDevice = bean;
            model.connectDevice(bean);
        } else if ("config_type_together".equals(bean.getConfigType())) {
            // 多配设备首先使用这个方法进行连接和绑定
            model.connectDevice(bean);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1013: // 发现设备
                refreshDeviceList();
                break;
            case 1015: // 列表更新
                L.d("scan:configPresenter", "MSG_SCAN_UPDATE");
                refreshDeviceList();
                break;
            case 1016: // 配网成功
                // Despite the name, this value is the uuid put into msg.obj by onEvent.
                String devId = (String) msg.obj;
                showConfigSuccess(devId, true);
                break;
            case 1017: // 配网失败
                String devName = (String) msg.obj;
                showConfigFailure(devName);
                break;
            case 1018: // 扫描结束且未发现设备
                showNoDeviceFoundDialog();
                break;
            default:
                // Codes not handled here go to the base presenter, and its return value is used as
                // the result.
                return super.handleMessage(msg);
        }
        return true;
    }

    private void showNoDeviceFoundDialog() {
        AlertDialog dialog = DialogUtil.buildDialog(activity, "",
                activity.getString(R.string.ty_mesh_ble_discover_noconnect),
                activity.getString(R.string.ty_mesh_ble_rescan),
                activity.getString(R.string.ty_cancel),
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == AlertDialog.BUTTON_POSITIVE) {
                            startScanning();
                        } else {
                            activity.finish();
                        }
                    }
                });
        // The dialog cannot be cancelled, so the user has to choose between rescanning and leaving
        // the screen.
        dialog.setCancelable(false);
        // The dialog is not shown if the activity is already finishing, because showing a window
        // for a finishing activity can fail.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void refreshDeviceList() {
        L.d("scan:configPresenter", "MSG_SCAN_UPDATE");
        view.updateList(model.getScanDevices());
    }

    public void showConfigSuccess(String devId, boolean isShowDialog){
        // Marks the scan bean as bound and shows the updated list before the dialog opens. The
        // dialog text uses the deviceName field saved in onEvent.
        model.markDeviceBound(devId);
        view.updateList(model.getScanDevices());
        view.loadFinish();


        if(isShowDialog){
            AlertDialog dialog = DialogUtil.buildDialog(activity,
                    activity.getString(R.string.bluetooth_on_ok),
                    AccountUtil.formatMessage(activity.getString(R.string.bluetooth_on_ok_ex), deviceName),
                    activity.getString(R.string.bluetooth_on_viewdevices),
                    activity.getString(R.string.bluetooth_on_add),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                case AlertDialog.BUTTON_POSITIVE:
                                    // Uses the devId field, which holds the cloud id, because the
                                    // devId parameter of this method holds the uuid. Any other
                                    // button only closes the dialog.
                                    openDevicePanel(BleConfigPresenter.this.devId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    private void showConfigFailure(String devName) {
        if (!failureDialogShowing) {
            failureDialogShowing = true;
            view.loadFinish();
            AlertDialog failureDialog = DialogUtil.buildDialog(activity,
                    activity.getString(R.string.bluetooth_on_failure),
                    AccountUtil.formatMessage(activity.getString(R.string.bluetooth_on_failure_ex), devName),
                    activity.getString(R.string.ty_confirm),
                    activity.getString(R.string.ty_cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Every button, including the positive one, finishes the activity.
                            switch (which) {
                                case AlertDialog.BUTTON_NEUTRAL:
                                case AlertDialog.BUTTON_NEGATIVE:
                                    activity.finish();
                                    break;
                                case AlertDialog.BUTTON_POSITIVE:   //配网失败结束Activity
                                    activity.finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            failureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    failureDialogShowing = false;
                }
            });
            if (!activity.isFinishing()) {
                failureDialog.show();
            }
        }
    }

    /**
     * Sends an event that asks for the device's control panel, then asks for the earlier activity
     * to be closed.
     */
    private void openDevicePanel(String devId) {
        EventSender.sendDevControlPanelOpenedEvent(devId);
        EventSender.closeBeforeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (model != null) {
            ((BaseModel) model).onDestroy();
            model = null;
        }
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        // Any page-close event finishes this activity, whatever the event contains.
        activity.finish();
    }
}
