/*
 * Shows the devices of one share relation and lets the user rename it, add devices or remove
 * single devices. The relation id and share type come from the launching intent. Type 101 selects
 * the "received" SDK calls; any other value selects the "sent" ones. Loads fill the view's list
 * and cache the user and remark names used by rename. Removals reload the whole list through
 * loadSharedDevices. The presenter registers on the SDK event bus at construction and unregisters
 * in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceShareBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.personal.base.activity.share.AddShareDevicesActivity;
import com.tuya.smart.personal.base.bean.SharedDevicesInfoBean;
import com.tuya.smart.personal.base.view.share.ISelectShareDevsDetailsView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.ShareNewEvent;
import com.syteno.stencil.event.type.ShareNewEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SharedDevicesPresenter extends BasePresenter implements ShareNewEvent {

    protected final Activity activity;
    protected final ISelectShareDevsDetailsView view;
    /**
     * Both names start as "" and are only overwritten by non-empty values. A later load with empty
     * names therefore keeps earlier ones, and rename always has a string to show.
     */
    private String userName = "";
    private String remarkName = "";
    /**
     * Relation id for every SDK call here; -1 when the intent lacks it.
     */
    protected long relationId;
    /**
     * 101 is what SharedUserPresenter.openUserShareDetail sets for a received share. Any other
     * value, including -1 when absent, takes the sent-share branch.
     */
    private int shareType;
    /**
     * Filled only by buildSentDevList, so it is null until a sent-share load succeeds and is never
     * filled in the received branch.
     */
    private ArrayList<String> sharedDevIds;

    public SharedDevicesPresenter(Context context, ISelectShareDevsDetailsView view) {
        this.activity = (Activity) context;
        this.view = view;
        readIntentExtras();
        // Registration here and unregistration in onDestroy must stay paired.
        TuyaSdk.getEventBus().register(this);
    }

    private void readIntentExtras() {
        relationId = activity.getIntent().getLongExtra("intent_share_relation_id", -1);
        shareType = activity.getIntent().getIntExtra("intent_share_type", -1);
    }


    /**
     * Loads the devices list which with user to share.
     */
    public void loadSharedDevices() {
        L.d("ShareSentDevsPresenter", "mRelationId: " + relationId);
        // Both branches fetch by relationId and differ only in the SDK method and bean type;
        // errors only show a toast.
        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().getReceivedShareInfo(relationId, new ITuyaResultCallback<ShareReceivedUserDetailBean>() {
                @Override
                public void onSuccess(ShareReceivedUserDetailBean shareReceivedUserDetailBean) {
                    updateReceivedUserInfo(shareReceivedUserDetailBean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(activity, errorMsg);
                }

                // The device list is pushed before the names, and setSharedUserInfo always
                // receives the cached pair.
                public void updateReceivedUserInfo(ShareReceivedUserDetailBean shareReceivedUserDetailBean) {
                    view.updateShareDevsList(buildReceivedDevList(shareReceivedUserDetailBean));
                    if (!TextUtils.isEmpty(shareReceivedUserDetailBean.getNameWithoutRemark())) {
                        userName = shareReceivedUserDetailBean.getNameWithoutRemark();
                    }
                    if (!TextUtils.isEmpty(shareReceivedUserDetailBean.getRemarkName())) {
                        remarkName = shareReceivedUserDetailBean.getRemarkName();
                    }
                    view.setSharedUserInfo(userName, remarkName);
                }
            });

        } else {
            TuyaHomeSdk.getDeviceShareInstance().getUserShareInfo(relationId, new ITuyaResultCallback<ShareSentUserDetailBean>() {

                @Override
                public void onSuccess(ShareSentUserDetailBean shareSentUserDetailBean) {
                    updateSentUserInfo(shareSentUserDetailBean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(activity, errorMsg);
                }

                public void updateSentUserInfo(ShareSentUserDetailBean shareSentUserDetailBean) {
                    view.updateShareDevsList(buildSentDevList(shareSentUserDetailBean));
                    if (!TextUtils.isEmpty(shareSentUserDetailBean.getNameWithoutRemark())) {
                        userName = shareSentUserDetailBean.getNameWithoutRemark();
                    }
                    if (!TextUtils.isEmpty(shareSentUserDetailBean.getRemarkName())) {
                        remarkName = shareSentUserDetailBean.getRemarkName();
                    }
                    view.setSharedUserInfo(userName, remarkName);
                }
            });
        }
    }

    /**
     * A null device list is treated as empty, so the view receives an empty list rather than
     * nothing.
     */
    private List<SharedDevicesInfoBean> buildReceivedDevList(ShareReceivedUserDetailBean shareSentUserDetailBean) {
        List<DeviceShareBean> deviceSharedBeans = shareSentUserDetailBean.getDevices();
        if (deviceSharedBeans == null) {
            deviceSharedBeans = new ArrayList<>();
        }

        List<SharedDevicesInfoBean> devicesBeen = new ArrayList<>();
        // Each DeviceShareBean becomes one row with id, share flag, icon, name, room and home
        // copied across.
        for (DeviceShareBean deviceShare : deviceSharedBeans) {
            SharedDevicesInfoBean sharedDevicesInfoBean = new SharedDevicesInfoBean();
            sharedDevicesInfoBean.setId(deviceShare.getDevId());
            sharedDevicesInfoBean.setOpen(deviceShare.isShare());
            sharedDevicesInfoBean.setIconUrl(deviceShare.getIconUrl());
            sharedDevicesInfoBean.setName(deviceShare.getDeviceName());
            sharedDevicesInfoBean.setBelongRoomName(deviceShare.getRoom());
            sharedDevicesInfoBean.setBelongHomeName(deviceShare.getHomeName());
            devicesBeen.add(sharedDevicesInfoBean);

        }
        return devicesBeen;
    }

    private List<SharedDevicesInfoBean> buildSentDevList(ShareSentUserDetailBean shareSentUserDetailBean) {
        List<DeviceShareBean> deviceSharedBeans = shareSentUserDetailBean.getDevices();
        if (deviceSharedBeans == null) {
            deviceSharedBeans = new ArrayList<>();
        }
        // Recreated on every sent load, so a reload after a removal drops ids that are no longer
        // shared.
        sharedDevIds = new ArrayList<>();
        List<SharedDevicesInfoBean> devicesBeen = new ArrayList<>();
        for (DeviceShareBean deviceShare : deviceSharedBeans) {
            SharedDevicesInfoBean sharedDevicesInfoBean = new SharedDevicesInfoBean();
            sharedDevicesInfoBean.setId(deviceShare.getDevId());
            sharedDevicesInfoBean.setOpen(deviceShare.isShare());
            sharedDevicesInfoBean.setIconUrl(deviceShare.getIconUrl());
            sharedDevicesInfoBean.setName(deviceShare.getDeviceName());
            sharedDevicesInfoBean.setBelongRoomName(deviceShare.getRoom());
            sharedDevicesInfoBean.setBelongHomeName(deviceShare.getHomeName());
            devicesBeen.add(sharedDevicesInfoBean);

            // Ids are collected in the same order as the rows, and addShareDevices later forwards
            // them.
            sharedDevIds.add(deviceShare.getDevId());
        }
        return devicesBeen;
    }


    public void showRenameDialog(String userName) {
        // The input is prefilled with the given name. onConfirm returns true right after starting
        // the rename, before the SDK answers.
        FamilyDialogUtils.simpleInputDialog(activity, R.string.rename, "", userName,
                com.tuya.smart.personal.R.string.cancel, com.tuya.smart.personal.R.string.save, new FamilyDialogUtils.DialogListener() {

                    @Override
                    public boolean onConfirm(String inputString) {
                        renameShare(inputString);
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Success shows the cached userName with newName as the remark. An error shows a toast and
     * leaves the view as it was.
     */
    protected void renameShare(final String newName) {
        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(relationId, newName, new IResultCallback() {

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(activity, errorMsg);
                }

                @Override
                public void onSuccess() {
                    view.setSharedUserInfo(userName, newName);
                }
            });
        } else {
            TuyaHomeSdk.getDeviceShareInstance().renameShareNickname(relationId, newName, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(activity, errorMsg);
                }

                @Override
                public void onSuccess() {
                    view.setSharedUserInfo(userName, newName);
                }
            });
        }
    }


    public void addShareDevices() {
        Intent intent = new Intent(activity, AddShareDevicesActivity.class);
        // 4097 is the action type, and relationId goes under "intent action userId", which
        // ShareDevicesPresenter reads as its userId. sharedDevIds may be null; see its field.
        intent.putExtra("intent action type", 4097);
        intent.putExtra("intent action userId", relationId);
        intent.putStringArrayListExtra("device shared list", sharedDevIds);
        ActivityUtils.startActivity(activity, intent, 0, false);

    }


    /**
     * Both branches show the same two steps: a list with one delete entry, then a confirm dialog.
     * Only the positive button acts; shareType only decides between removeReceivedShare and
     * disableShare.
     */
    public void confirmDeleteShare(final SharedDevicesInfoBean deviceBean) {
        if (shareType == 101) {
            // receive shared user
            DialogUtil.showListDialog(activity, deviceBean.getName(), new String[]{activity.getString(com.tuya.smart.personal.R.string.ty_delete_share)}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    DialogUtil.showConfirmDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(com.tuya.smart.personal.R.string.personal_device_receive_share_delete_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                removeReceivedShare(deviceBean);
                            }
                        }
                    });
                }
            });
        } else {
            // shared user
            DialogUtil.showListDialog(activity, deviceBean.getName(), new String[]{activity.getString(com.tuya.smart.personal.R.string.ty_delete_share)}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    DialogUtil.showConfirmDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(com.tuya.smart.personal.R.string.personal_device_receive_share_delete_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                disableShare(deviceBean);
                            }
                        }
                    });
                }
            });
        }
    }

    private void removeReceivedShare(SharedDevicesInfoBean deviceBean) {
        // Removed by device id alone; success reloads the whole list.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(deviceBean.getId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(activity, errorMsg);
            }

            @Override
            public void onSuccess() {
                loadSharedDevices();
            }
        });
    }

    private void disableShare(SharedDevicesInfoBean deviceBean) {
        // Disables the device for this relation only; success reloads the whole list.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(deviceBean.getId(), relationId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(activity, errorMsg);
            }

            @Override
            public void onSuccess() {
                loadSharedDevices();
            }
        });
    }

    @Override
    public void onEvent(ShareNewEventModel eventModel) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after the base class is destroyed, pairing the registration in the
        // constructor.
        TuyaSdk.getEventBus().unregister(this);
    }


}
