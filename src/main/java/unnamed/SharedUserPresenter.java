/*
 * Lists the users who shared devices with the current user and lets one be opened or removed.
 * Queries and removals go through DevShareModel, built with this presenter's mHandler. Message
 * codes then refresh the list, fill it or report an error. Opening a user starts the detail screen
 * in received mode, type 101.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.personal.base.activity.share.UserShareDetailActivity;
import com.tuya.smart.personal.base.view.share.ISharedReceivedView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class SharedUserPresenter extends BasePresenter {

    private Activity activity;
    protected ISharedReceivedView view;
    protected DevShareModel shareModel;

    public SharedUserPresenter(Activity activity, ISharedReceivedView view) {
        this.activity = activity;
        this.view = view;
        shareModel = new DevShareModel(activity, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 49 re-queries the list and posts a device-list update. 51 carries a Result whose object
        // is the user list. -30 ends loading, reloads the base view and toasts the error. Every
        // message also reaches super.handleMessage.
        switch (msg.what) {
            case 49:
                refreshSharedUsers();
                EventSender.updateDeviceList();
                break;
            case 51:
                view.finishLoad();
                Result result = (Result) msg.obj;
                ArrayList<SharedUserInfoBean> userList = (ArrayList<SharedUserInfoBean>) result.getObj();
                view.updateList(userList);
                break;
            case -30: {
                view.finishLoad();
                view.reloadBaseView();
                Result result1 = (Result) msg.obj;
                ToastUtil.showToast(activity, result1.error);
                break;
            }


        }
        return super.handleMessage(msg);
    }

    public void refreshSharedUsers() {
        shareModel.queryReceivedShareList();
    }


    public void removeSharedUser(String relationId) {
        // The relation id is passed as a string; the list is refreshed only when a message with
        // code 49 arrives.
        shareModel.removeReceivedShare(relationId);
    }

    /**
     * open user's share detail activity
     */
    public void openUserShareDetail(SharedUserInfoBean personBean) {
        Intent intent = new Intent(activity, UserShareDetailActivity.class);
        intent.putExtra("intent_share_type", 101);
        intent.putExtra("intent_share_username", personBean.getUserName());
        // The id is wrapped with Long.valueOf so the extra is a Long, which getLongExtra in
        // SharedDevicesPresenter reads. An extra of another type would yield its default of -1.
        intent.putExtra("intent_share_relation_id", Long.valueOf(personBean.getMemeberId()));
        ActivityUtils.startActivity(activity, intent, 0, false);
    }


    /**
     * show user options
     */
    public void showUserOptions(final SharedUserInfoBean person) {
        // Dialog title: the mobile number, else the user name if it looks like a mobile number,
        // else the remark name.
        String mobile = person.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            String userName = person.getUserName();
            if (AccountUtil.isMobileNumber(userName)) {
                mobile = userName;
            } else {
                mobile = person.getRemarkName();
            }
        }
        DialogUtil.showListDialog(activity, mobile, new String[]{activity.getString(R.string.operation_delete)}, new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The confirm text is formatted with person.getMobile() itself, not the fallback
                // title chosen above.
                DialogUtil.showConfirmDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.ty_delete_share_pop_android, person.getMobile()), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            removeSharedUser(String.valueOf(person.getMemeberId()));
                        }
                    }
                });
            }
        });
    }
}
