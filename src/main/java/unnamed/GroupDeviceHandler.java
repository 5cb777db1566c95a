package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.EventSender;

import java.util.List;

/**
 * 群组点击处理
 */

public class GroupDeviceHandler extends ClickDeal<GroupBean> {

    protected Activity activity;
    private boolean isAdmin = false;
    private EnvCheckHandler envCheck;

    public GroupDeviceHandler(Activity activity, boolean isAdmin) {
        this.activity = activity;
        this.isAdmin = isAdmin;
    }

    public void setEnvCheck(EnvCheckHandler envCheck) {
        this.envCheck = envCheck;
    }

    @Override
    int check2(GroupBean groupBean) {
        // A one-element array, though only this method writes it.
        final int[] ret = new int[1];
        List<DeviceBean> list1 = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupBean.getId());
        // Null or empty device list: mesh groups of type 1 get the mesh dialog, all other groups
        // get the general one; both stop the chain.
        if (list1 == null || list1.size() < 1) {
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                showMeshNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            } else {
                showNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            }
            ret[0] = 4;
        } else {
            ret[0] = handleGroupDevices(groupBean, list1);
        }
        return ret[0];
    }

    /**
     * Types 0 and 2 are opened as a virtual device built from the group. Type 1 uses one of its
     * member devices. Any other type finds no device and shows the no-device dialog.
     */
    private int handleGroupDevices(GroupBean groupBean, List<DeviceBean> devices) {
        int result;
        DeviceBean onClickDev = null;
        if (groupBean.getType() == 0 || groupBean.getType() == 2) {
            onClickDev = GroupManager.convertToDeviceBean(groupBean);
        } else if (groupBean.getType() == 1 && devices != null) {
            onClickDev = pickOnlineDevice(devices);
        }
        if (onClickDev != null) {
            // When an env check is set it receives the chosen device, and its result is returned
            // without calling the next handler. Without one the group itself goes to the next
            // handler, or 3 is returned if there is none.
            if (envCheck != null) {
                result = envCheck.handleClick(onClickDev);
            } else {
                if (getNext() != null) {
                    result = getNext().handleClick(groupBean);
                } else {
                    result = 3;
                }
            }
        } else {
            showNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            result = 4;
        }
        return result;
    }

    @Override
    void cancel() {

    }

    /**
     * Returns the first online device. If none is online it returns the last non-null one, and
     * null only when every entry is null.
     */
    private static DeviceBean pickOnlineDevice(List<DeviceBean> devices) {
        DeviceBean onClickDev = null;
        for (DeviceBean dev : devices) {
            if (dev == null) continue;
            onClickDev = dev;
            if (dev.getIsOnline()) {
                break;
            }
        }
        return onClickDev;
    }

    /**
     * A null group is ignored. Non-admins only get a toast. Shared groups get a dismiss-only
     * dialog; owned groups may dissolve the group (positive) or open the group page (any other
     * button).
     */
    protected void showNoDeviceDialog(final GroupBean groupBean, String message) {
        if (groupBean == null)
            return;

        if (!isAdmin) {
            ToastUtil.showToast(this.activity, R.string.group_no_device);
            return;
        }

        if (groupBean.isShare()) {
            // Shared groups cannot be dissolved from here, so the dialog only closes.
            DialogUtil.showMessageDialog(activity, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        } else {
            DialogUtil.createCustomDialog(activity, null, message,
                    activity.getString(com.syteno.stencil.R.string.group_no_device_dismiss),
                    activity.getString(com.syteno.stencil.R.string.group_no_device_manage), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    confirmDismissGroup(groupBean.getId());
                                    break;
                                default:
                                    GroupDeviceHandler.this.openGroupPanel(groupBean.getId());
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * Non-admins only get a toast. The negative button keeps the mesh group and does nothing
     * further.
     */
    private void showMeshNoDeviceDialog(final GroupBean groupBean, String message) {
        if (!isAdmin) {
            ToastUtil.showToast(this.activity, R.string.group_no_device);
            return;
        }

        DialogUtil.createCustomDialog(activity, null, message,
                activity.getString(R.string.group_no_device_dismiss),
                activity.getString(R.string.ty_mesh_ble_group_retain), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                confirmMeshDismiss(groupBean);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The deletion runs only after a second confirmation. If the mesh service is not registered,
     * the confirmation silently does nothing.
     */
    private void confirmMeshDismiss(final GroupBean meshGroupBean) {
        DialogUtil.showConfirmDialog(activity,
                activity.getString(R.string.group_dismiss_dialog_title),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                BlueMeshService blueMeshService = (BlueMeshService) AppContextHolder.getServiceManager().findService(BlueMeshService.class.getName());
                                if (blueMeshService != null) {
                                    blueMeshService.getBlueMeshMoreManager().dismissGroup(meshGroupBean,
                                            new IResultCallback() {
                                                @Override
                                                public void onError(String code, String error) {
                                                    ToastUtil.showToast(GroupDeviceHandler.this.activity, error);
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    // The device list is refreshed first, then the
                                                    // result is toasted.
                                                    EventSender.updateDeviceList();
                                                    ToastUtil.showToast(GroupDeviceHandler.this.activity,
                                                            GroupDeviceHandler.this.activity.getString(com.syteno.stencil.R.string.group_dismiss_success));
                                                }
                                            }
                                    );
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Second confirmation before the group is dissolved. On success, listeners are told which
     * group was removed.
     */
    private void confirmDismissGroup(final long groupId) {
        DialogUtil.showConfirmDialog(activity, activity.getString(com.syteno.stencil.R.string.group_dismiss_dialog_title),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(
                                        new IResultCallback() {
                                            @Override
                                            public void onSuccess() {
                                                ToastUtil.showToast(GroupDeviceHandler.this.activity,
                                                        GroupDeviceHandler.this.activity.getString(com.syteno.stencil.R.string.group_dismiss_success));
                                                EventSender.notifyGroupDissolve(groupId);
                                            }

                                            @Override
                                            public void onError(String code, String error) {
                                                ToastUtil.showToast(GroupDeviceHandler.this.activity, error);
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void openGroupPanel(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.createUrlBuilder(activity, "group").putExtras(bundle));
    }

    @Override
    int check(GroupBean data) {
        return check2(data);
    }
}
