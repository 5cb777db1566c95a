/*
 * Drives the group settings menu: onMenuItemClick sends the known item ids to group editing,
 * dismissal, removal, renaming, position, feedback and sharing, and results come back as toasts,
 * device-list update events and messages to the inherited mHandler. Every SDK or business call is
 * asynchronous, so the menu handler returns before any outcome arrives. Removing and dismissing
 * both wait for the positive button of a confirm dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.MessageUtil;

public class GroupMorePresenter extends PanelMorePresenter {
    /**
     * Built in the constructor from groupId, which the base constructor has already set by then.
     */
    protected ITuyaGroup group;

    public GroupMorePresenter(Context context, Intent intent, IPanelMoreView panelView) {
        super(context, intent, panelView);
        group = TuyaHomeSdk.newGroupInstance(groupId);
    }


    @Override
    public void onMenuItemClick(int itemId) {
        // Base handling runs first; editing, renaming and position need hasFeature, while dismiss,
        // remove, feedback and share do not.
        super.onMenuItemClick(itemId);
        if (itemId == R.id.action_edit_group) {
            if (hasFeature) {
                refreshRoom();
            }
        } else if (itemId == R.id.action_group_dismiss) {
            exitPanel();
        } else if (itemId == R.id.action_unconnect) {
            confirmRemoveGroup(groupId);
        } else if (itemId == R.id.action_group_rename) {
            if (hasFeature) {
                showRenameDialog(null);
            }
        } else if (itemId == R.id.action_feedback) {
            CommonUiUtil.openFeedback(context, devId);
        } else if (itemId == R.id.action_group_position) {
            if (hasFeature) {
                openGroupPosition();
            }
        } else if (itemId == R.id.action_share) {
            shareGroup();
        }
    }

    protected void refreshRoom() {
        GroupDeviceListActivity.startEdit(context, groupId);
    }

    /**
     * The parameter shadows the field; the menu passes the field's own value.
     */
    private void confirmRemoveGroup(final long groupId) {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int btnClick) {
                if (btnClick == DialogInterface.BUTTON_POSITIVE) {
                    removeGroup(groupId);
                }
            }
        });
    }

    private void removeGroup(long groupId) {
        // Removal goes through the share business; a failure toast appends the api name, and
        // success updates the device list and then sends message 1013.
        new PanelShareBusiness().removeGroupShare(groupId, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object apiResponse, String api) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + api);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object apiResponse, String api) {
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    protected void shareGroup() {
        // No device-type check is made here; the group id goes as a long extra, together with mode
        // "group".
        Bundle bundle = new Bundle();
        bundle.putLong("intent_groupid", groupId);
        bundle.putString("intent_mode", "group");
        bundle.putBoolean("not finish before activity", true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "group_share_edit").putExtras(bundle));
    }

    protected void openGroupPosition() {
        // The group id extra and request code 1006 tell this launch apart from the device position
        // one; context must be an Activity.
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", groupId);
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) context).startActivityForResult(intent, 1006);
    }


    protected void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog((Activity) context, R.string.rename, "", panelName, R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String titleName) {
                // Input that trims to empty, such as three spaces, is rejected with message 1011
                // and a false return; anything else goes to renameGroup2 untrimmed.
                if (titleName.trim().isEmpty()) {
                    mHandler.sendMessage(MessageUtil.getMessage(1011, com.syteno.stencil.R.string.device_name_is_null));
                    return false;
                } else {
                    renameGroup2(titleName, callback);
                    return true;
                }
            }
        });
    }

    protected void renameGroup2(final String titleName, final ISuccessCallback callback) {
        // On success the optional callback receives the name first, then the group-name and
        // device-list events are sent, and message 1012 carries a Result whose obj is the name.
        TuyaHomeSdk.newGroupInstance(groupId).renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(titleName);
                }
                EventSender.groupNameEdit();
                EventSender.updateDeviceList();
                ToastUtil.showToast(context, context.getString(R.string.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }
    protected void exitPanel() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.group_dismiss_dialog_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the positive button acts; other buttons fall out of the switch with nothing
                // done, and a dismissed group triggers the update event and then message 1013.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(context, context.getString(R.string.group_dismiss_success));
                                EventSender.updateDeviceList();
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        break;
                }
            }
        });
    }
}
