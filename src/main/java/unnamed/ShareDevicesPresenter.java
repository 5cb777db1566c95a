/*
 * Backs a screen for choosing devices to share. It loads the current home for the list, opens the
 * add-person screen with the chosen ids, or shares them directly with an existing member. The
 * member id is read once from the launching intent; a successful share posts an update event and
 * closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.personal.base.activity.share.AddNewPersonShareActivity;
import com.tuya.smart.personal.base.view.share.ISelectDevsToShareView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class ShareDevicesPresenter extends BasePresenter {

    protected final Activity activity;
    protected final ISelectDevsToShareView view;
    private long userId;

    public ShareDevicesPresenter(Context context, ISelectDevsToShareView view) {
        this.activity = (Activity) context;
        this.view = view;
        // The key matches the one SharedDevicesPresenter.addShareDevices writes its relationId
        // under; -1 when the extra is absent.
        userId = activity.getIntent().getLongExtra("intent action userId", -1);
    }

    /**
     * open add new person share activity
     */
    public void openAddPersonShare(ArrayList<String> devIds) {
        Intent intent = new Intent(activity, AddNewPersonShareActivity.class);
        intent.putStringArrayListExtra("devices list to share", devIds);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * load the current home for the device share list
     */
    public void loadDeviceShareList() {
        long homeId = HomeManager.getInstance().getCurrentHomeId();
        // The home bean is taken from the SDK for whichever home is current at call time.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        view.updateDeviceShareList(homeBean);
    }

    public void shareDevicesToMember(ArrayList<String> devonIds) {
        // Success posts updateSharedDeviceList and finishes the activity. An error shows the SDK
        // message in a toast and leaves the screen open.
        TuyaHomeSdk.getDeviceShareInstance().addShareWithMemberId(userId, devonIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                EventSender.updateSharedDeviceList();
                activity.finish();
            }
        });
    }

    public RoomBean getDeviceRoom(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
