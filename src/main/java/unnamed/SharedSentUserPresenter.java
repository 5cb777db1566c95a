/*
 * Overrides only the parent's hooks. Refresh and removal go to the inherited shareModel, and
 * handleMessage takes the share-list message itself while passing everything else to the parent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.personal.base.activity.share.UserShareDetailActivity;
import com.tuya.smart.personal.base.view.share.ISharedReceivedView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * The other side of SharedUserPresenter: the users the current home's devices are shared with
 * (DevShareModel's 50), whose shares open as sent ones and are removed whole (49).
 */
public class SharedSentUserPresenter extends SharedUserPresenter {

    private final Activity activity;

    public SharedSentUserPresenter(Activity activity, ISharedReceivedView view) {
        super(activity, view);
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 50) {
            // Loading ends before the list changes.
            view.finishLoad();
            // The view gets a copy of the users.
            view.updateList(new ArrayList<>((java.util.List<SharedUserInfoBean>) ((Result) msg.obj).getObj()));
            // Returns without calling the parent, so only this branch handles message 50.
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void refreshSharedUsers() {
        shareModel.queryShareList();
    }

    @Override
    public void removeSharedUser(String relationId) {
        shareModel.removeShare(relationId);
    }

    @Override
    public void openUserShareDetail(SharedUserInfoBean personBean) {
        Intent intent = new Intent(activity, UserShareDetailActivity.class);
        // any type but 101 is a share given
        intent.putExtra("intent_share_type", 100);
        intent.putExtra("intent_share_username", personBean.getUserName());
        // The relation id passed on is the user's member id.
        intent.putExtra("intent_share_relation_id", personBean.getMemeberId());
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
