/*
 * Backs the "more" settings page of a device or group panel. The constructor reads the panel type,
 * device id, name and group id from the Intent and builds the menu through PanelMenuModel. Shared
 * panels (type 4 for a device, 5 for a group) first look up their owner. The owner lookup results
 * arrive on mHandler as codes 1015 to 1018, and handleMessage then rebuilds the list. Room and
 * name changes are tracked so that exiting can report them to the caller as an Activity result and
 * a RoomUpdateModel event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.family.RoomUpdateModel;
import com.syteno.stencil.utils.MessageUtil;

public abstract class PanelMorePresenter extends BasePresenter {

    protected Context context;
    protected IPanelMoreView panelView;
    protected String devId;
    protected long groupId;
    public IThirdControlPanelMore panelModel;
    private int panelType;// 此处使用int类型，原因是可兼容处理Intent传过来是String类型
    protected String panelName;
    /**
     * The name at opening; exit methods compare panelName with it to see whether the device was
     * renamed.
     */
    private String originalName;
    /**
     * Set on each refreshRoom call, so it only reflects whether the latest refresh differs from
     * the room stored before it.
     */
    private boolean roomChanged;
    /**
     * An empty string means no room; roomId is -1 in the same case.
     */
    private String roomName = "";
    protected long roomId = -1;
    protected boolean hasFeature;
    protected boolean isGroup;

    public PanelMorePresenter(Context context, Intent extras, IPanelMoreView panelView) {
        this.context = context;
        this.panelView = panelView;
        this.panelModel = new PanelMenuModel(context);
        // Tries the int extra first. A result of -1 means the extra is missing or stored as a
        // String, and then it is parsed from the String. A missing String makes parseInt throw
        // NumberFormatException.
        panelType = extras.getIntExtra("extra_panel_more_panel", -1);
        if (panelType == -1) {
            panelType = Integer.parseInt(extras.getStringExtra("extra_panel_more_panel"));
        }
        devId = extras.getStringExtra("extra_panel_dev_id");
        panelName = extras.getStringExtra("extra_panel_name");
        originalName = panelName;
        // -1 when the caller passed no group id; refreshRoom only uses the group room when this is
        // not -1.
        groupId = extras.getLongExtra("extra_panel_group_id", -1);
        isGroup = extras.getBooleanExtra("extra_is_group", false);

        // Worked out once, during construction.
        hasFeature = checkFeatureSupport();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The new name arrives in the Result, and loadPanelItems rebuilds the menu so the new
            // name is shown.
            case 1012:// 设备名修改成功
                Result result = (Result) msg.obj;
                panelName = (String) result.getObj();
                loadPanelItems();
                break;
            // Codes 1013 and 1014 both close the page and ask the caller to exit as well.
            case 1013:
                exitPanel();
                break;
            case 1014:
                exitPanel();
                break;
            // Owner lookups that succeed carry a ShareInfoBean. The menu is built with the share
            // name in place of the panel name and with no room.
            case 1015:
            case 1017:
                result = (Result) msg.obj;
                ShareInfoBean model1 = (ShareInfoBean) result.getObj();
                panelView.updateItemList(panelModel.getMenuList(context, devId, panelType, model1.getShareName(), null));
                break;
            // Owner lookups that fail rebuild the menu with neither a name nor a room.
            case 1016:
            case 1018:
                panelView.updateItemList(panelModel.getMenuList(context, devId, panelType, null, null));
                break;
            // arg1 holds a string resource id for the toast.
            case 1011:
                ToastUtil.showToastRes(context, msg.arg1);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Posts a room update event first if the last refresh saw a change. A renamed device, for
     * example "Lamp" renamed to "Desk Lamp", gives RESULT_OK with the new title; otherwise the
     * result is RESULT_CANCELED with no data.
     */
    public void exitWithResult() {
        if (roomChanged) {
            TuyaSdk.getEventBus().post(new RoomUpdateModel(1));
        }
        Intent intent = new Intent();
        if (panelName != null && !panelName.equals(originalName)) {// 存在设备名修改的情况
            intent.putExtra("extra_result_change_title", panelName);
            panelView.exit(Activity.RESULT_OK, intent);
        } else {
            panelView.exit(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Always returns RESULT_OK with the need-exit flag, and adds the title only if it changed.
     * panelName must not be null here, because equals is called on it.
     */
    private void exitPanel() {
        Intent intent = new Intent();
        if (!panelName.equals(originalName)) {
            intent.putExtra("extra_result_change_title", panelName);
        }
        intent.putExtra("extra_result_need_exit", true);
        panelView.exit(Activity.RESULT_OK, intent);
    }

    /**
     * Refreshes the room first, so roomName and roomChanged are current before the list is built.
     * Shared types wait for the owner lookup, which posts its result to mHandler.
     */
    public void loadPanelItems() {
        refreshRoom();
        if (panelType == 4) {// 我自己是被分享的情况
            loadShareInfo();
        } else if (panelType == 5) {
            loadGroupShareInfo();
        } else {
            panelView.updateItemList(panelModel.getMenuList(context, devId, panelType, panelName, roomName));
        }
    }

    public void loadGroupShareInfo() {
        PanelShareBusiness imp = new PanelShareBusiness();
        // Both callbacks only post to mHandler, so the menu is updated in handleMessage; a failure
        // also shows the server's error message.
        imp.findGroupOwner(groupId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareInfoBean o, String errorMessage) {
                mHandler.sendEmptyMessage(1018);
                ToastUtil.showMessage(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareInfoBean o, String errorMessage) {
                L.d("PanelMorePresenter", "name--" + o.getName());
                L.d("PanelMorePresenter", "phone--" + o.getMobile());
                Result result = new Result(o);
                mHandler.sendMessage(MessageUtil.getMessage(1017, result));
            }
        });
    }

    public boolean checkFeatureSupport() {
        // The cast works because the constructor always sets panelModel to a PanelMenuModel before
        // this is called.
        return ((PanelMenuModel) panelModel).isAdmin();
    }

    /**
     * Uses the group's room only for a group with a known id; otherwise it uses the device's room.
     * roomChanged becomes true when the name differs from the one stored last time. For example,
     * the first call that finds "Kitchen" compares it with "" and reports a change.
     */
    private void refreshRoom() {
        roomChanged = false;
        RoomBean roomBean;
        if (isGroup && groupId != -1) {
            roomBean = TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
        } else {
            roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        }
        if (roomBean != null) {
            if (roomName.equals(roomBean.getName())) {
                roomChanged = false;
            } else {
                roomChanged = true;
            }

            roomName = roomBean.getName();
            roomId = roomBean.getRoomId();
        } else {
            if (roomName == "") {
                roomChanged = false;
            } else {
                roomChanged = true;
            }
            roomName = "";
            roomId = -1;
        }
    }

    public void loadShareInfo() {
        final PanelShareBusiness imp = new PanelShareBusiness();
        imp.findDeviceOwner(devId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareInfoBean o, String errorMessage) {
                mHandler.sendEmptyMessage(1016);
                ToastUtil.showMessage(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareInfoBean o, String errorMessage) {
                L.d("PanelMorePresenter", "name--" + o.getName());
                L.d("PanelMorePresenter", "phone--" + o.getMobile());
                Result result = new Result(o);
                mHandler.sendMessage(MessageUtil.getMessage(1015, result));
            }
        });
    }

    /**
     * Opens the voice service or smart speaker page with its menu title; other ids are ignored.
     */
    public void onMenuItemClick(int itemId) {
        if (itemId == R.id.panel_action_echo) {// 语音服务
            UrlRouter.open(context, new PersonalUrlBusiness().getEchoUrl(context.getString(R.string.menu_title_echo)));
        } else if (itemId == R.id.panel_action_google_home) {// 支持Google Home
            UrlRouter.open(context, new PersonalUrlBusiness().getGoogleUrl(context.getString(R.string.menu_title_gh)));
        }
    }

    /**
     * Appends the app id as a clientId query parameter, so a url with no query becomes
     * url?clientId=appId. An empty or null url opens nothing.
     */
    public void openIntegrationUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url += "?clientId=" + Wgine.appId;
            UrlRouter.open(context, url);
        }
    }

    /**
     * Only results with RESULT_OK are handled. Returning from share management (1005) or room
     * management (1006) reloads the menu, which also refreshes the room.
     */
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005:// 分享管理返回处理
                    loadPanelItems();
                    break;
                case 1006://房间管理返回
                    loadPanelItems();
                    break;
            }
        }
    }
}
