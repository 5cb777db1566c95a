/*
 * Drives the settings panel for a Bluetooth mesh group. The constructor reads the mesh id,
 * category and product id of the panel's device, looks up the group bean and, only if it exists,
 * creates the mesh group object. It then subscribes to the SDK event bus until onDestroy
 * unsubscribes it. Dismissing and renaming go through that mesh group object and report back
 * through the inherited handler with codes such as 1012 and 1013. Page close events finish the
 * activity, and relink events for this device reload the panel items.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.MessageUtil;

public class MeshGroupPanelPresenter extends GroupMorePresenter implements DeviceRelinkEvent, PageCloseEvent {

    private ITuyaBlueMeshGroup meshGroup;
    private GroupBean group2;
    private String meshId;
    private String category, productId;

    public MeshGroupPanelPresenter(Context context, Intent intent, IPanelMoreView panelView) {
        super(context, intent, panelView);
        // devId, groupId, panelName, context and mHandler come from GroupMorePresenter, so they
        // are already set once super returns.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // If the device is unknown, meshId, category and productId stay null and are passed as
        // null to the editor in refreshRoom.
        if (devBean != null) {
            meshId = devBean.getMeshId();
            category = devBean.getCategory();
            productId = devBean.getProductId();
        }
        // meshGroup is only created when the group bean exists, so exitPanel and renameGroup3
        // skip the group call if group init failed.
        initGroup();
        // Paired with the unregister call in onDestroy so both onEvent overloads can receive
        // events while the presenter lives.
        TuyaSdk.getEventBus().register(this);
    }

    private void initGroup() {
        // A missing group bean leaves meshGroup null, and the dismiss and rename paths check for
        // that before any group call.
        group2 = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (group2 != null) {
            meshGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
        } else {
            ToastUtil.showNotice(context, "group init fail");
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1007 shows a notice that the device is unbound. Pressing its button posts 1013,
            // the same code sent after a successful dismiss.
            case 1007:
                DialogUtil.showMessageDialog(context, R.string.device_has_unbinded,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                break;
        }
        // Every message, including 1007, is still passed on to the superclass handler.
        return super.handleMessage(msg);
    }

    @Override
    protected void exitPanel() {
        //弹窗. 确定删除么？
        DialogUtil.showConfirmDialog(context, context.getString(R.string.group_dismiss_dialog_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE; any other button closes the dialog
                    // without doing anything.
                    case -1:  //确定删除组
                        if (meshGroup == null) {
                            ToastUtil.showNotice(context, "group init fail");
                            break;
                        }
                        meshGroup.dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.e("PanelMorePresenter", "dismissGroup fail " + code + "  " + error);
                                ToastUtil.showNotice(context, "dismissGroup fail "+ code + "  " + error);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(context, context.getString(R.string.group_dismiss_success));
                                EventSender.updateDeviceList();
                                // Sent only after the dismiss succeeds and the device list refresh
                                // event has gone out.
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * 进入编辑群组页面
     */
    @Override
    protected void refreshRoom() {
        L.e("PanelMorePresenter", "gotoEditGroup");
        // Overrides the room action to open the mesh group editor, passing the cached device
        // fields, which are null when the device bean was missing.
        MeshGroupListActivity.startEdit(context, productId, devId , meshId, groupId,panelName, category);
    }

    @Override
    protected void showRenameDialog(final ISuccessCallback successCallback) {
        FamilyDialogUtils.simpleInputDialog((Activity) context, R.string.rename, "",
                panelName, R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String titleName) {
                        // The limit comes from an integer resource. For example, with a limit of
                        // 20 a 21-character name posts 1011 and returns false, while a
                        // 20-character name goes to renameGroup3 and returns true.
                        int titleLenLimit = context.getResources().getInteger(R.integer.change_device_name_limit);
                        boolean bool;
                        if (titleName.length() > titleLenLimit) {
                            // Posts code 1011 carrying the length-limit string resource id to the
                            // superclass handler.
                            mHandler.sendMessage(MessageUtil.getMessage(1011, R.string.ty_modify_device_name_length_limit));
                            bool = false;
                        } else {
                            renameGroup3(titleName);
                            bool = true;
                        }
                        return bool;
                    }
                });
    }


    /**
     * 修改组名
     */
    private void renameGroup3(final String titleName) {
        // The callback is built before the null check, but nothing is sent when meshGroup is null.
        IResultCallback iResultCallback3 = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("PanelMorePresenter", "renameGroup onError " + code + "  " + error);
                ToastUtil.showNotice(context, context.getString(R.string
                        .fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                L.e("PanelMorePresenter", "renameGroup success");
                EventSender.groupNameEdit();
                EventSender.updateDeviceList();
                ToastUtil.showNotice(context, context.getString(R.string
                        .success));
                // The new name is wrapped in a Result and posted as 1012, so the handler receives
                // the name that was saved.
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        };
        if (meshGroup == null) {
            ToastUtil.showNotice(context, "group init fail");
            return;
        }
        meshGroup.renameGroup(titleName, iResultCallback3);
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        panelView.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel devRelinkEventModel) {
        // The loading dialog closes on every relink event, but panel items reload only when the
        // event's id matches this panel's device.
        LoadingDialogUtil.dismissLoadingDialog();
        if (devRelinkEventModel.getId().equals(devId)) {
            loadPanelItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and undoes the registration made in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }
}
