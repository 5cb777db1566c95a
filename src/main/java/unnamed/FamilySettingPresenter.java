/*
 * Backs the family settings screen: load methods ask the model for the room count and the member
 * list, and edit methods dismiss, leave or update a family or remove a member. Every result comes
 * back through mHandler to handleMessage, which updates the view by code. The presenter registers
 * on the event bus at construction and reloads members whenever a HomeIdHolder arrives, which
 * AddMemberPresenter posts after a successful add. Navigation methods open the room management,
 * member detail, add-member, map and friend pages, passing the family bean or home id along.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.MapActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.event.MemberAddEvent;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilySettingPresenter extends BasePresenter implements MemberAddEvent {
    private IFamilySettingModel model;
    private IFamilySettingView view;
    private Activity activity;

    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        model = new FamilySettingModel(context, mHandler);
        this.view = view;
        // The context must be an Activity, because it is used to start pages and, through its
        // application context, to show toasts.
        activity = (Activity) context;
        TuyaSdk.getEventBus().register(this);
    }

    public void loadData() {
        model.getSettingValue();//获取房间数量
    }

    public void loadFamilyDetail(long homeId) {
        model.loadMembers(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                // Code 1 carries the room count as a boxed Integer, which is unboxed here.
                int roomNum = (int) result.obj;
                view.updateRoomCount(roomNum);
                break;
            case 2:
                result = (Result) msg.obj;
                List<MemberBean> data = (List<MemberBean>) result.obj;
                view.updateData(data);
                break;
            case 3:
                result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                break;
            // Code 4 and code 6 lead to the same removeFamilySuc call. Code 5 reports the matching
            // removal failure, and code 7 reports a leave failure.
            case 4:
                view.removeFamilySuc();
                break;
            case 5:
                result = (Result) msg.obj;
                error = result.error;
                errorCode = result.errorCode;
                view.removeFamilyFail(error, errorCode);
                break;
            case 6:
                view.removeFamilySuc();
                break;
            case 7:
                result = (Result) msg.obj;
                error = result.error;
                errorCode = result.errorCode;
                view.leaveFamilyFail(error, errorCode);
                break;
            case 8:
                view.updateFamilySuc();
                break;
            case 9:
                result = (Result) msg.obj;
                error = result.error;
                // Code 9 only shows its error text as a toast.
                ToastUtil.showToast(activity.getApplicationContext(), error);
                break;
        }
        return super.handleMessage(msg);
    }

    public void removeFamily(long homeId) {
        // This dismisses the whole home; the outcome arrives as message 4 or 5.
        model.dismissFamily(homeId);
    }

    //调用返回更新UI
    public void removeMember(long homeId, long id) {
        // The home id and member id are passed to the model's removeMember2.
        model.removeMember2(homeId, id);
    }

    public void openRoomManage(FamilyBean bean) {
        Intent intent = new Intent(activity, RoomManageActivity.class);
        // This page reads the extra key familybean in lowercase, unlike the familyBean key used
        // when family settings are opened.
        intent.putExtra("familybean", bean);
        ActivityUtils.startActivityForResult(activity, intent, 0, 0, false);
    }

    public void openMemberDetail(MemberBean bean, boolean isAdmin) {
        // Template pages take an Object map, so isAdmin is boxed and the member bean goes in as it
        // is.
        Map<String, Object> maps = new HashMap<>();
        maps.put("member", bean);
        maps.put("isAdmin", isAdmin);
        TemplateActivityLauncher.startTemplateActivity(FamilyMemberActivity.class, activity, "", "family_member.mist", "", maps, false, true, 0, 0);
    }

    public void openAddMember(long homeId) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("homeId", homeId);
        TemplateActivityLauncher.startTemplateActivity(AddMemberActivity.class, activity, "", "family_add_member.mist", "", maps, false, true, 0, 0);
    }

    public void openMap(FamilyBean bean) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("familybean", bean);
        ActivityUtils.startActivityForResult(activity, intent, 0, 0, false);
    }

    public void openFriendPage(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        // The friend page is opened through the URL router, with the home id in a Bundle instead
        // of an explicit Intent.
        UrlRouter.open(UrlRouter.buildUrl(activity, "friend", bundle));
    }

    public void updateFamily(FamilyBean bean) {
        model.updateFamily(bean);
    }

    public void leaveFamily(long homeId) {
        // Leaving only calls loadHomeDetail with the home id; no other call is made here.
        model.loadHomeDetail(homeId);
    }


    public FamilyBean getFamily() {
        return model.getCurrentFamily();
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(HomeIdHolder homeIdHolder) {
        // Any posted home id triggers a member reload for that id, even if it differs from the
        // home shown on this screen.
        long homeId = homeIdHolder.getHomeId();
        model.loadMembers(homeId);
    }

}
