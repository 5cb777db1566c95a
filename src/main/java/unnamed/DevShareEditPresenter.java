/*
 * Manages the users a single device is shared with. The device id comes from the launching intent,
 * and the user list is loaded through the device-share SDK and pushed to the view. Users are added
 * in another screen, or removed after two dialogs. The list is reloaded after an add-user event on
 * the SDK event bus, when the add screen returns with request code 1004, and after a successful
 * removal. The presenter registers on the event bus when it is built and must be destroyed to
 * unregister.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.personal.base.activity.share.AddNewPersonShareActivity;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.AddUserEvent;
import com.syteno.stencil.event.type.AddUserEventModel;

import java.util.ArrayList;
import java.util.List;

public class DevShareEditPresenter extends BasePresenter implements AddUserEvent {
    protected final IDevShareEditView view;
    protected Context context;
    /**
     * Read once, in the constructor; every SDK call here uses it.
     */
    private String devId;

    public DevShareEditPresenter(Context context, IDevShareEditView view) {
        // The callback fields below are set up before this constructor body runs, so they already
        // exist when any load starts.
        this.context = context;
        this.view = view;
        loadDevId();
        TuyaSdk.getEventBus().register(this);
    }

    protected void loadDevId() {
        devId = ((Activity) context).getIntent().getStringExtra("intent_devid");
    }

    public void openAddShareUser() {
        List<String> devIds = new ArrayList<>();
        Intent intent = new Intent(context, AddNewPersonShareActivity.class);
        devIds.add(devId);
        // The add screen gets a one-element list holding this device, plus the type value under
        // its key.
        intent.putExtra("add share user type", 65537);
        intent.putStringArrayListExtra("devices list to share", (ArrayList<String>) devIds);
        ((Activity) context).startActivityForResult(intent, 1004);
    }

    public void confirmRemoveUser(View rowView, final SharedUserInfoBean bean) {
        // The list dialog is titled with the user's remark name and has a single delete entry, so
        // any item click leads to the confirmation.
        DialogUtil.showListDialog(context, bean.getRemarkName(), new String[]{context.getString(R.string.operation_delete)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_simple_confirm_title),
                        context.getString(R.string.delete_member_tips, bean.getRemarkName()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog closes for every button, but only the positive one
                                // removes the share.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    disableShare(bean);
                                }
                            }
                        });
            }
        });
    }

    protected void disableShare(SharedUserInfoBean bean) {
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(devId, bean.getMemeberId(), disableShareCallback);
    }

    public void loadShareUsers() {
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, shareUserCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(AddUserEventModel event) {
        loadShareUsers();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for 1004 triggers a reload, including a cancelled add.
        switch (requestCode) {
            case 1004:
                loadShareUsers();
                break;
            default:
        }
    }

    /**
     * On error only the SDK message is shown, and the view keeps its previous list.
     */
    protected ITuyaResultCallback<List<SharedUserInfoBean>> shareUserCallback = new ITuyaResultCallback<List<SharedUserInfoBean>>() {
        @Override
        public void onSuccess(List<SharedUserInfoBean> shareUserBeen) {
            handleShareUsers(shareUserBeen);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            ToastUtil.showToast(context, errorMsg);
        }

        public void handleShareUsers(List<SharedUserInfoBean> shareUsers) {
            view.updateShareList(shareUsers);
        }
    };

    protected IResultCallback disableShareCallback = new IResultCallback() {
        @Override
        public void onError(String errorCode, String errorMsg) {
            ToastUtil.showToast(context, errorMsg);
        }

        @Override
        public void onSuccess() {
            // A successful removal reloads the list from the server rather than editing the view's
            // copy.
            loadShareUsers();
        }
    };

}
