/*
 * Drives a device-picker screen that either creates a new group or edits an existing group's
 * members. The mode is fixed at construction from the Intent: an "extra_group_id" means editing,
 * otherwise the product and optional device id for a new group are read. Loading, creating and
 * updating all run through SDK callbacks that only post messages to mHandler. handleMessage then
 * updates the view, toasts errors or finishes the screen. Selection state lives on the
 * GroupDeviceBean items held by the view; the presenter flips it and later reads it back to
 * collect device ids.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupDeviceListPresenter extends BasePresenter {
   private IGroupDeviceListView view;
    private final ITuyaHome home;
    private ITuyaGroup group;
    // 1: create a new group, 2: edit an existing group
    private int mode = 0;

    /**
     * Valid only in edit mode; in create mode it stays 0.
     */
    private long groupId;
    /**
     * Device passed in create mode, pre-checked when the list arrives; null in edit mode.
     */
    private String devId;
    /**
     * Product whose devices can join; in edit mode it is refreshed from the cached group before
     * each query.
     */
    private String productId;

    private  Activity activity;

    public GroupDeviceListPresenter(GroupDeviceListActivity activity, IGroupDeviceListView view) {
        this.activity=activity;
        this.view=view;
        // Must run before loadDeviceList, which relies on the mode, groupId and productId set
        // here. activity must already be assigned, because the Intent is read from it.
        initArguments();
        this.home = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        loadDeviceList();
    }

    private void initArguments() {
        // -1 is the sentinel for a missing group id, so a real group id of -1 would be treated as
        // create mode.
        long memberId = activity.getIntent().getLongExtra("extra_group_id", -1);
        if (memberId != -1) {
            groupId = memberId;
            mode = 2;
            activity.setTitle(R.string.group_title_select_device);
            group = TuyaHomeSdk.newGroupInstance(groupId);
        } else {
            productId = activity.getIntent().getStringExtra("extra_product_id");
            devId = activity.getIntent().getStringExtra("extra_dev_id");
            mode = 1;
        }
    }

    public void loadDeviceList() {
        // Tells the view to show loading before the asynchronous query; loadFinish is called only
        // on success, in showDevices.
        view.loadStart();
        queryDeviceList();
    }
    public void queryDeviceList() {
        if(mode== 2){
            // If the group is not cached, productId keeps its previous value, which is null on the
            // first load in edit mode.
            GroupBean groupBean=TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if(groupBean!=null){
                productId=groupBean.getProductId();
            }
        }
        home.queryDeviceListToAddGroup(productId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                handleDeviceList(result);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors become a what=1 message carrying the code and text, which ends up as a
                // toast.
                mHandler.sendMessage(
                        MessageUtil.getCallFailMessage(
                                1,
                                errorCode,
                                errorMessage
                        )
                );
            }

            // In edit mode, checks every offered device that is already a member of the cached
            // group, matching by devId. The list then goes to the handler as what=2.
            public void handleDeviceList(List<GroupDeviceBean> result) {
                if (mode == 2) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    for (GroupDeviceBean bean : result) {
                        for (DeviceBean db : groupBean.getDeviceBeans()) {
                            if (TextUtils.equals(bean.getDeviceBean().getDevId(), db.getDevId())) {
                                bean.setChecked(true);
                                break;
                            }
                        }
                    }
                }

                mHandler.sendMessage(MessageUtil.getResultMessage(2, result));
            }
        });
    }
   @Override
   public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2: // devices loaded
                ArrayList<GroupDeviceBean> deviceBeans = (ArrayList<GroupDeviceBean>) ((Result) msg.obj).getObj();
                for (GroupDeviceBean deviceBean : deviceBeans) {
                    // Pre-checks the device passed in create mode; in edit mode devId is null, so
                    // nothing matches here.
                    if (deviceBean.getDeviceBean().getDevId().equals(devId)) {
                        deviceBean.setChecked(true);
                    }
                }
                showDevices(deviceBeans);
                break;
            case 1: // loading devices failed
                toast(((Result) msg.obj).getError());
                break;
            case 3: // creating the group failed
                toast(((Result) msg.obj).getError());
                break;
            case 4: // group created
                this.toast(activity.getString(R.string.success));
                // The screen is finished first. The device-list refresh and the close of the
                // previous screen are broadcast next, and the jump to the new group comes last.
                view.finishActivity();

                EventSender.updateDeviceList();
                EventSender.closeBeforeActivity();
                // jump to the page of the newly created group
                Long groupId = (Long) msg.obj;
                EventSender.sendJumpToGroupPage(groupId);
                break;
            case 5: // updating the group failed
                toast(((Result) msg.obj).getError());
                break;
            case 6: // group updated
                this.toast(activity.getString(R.string.success));
                EventSender.updateDeviceList();
                view.finishActivity();
                break;
            default:
                break;
        }

        // Returns the base class result for every code, including those handled above.
        return super.handleMessage(msg);
    }

    private void toast(String message) {
        ToastUtil.showToast(activity, message);
    }
    private void showDevices(ArrayList<GroupDeviceBean> result) {
        view.updateDeviceList(result);
        view.loadFinish();
    }

    public void toggleSelection(GroupDeviceBean deviceBean) {
        // Flips the flag on the shared item itself, so the view's list sees the change on refresh.
        deviceBean.setChecked(!deviceBean.isChecked());
        view.refreshList();
    }

    /**
     * Consumes every menu item but acts only on the done action.
     */
    public boolean handleMenuItem(int itemId) {
        if (itemId == R.id.action_done) {
            confirmSelection();
        }
        return true;
    }

    private void confirmSelection() {
        List<String> selectedDevices = getSelectedDeviceIds();
        // Nothing is checked: show a toast and stay on the screen.
        if (selectedDevices == null || selectedDevices.size() < 1) {
            ToastUtil.shortToast(activity, R.string.group_add_no_devices_selected);
        } else {
            dispatchAdd(selectedDevices);
        }
    }

    private void dispatchAdd(List<String> selectedDevices) {
        // Create mode asks for a name first; edit mode sends the new member list at once.
        if (mode == 1) {
            promptGroupName(selectedDevices);
        } else if (mode == 2) {
            updateGroupDevices(selectedDevices);
        }
    }

    private void updateGroupDevices(List<String> selectedDevices) {
        // Passes the whole checked list as the group's device list; success posts what=6, and
        // failure posts what=5 with the error details.
        ITuyaGroup group = TuyaHomeSdk.newGroupInstance(groupId);
        group.updateDeviceList(selectedDevices, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(
                        MessageUtil.getCallFailMessage(
                                5,
                                code,
                                error
                        )
                );
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(6);
            }
        });
    }

    private void promptGroupName(final List<String> devices) {
        // The first checked device's name fills the default-name template shown in the dialog.
        String defaultName = getFirstSelectedName();
        DialogUtil.simpleInputDialog((Context) activity, activity.getString(R.string.group_rename_dialog_title), (CharSequence) activity.getString(R.string.group_add_default_name, defaultName),
                false, new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, String inputContent) {
                        // An empty name only shows a toast and creates nothing.
                        if (TextUtils.isEmpty(inputContent)) {
                            ToastUtil.shortToast(activity, R.string.group_add_name_empty);
                        } else {
                            createGroup2(inputContent, devices);
                        }
                    }

                    public void onNegative(DialogInterface dialog) {

                    }
                });
    }

    private void createGroup2(String name, List<String> selectedDevices) {
        // Uses a fresh home instance for the current home id, with productId from the Intent and
        // the checked device ids.
        ITuyaHome home1 = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        home1.createGroup(productId, name, selectedDevices, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                handleGroupCreated(result);
            }

            public void handleGroupCreated(Long result) {
                // Posts the new group id as what=4; errors post what=3.
                mHandler.sendMessage(MessageUtil.getMessage(4, result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(
                        MessageUtil.getCallFailMessage(
                                3,
                                errorCode,
                                errorMessage
                        )
                );
            }
        });
    }

    private List<String> getSelectedDeviceIds() {
        // Ids follow the order of the view's list.
        List<String> results = new ArrayList<>();

        List<GroupDeviceBean> deviceList = view.getDeviceList();
        for (GroupDeviceBean gdb : deviceList) {
            if (gdb.isChecked()) {
                results.add(gdb.getDeviceBean().getDevId());
            }
        }

        return results;
    }

    private String getFirstSelectedName() {
        List<GroupDeviceBean> deviceList = view.getDeviceList();
        for (GroupDeviceBean gdb : deviceList) {
            if (gdb.isChecked()) {
                return gdb.getDeviceBean().getName();
            }
        }

        // Returns empty when nothing is checked; confirmSelection reaches the name prompt only
        // after at least one id was collected.
        return "";
    }
}
