/*
 * Drives the screen that picks which mesh devices belong to a group, either creating a new group
 * or editing an existing one. The constructor reads the intent to set meshId, categoryId and
 * pageMode, then fills availableDevices and selectedDevices with mesh devices of the same main
 * vendor id, and taps move devices between those lists. Saving compares selectedDevices with
 * initialGroupDevices to find added and removed devices, which MeshGroupOperator applies one by
 * one behind a progress dialog. Results come back as handler messages 4 and 8, which close the
 * page and notify other screens through EventSender and the SDK event bus.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class MeshGroupDevicePresenter extends BasePresenter {

    private Activity activity;
    private IMeshGroupDeviceListView view;
    private ITuyaBlueMeshDevice meshDevice;
    private ITuyaGroup group;
    private GroupBean groupBean;
    private String categoryId;
    private String meshId;
    // 1 = create a new group, 2 = update an existing group
    private int pageMode = 0;
    private String groupName;
    private long groupId;
    /**
     * Devices of the group's category that are not selected; shown as the addable list.
     */
    private ArrayList<DeviceBean> availableDevices = new ArrayList<>();
    /**
     * Devices currently chosen for the group; on save they are compared against
     * initialGroupDevices.
     */
    private ArrayList<DeviceBean> selectedDevices = new ArrayList<>();
    private ArrayList<DeviceBean> unselectedDevices = new ArrayList<>();
    private MeshGroupOperator groupOperator;
    /**
     * Group members as loaded in edit mode; stays empty in create mode, so there every selected
     * device counts as added.
     */
    private ArrayList<DeviceBean> initialGroupDevices = new ArrayList<>();

    /**
     * Order matters: parseIntentExtras must set meshId, categoryId and pageMode first, and
     * groupOperator must exist before loadDevices, since create mode asks it for a free local id.
     */
    public MeshGroupDevicePresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        this.activity = activity;
        this.view = view;
        groupOperator = new MeshGroupOperator(activity);
        parseIntentExtras();
        loadDevices();
    }

    private void parseIntentExtras() {
        // The group id may arrive as a long or as a string extra; a non-numeric string makes
        // Long.parseLong throw NumberFormatException, and the string -1 still leaves the page in
        // create mode.
        long groupId = activity.getIntent()
                .getLongExtra("groupId", -1l);
        if (groupId == -1l) {
            String groupStr = activity.getIntent()
                    .getStringExtra("groupId");
            if (groupStr != null && !groupStr.isEmpty()) {
                groupId = Long.parseLong(groupStr);
            }
        }

        L.d("GroupDeviceListPresenter", "groupId=" + groupId);
        // The vendor id extra is reduced to its main vendor id; in edit mode a group with a
        // category replaces it below.
        if (activity.getIntent()
                .getStringExtra("extra_vendor_id") != null) {
            categoryId = MeshParseUtils.getDeviceMainVenderId(activity.getIntent()
                    .getStringExtra("extra_vendor_id"));
        }
        meshId = activity.getIntent()
                .getStringExtra("meshId");
        meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        // Any id other than -1 selects edit mode, even if no cached group bean exists;
        // loadGroupInfo then reports the failure.
        if (groupId != -1) {
            this.groupId = groupId;
            pageMode = 2;
            groupBean = TuyaHomeSdk.getDataInstance()
                    .getGroupBean(this.groupId);
            if (groupBean != null) {
                if (groupBean.getCategory() != null) {
                    categoryId = MeshParseUtils.getDeviceMainVenderId(groupBean.getCategory());
                }
                groupName = groupBean.getName();
            }
        } else {
            pageMode = 1;
        }
    }

    public void loadDevices() {
        if (pageMode == 1) {
            loadMeshDevicesForAdd();
        } else {
            loadGroupInfo();
        }
    }

    /**
     * Re-reads the bean by groupId; without it no group handle is made, so a later dismissGroup
     * stops at checkGroupInitialized.
     */
    private void loadGroupInfo() {
        groupBean = TuyaHomeSdk.getDataInstance()
                .getGroupBean(groupId);
        if (groupBean != null) {
            group = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
            loadGroupDevices();
        } else {
            ToastUtil.showNotice(activity, "group init fail");
        }
    }

    private void loadMeshDevicesForAdd() {
        availableDevices.clear();

        List<DeviceBean> devList = TuyaHomeSdk.getDataInstance()
                .getMeshDeviceList(meshId);
        // Every mesh device whose main vendor id equals categoryId becomes addable; nothing starts
        // selected.
        for (DeviceBean bean : devList) {
            if (MeshParseUtils.getDeviceMainVenderId(bean.getCategory()).equals(categoryId)) {
                availableDevices.add(bean);
                unselectedDevices.add(bean);
            }

        }
        // Message 2 makes handleMessage redraw the view with the empty selection and the filtered
        // devices.
        mHandler.sendMessage(MessageUtil.getResultMessage(2, availableDevices));


        //Check if local has empty slot for add group
        String enableLocalId = groupOperator.getEnableLocalId(meshId);
        // An empty local id means the mesh has no free group slot, so the page closes right after
        // the list was posted.
        if (TextUtils.isEmpty(enableLocalId)) {
            ToastUtil.showNotice(activity, activity.getString(R.string.mesh_group_full_tip));
            view.finishActivity();
        }
    }

    public void loadGroupDevices() {
        availableDevices.clear();
        selectedDevices.clear();
        List<DeviceBean> devList = TuyaHomeSdk.getDataInstance()
                .getMeshDeviceList(meshId);
        for (DeviceBean bean : devList) {
            if (MeshParseUtils.getDeviceMainVenderId(bean.getCategory()).equals(categoryId)) {
                availableDevices.add(bean);
                L.d("huohuo", "bean--->" + "  nodeid:" + bean.getNodeId() + "  productId:" + bean.getProductId() + "   devId:" + bean.getDevId()

                );
            }

        }

        // Membership is matched by devId. The nested loop walks a copy because removing from
        // availableDevices while iterating it would throw ConcurrentModificationException.
        // Example: available A, B, C and group members B, C leave A available and B, C selected.
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId);
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            List<DeviceBean> mTempList = new ArrayList<>();
            mTempList.addAll(availableDevices);
            for (DeviceBean groupBean : mTempList) {
                for (DeviceBean subBean : deviceBeanList) {
                    if (subBean.getDevId().equals(groupBean.getDevId())) {
                        selectedDevices.add(groupBean);
                        availableDevices.remove(groupBean);
                    }
                }
            }

            // The starting selection becomes the baseline for getAddedDevices and
            // getRemovedDevices; this only happens when the group has members, otherwise the
            // baseline stays empty.
            initialGroupDevices.addAll(selectedDevices);
            unselectedDevices.addAll(availableDevices);
        }
        updateDeviceListView();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Codes 1, 3 and 5 show the error of the Result in msg.obj; 4 follows a successful save
        // and 8 a dismissed group.
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            case 2:
                updateDeviceListView();
                break;
            case 3:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;

            case 4:
                ToastUtil.showToast(activity, activity.getString(R.string.success));
                EventSender.updateDeviceList();
                view.finishActivity();
                // After creating a group, the page before this one closes too and the app jumps to
                // the new group's page, using the Long id that notifySuccess or showFailList put
                // in msg.obj.
                if (pageMode == 1) {
                    EventSender.closeBeforeActivity();
                    EventSender.sendJumpToGroupPage((Long) msg.obj);
                }
                break;

            case 5:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            case 6:
                ToastUtil.showToast(activity, activity.getString(R.string.success));
                view.finishActivity();
                break;

            case 8:

                L.e("GroupDeviceListPresenter", "WHAT_DELETE_DEVICE_SUCCESS ");
                ToastUtil.showToast(activity, activity.getString(R.string.success));
                EventSender.updateDeviceList();
                view.finishActivity();
                // When an existing group is deleted, the page before this one closes and a
                // page-close event is posted, which MeshDeviceMorePresenter's onEvent handles by
                // finishing its panel.
                if (pageMode == 2) {
                    EventSender.closeBeforeActivity();
                    TuyaSdk.getEventBus().post(new PageCloseEventModel());
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void updateDeviceListView() {
        view.updateAddDeviceList(selectedDevices, availableDevices);
        view.loadFinish();
    }

    public void showRenameGroupDialog(final String localId) {
        // Prefilled with groupName, which saveOrCreateGroup sets to the default name before
        // calling this.
        String firstDeviceName = groupName;
        DialogUtil.simpleInputDialog(activity, activity.getString(R.string.group_rename_dialog_title), firstDeviceName,
                false, new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, String inputText) {
                        // Only names of 1 to 25 characters go on to group creation with the given
                        // local id; empty or longer names only show a notice.
                        if (TextUtils.isEmpty(inputText)) {
                            ToastUtil.showNotice(activity, R.string.group_add_name_empty);
                        } else if (inputText.length() > 25) {
                            ToastUtil.showNotice(activity, "Group name is to long");
                        } else {
                            createMeshGroup(inputText, localId);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                    }
                });
    }


    public void createMeshGroup(final String name, String localId) {

        ITuyaBlueMeshDevice mITuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        L.e("GroupDeviceListPresenter", "createMeshGroup  localId:" + localId);
        // The group is created on the mesh first; its new id then yields a group bean and group
        // handle, and applyChanges adds the selected devices. On error only a failure toast
        // appears and nothing is added.
        mITuyaBlueMesh.addGroup(name, categoryId, localId, new IAddGroupCallback() {
            @Override
            public void onSuccess(long id) {
                L.d("GroupDeviceListPresenter", "addMeshDevicetoGroup onSuccess ");


                groupId = id;
                groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                group = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
                groupName = name;
                applyChanges();


            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e("GroupDeviceListPresenter", "addMeshDevicetoGroup error " + errorCode + "  " + errorMsg);
                ToastUtil.showToast(activity, activity.getString(R.string.ty_ez_status_failed_android));
            }
        });
    }

    public void dismissGroup() {
        if (checkGroupInitialized()) {
            // Only success sends message 8, which closes the page; a failure is just logged.
            group.dismissGroup(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e("GroupDeviceListPresenter", "dismissGroup fail " + code + "  " + error);
                }

                @Override
                public void onSuccess() {
                    L.d("GroupDeviceListPresenter", "dismissGroup success ");
                    mHandler.sendEmptyMessage(8);
                }
            });
        }

    }

    public boolean checkGroupInitialized() {
        boolean initialized = true;
        if (group == null) {
            ToastUtil.showNotice(activity, "group init fail");
            initialized = false;
        }
        return initialized;
    }

    /**
     * Moves one device back to the addable list and redraws; nothing reaches the mesh until save.
     */
    public void unselectDevice(DeviceBean bean) {
        selectedDevices.remove(bean);
        availableDevices.add(bean);
        updateDeviceListView();
    }

    /**
     * Moves one device into the selection and redraws; nothing reaches the mesh until save.
     */
    public void selectDevice(DeviceBean groupDevice) {

        L.e("GroupDeviceListPresenter", "addDeviceToMeshGroup  getDevId：" + groupDevice.getDevId());
        availableDevices.remove(groupDevice);
        selectedDevices.add(groupDevice);
        updateDeviceListView();

    }

    public void saveOrCreateGroup() {

        // Create mode needs a free local id and a name first, and createMeshGroup then calls
        // applyChanges. Edit mode applies changes directly, or just closes when the selection
        // matches the loaded members.
        if (pageMode == 1) {

            String enableLocalId = groupOperator.getEnableLocalId(meshId);
            if (!TextUtils.isEmpty(enableLocalId)) {
                // Default name gets the part of the local id after its first three characters
                groupName = activity.getString(R.string.mesh_group_default_name) + enableLocalId.substring(3);
                showRenameGroupDialog(enableLocalId);
            } else {
                ToastUtil.showNotice(activity, activity.getString(R.string.mesh_group_full_tip));
                view.finishActivity();
            }

        } else {
            if (getAddedDevices().isEmpty() && getRemovedDevices().isEmpty()) {
                view.finishActivity();
            } else {
                applyChanges();
            }
        }
    }

    public void applyChanges() {
        // The progress text keeps a %s slot for the finished count: with 2 additions and 1 removal
        // it reads 0/3 followed by the tip, then shows the index each device reports back, up to
        // 3/3.
        final ArrayList<DeviceBean> addBeans = getAddedDevices();
        final ArrayList<DeviceBean> removeBeans = getRemovedDevices();
        int subCount = addBeans.size() + removeBeans.size();

        final String msg = "%s/" + subCount + "  " + activity.getString(R.string.ty_mesh_ble_add_group_tip);
        final Dialog dialog = new Dialog(activity, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(R.layout.bluemesh_dialog_progress);
        final TextView tvMsg = dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
        tvMsg.setText(String.format(msg, "0"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The group operation starts 1000 ms after the dialog shows; both progress callbacks post
        // the text change to mHandler so the TextView is set on the handler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                groupOperator.operateGroup(group, addBeans, removeBeans, categoryId,
                        new IMeshOperateGroupListener() {
                            @Override
                            public void onOperateSuccess(DeviceBean deviceBean, final int index) {
                                L.d("GroupDeviceListPresenter",
                                        "operateSuccess bean:" + deviceBean.getName() + "success " + index);

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvMsg.setText(String.format(msg, index + ""));
                                    }
                                });
                            }

                            @Override
                            public void onOperateFail(DeviceBean deviceBean, final int index) {
                                L.d("GroupDeviceListPresenter",
                                        "operateFail bean:" + deviceBean.getName() + "success " + index);

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvMsg.setText(String.format(msg, index + ""));
                                    }
                                });
                            }


                            @Override
                            public void onOperateFinish(ArrayList<DeviceBean> failList) {

                                // Any failure shows the failure list with the total operation
                                // count; otherwise message 4 reports success. The progress dialog
                                // is closed either way.
                                if (failList != null && !failList.isEmpty()) {
                                    showFailList(failList, addBeans.size() + removeBeans.size());
                                } else {
                                    notifySuccess();
                                }

                                if (failList != null) {
                                    for (DeviceBean b : failList) {
                                        L.e("GroupDeviceListPresenter", "opera}teFinish fail:" + b.getName());
                                    }
                                }
                                dialog.cancel();
                            }
                        });
            }
        }, 1000);
    }

    public void notifySuccess() {
        mHandler.sendMessage(MessageUtil.getMessage(4, Long.valueOf(groupId)));
    }

    public void showFailList(final ArrayList<DeviceBean> failList, final int subOperateCount) {
        MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(activity);
        adapter.setData(failList);
        AdapterDialogUtil.showListDialog(activity, activity.getString(R.string.ty_mesh_ble_group_list_failure), adapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pageMode == 1) {
                            // In create mode a group where every operation failed is dismissed.
                            // Example: 3 devices and 3 failures dismiss it, while 1 failure out of
                            // 3 still sends message 4 as a saved group. In edit mode the page just
                            // closes.
                            if (failList.size() == subOperateCount) {
                                dismissGroup();
                            } else {
                                mHandler.sendMessage(MessageUtil.getMessage(4, Long.valueOf(groupId)));
                            }
                        } else {
                            view.finishActivity();
                        }

                    }
                });
    }

    /**
     * Devices selected now but not in the loaded group, matched with contains. Example: loaded A,
     * B and selected B, C give C here and A from getRemovedDevices.
     */
    public ArrayList<DeviceBean> getAddedDevices() {
        ArrayList<DeviceBean> addDeviceTemp = new ArrayList<>();
        for (DeviceBean addBean : selectedDevices) {
            if (!initialGroupDevices.contains(addBean)) {
                addDeviceTemp.add(addBean);
            }
        }
        L.e("GroupDeviceListPresenter", "getAddDevice:" + addDeviceTemp.size());
        return addDeviceTemp;
    }

    /**
     * Loaded members no longer selected; together with getAddedDevices this decides whether there
     * is anything to save.
     */
    public ArrayList<DeviceBean> getRemovedDevices() {
        ArrayList<DeviceBean> deleteDeviceTemp = new ArrayList<>();
        for (DeviceBean deleteBean : initialGroupDevices) {
            if (!selectedDevices.contains(deleteBean)) {
                deleteDeviceTemp.add(deleteBean);
            }
        }
        L.e("GroupDeviceListPresenter", "getDeleteDevice:" + deleteDeviceTemp.size());
        return deleteDeviceTemp;
    }

    public void handleBack() {
        // An empty selection closes a new group's page, but for an existing group offers to delete
        // it. Otherwise the page closes when nothing changed and asks to save when something did.
        if (selectedDevices.isEmpty()) {
            if (pageMode == 1) {
                view.finishActivity();
            } else {
                showNoDeviceDialog();
            }
        } else {
            if (getAddedDevices().isEmpty() && getRemovedDevices().isEmpty()) {
                view.finishActivity();
            } else {
                showSaveDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the mesh handle made in parseIntentExtras.
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
    }

    public void onDeviceClick(int action, DeviceBean bean) {

        // Offline devices cannot be moved and bring up the help dialog; action 1 takes a device
        // out of the selection, and any other action adds it.
        if (!bean.getIsOnline()) {
            showUnadminDialog();
        } else {
            if (action == 1) {
                unselectDevice(bean);
            } else {
                selectDevice(bean);
            }
        }
    }

    public void showUnadminDialog() {
        DialogUtil.customDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_group_unadmin), activity.getString(R.string.cancel_tip),
                activity.getString(R.string.ty_mesh_ble_open_help), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The negative button, labelled with the help text, opens the help page;
                        // the other button only closes the dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", activity.getString(R.string.ty_mesh_ble_user_help_title));
                            UrlRouter.openUrl(activity, "https://help.example/faq/mesh2");
                        }

                    }
                }).show();

    }

    private void showNoDeviceDialog() {
        DialogUtil.customDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_group_nodevice), activity.getString(R.string.cancel),
                activity.getString(R.string.operation_delete), null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button here is the delete action, which dismisses the whole
                        // group.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dismissGroup();
                        }
                    }
                }).show();

    }

    public void showSaveDialog() {
        AlertDialog dialog = DialogUtil.customDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_group_list_save), activity.getString(R.string.save),
                activity.getString(R.string.ty_mesh_ble_discard), activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Save runs saveOrCreateGroup, discard closes without changes, and the
                        // third button only closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            saveOrCreateGroup();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            view.finishActivity();
                        }
                    }
                });
        dialog.show();
    }
}
