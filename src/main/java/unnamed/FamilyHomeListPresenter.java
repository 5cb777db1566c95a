/*
 * Runs the family home list screen by passing SDK event-bus events, home-model handler messages
 * and user actions on to the list view and the home model. The constructor registers on the event
 * bus and builds the model with the current Bluetooth and coarse location state; onDestroy
 * unregisters and tears the models down. Item clicks go through a ClickDeal chain from
 * ClickDealFactory, held in clickDeal so an unfinished chain can be cancelled later. Each load is
 * guarded by message 10214, posted 15 seconds ahead, which shows a load error unless a data result
 * (9091) or an error (9093) removes it first.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.event.CreateFamilySuccessEvent;
import com.tuya.smart.homepage.event.PanelLoadCancelEvent;
import com.tuya.smart.homepage.family.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.MistHomeBean;
import com.tuya.smart.homepage.family.model.IFamilyHomeModel;
import com.tuya.smart.homepage.family.view.IFamilyHomeListFragmentView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.bean.family.RoomUpdateModel;
import com.syteno.stencil.event.FamilyRemovedEvent;
import com.syteno.stencil.event.FamilyShiftEvent;
import com.syteno.stencil.event.GroupDeviceJumpEvent;
import com.syteno.stencil.event.GroupDissolveEvent;
import com.syteno.stencil.event.MainSceneViewUpdateEvent;
import com.syteno.stencil.event.MyDeviceUpdateEvent;
import com.syteno.stencil.event.OpenDevControlPanelEvent;
import com.syteno.stencil.event.RoomUpdateEvent;
import com.syteno.stencil.event.SceneListUpdateEvent;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.FamilyRemovedModel;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.GroupDissolveEventModel;
import com.syteno.stencil.event.type.MainSceneViewUpdateModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.SceneListUpdateEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class FamilyHomeListPresenter extends BasePresenter implements NetWorkStatusEvent, CreateFamilySuccessEvent,
        PanelLoadCancelEvent,
        FamilyRemovedEvent, FamilyShiftEvent, GroupDeviceJumpEvent, GroupDissolveEvent,
        MainSceneViewUpdateEvent, MyDeviceUpdateEvent,
        OpenDevControlPanelEvent, RoomUpdateEvent, SceneListUpdateEvent {

    private Activity activity;
    protected Fragment fragment;
    private IFamilyHomeListFragmentView listView;
    private CheckPermissionUtils permissionUtils;
    protected IFamilyHomeModel homeModel;
    private DeviceListPresenter listHelper;
    /**
     * Head of the chain for the latest click. It is cleared only when the chain returns 1, so
     * other results leave it open to getNext and dismissPendingDeal.
     */
    private ClickDeal clickDeal;

    private PageNavigator router = new PageNavigator();
    private NoticeBusiness noticeModel = new NoticeBusiness();
    /**
     * Set once a family id of 0 opens the family page, so repeated events of that kind don't open
     * it again; handleActivityResult for request 12340 resets it.
     */
    private boolean leaving = false;

    public FamilyHomeListPresenter(Fragment fragment, IFamilyHomeListFragmentView view) {
        super(fragment.getContext());
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        SafeHandler.setDebugMode(true);
        this.listView = view;
        // Paired with the unregister at the end of onDestroy.
        TuyaSdk.getEventBus().register(this);
        permissionUtils = new CheckPermissionUtils(this.activity);
        // The model is given mHandler, so its results come back as the messages in handleMessage.
        // The two flags are read once here; later changes reach the model through setRefreshState.
        homeModel = new FamilyHomeModel(fragment.getContext(), mHandler,
                BluetoothUtil.isBluetoothEnabled(this.activity),
                permissionUtils.checkSinglePermissionWithoutRequest(Manifest.permission.ACCESS_COARSE_LOCATION));
        // listHelper shares the view and the model's data listener and handles sub-item and switch
        // clicks.
        listHelper = new DeviceListPresenter(activity, view, homeModel.getDataListener());
        leaving = false;
    }

    @Override
    public void onEventMainThread(FamilyShiftModel model) {
        // An id of 0 cancels the load timeout, finishes the other activities and opens the family
        // page, at most once until leaving is reset.
        if (model.getFamilyId() == 0) {
            if (!leaving) {
                mHandler.removeMessages(10214);
                leaving = true;
                Constant.finishOtherActivity(activity.getLocalClassName());
                router.openFamilyAction(activity);
            }
        } else {
            // Only a different family clears the cached UI and reloads, while the name is set
            // either way.
            if (model.getFamilyId() != homeModel.getHomeId()) {
                listView.clearUICache();
                listView.loadStart();
                homeModel.selectHome(model.getFamilyId());
            }
            listView.setFamilyName(model.getFamilyName());
        }
    }

    @Override
    public void onEventMainThread(TabChangedEvent bean) {
        // With no current home id, asks FamilyManager for the family list.
        if (0 == FamilyManager.getInstance().getCurrentHomeId()) {
            FamilyManager.getInstance().requestFamilyList();
        }
    }

    @Override
    public void onEventMainThread(FamilyRemovedModel model) {
        DialogUtil.showTipDialog(activity, "", StringUtil.format(AppContextHolder.getContext(), R.string.ty_remove_out_family, model.getFamilyName()));
    }

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        onNetworkChanged(eventModel.isAvailable());
    }

    @Override
    public void onEvent(GroupDeviceJumpEventModel eventModel) {
        // The group id travels in obj as a boxed long, and message 10212 opens it one second later
        // through openGroup.
        Message message = Message.obtain();
        message.obj = eventModel.getGroupId();
        message.what = 10212;
        mHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onEvent(RoomUpdateModel model) {
        // Unlike refreshFamilyData, no load timeout is started here.
        listView.loadStart();
        homeModel.showEmptyView();
    }

    @Override
    public void onEventMainThread(DataChangedEvent bean) {
        // Cancels any chain still pending from an earlier click.
        dismissPendingDeal();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 12340 closes the leave begun in the family-id-0 branch; a result code of -2 exits
            // the application.
            case 12340:
                leaving = false;
                if (resultCode == -2) {
                    Constant.exitApplication();
                }
                break;
            default:
                break;
        }
    }

    public void cancel() {
        // Refreshes the network tip from current connectivity, then replays a click named by a
        // devId or groupId extra in the starting intent.
        onNetworkChanged(NetworkUtil.isNetworkAvailable(activity));
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (intent.hasExtra("devId") || intent.hasExtra("groupId")) {
                handleIntentExtras();
            }
        }
    }

    public void getNext() {
        // Cancels every handler in the pending chain but keeps clickDeal, so a second call cancels
        // it again.
        if (clickDeal != null) {
            clickDeal.cancelChain();
        }
    }

    private void updateNetworkTip(boolean networkok, int tipRes) {
        if (networkok) {
            listView.hideNetWorkTipView();
        } else {
            listView.showNetWorkTipView(tipRes);
        }
    }

    private boolean onNetworkChanged(boolean isNetOk) {
        if (isNetOk) {
            // tipRes is ignored when networkok is true, so -1 is never shown.
            updateNetworkTip(true, -1);
        } else {
            updateNetworkTip(false, R.string.ty_no_net_info);
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 222 is the coarse location request from message 9092 and BleDevOnlineCheck. A grant
        // refreshes the model with the current Bluetooth state and permission true. Any other
        // request code, or a refusal, shows the tip and stores HAS_CHOOSE_PROHIBIT_BLE_LOCATE,
        // which keeps 9092 from asking again.
        if (requestCode == 222) {
            if (permissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
                homeModel.setRefreshState(BluetoothUtil.isBluetoothEnabled(activity), true);
                return;
            }
        }
        ToastUtil.showToast(activity, com.tuya.smart.homepage.R.string.ty_ble_permission_tip);
        PreferencesGlobalUtil.set("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
    }

    private void onDataLoaded(Message msg) {
        listView.loadFinish(false);
        listView.showUpdateBt(false);
        // Removing 10214 keeps the timeout from reporting a load error after data has arrived.
        mHandler.removeMessages(10214);
        listView.updateData(homeModel.getRoomItems(), homeModel.getHomeItems());
        listView.setFamilyName(FamilyManager.getInstance().getCurFamilyName());
        // msg.obj must be a boxed long request time. If toHomeId returns anything but -1, another
        // 9091 built from that value comes back here after 500 ms, so loads repeat until the model
        // returns -1.
        long curRequestTime = (long) msg.obj;
        long nextTime = homeModel.toHomeId(curRequestTime);
        if (nextTime != -1) {
            mHandler.sendMessageDelayed(MessageUtil.getMessage(9091, nextTime), 500);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9091:
                onDataLoaded(msg);
                break;
            case 9092:
                // Asks through the fragment with request code 222 unless the refusal flag set in
                // onRequestPermissionsResult is stored.
                if (!PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    permissionUtils.checkSinglePermissionWhitFragment(fragment,
                            Manifest.permission.ACCESS_COARSE_LOCATION, 222);
                }
                break;
            case 9093:
                listView.loadFinish(false);
                mHandler.removeMessages(10214);
                Result result = (Result) msg.obj;
                // A null result or error code 11100123 gives no toast; a missing or empty home
                // list switches the view to its error state either way.
                if (result != null && !"11100123".equals(result.getErrorCode())) {
                    listView.showToast(result.getError());
                }
                if (homeModel.getHomeItems() == null || homeModel.getHomeItems().isEmpty()) {
                    listView.updateNoneDataByError();
                }
                break;
            case 10212:
                // The boxed long posted by onEvent(GroupDeviceJumpEventModel).
                openGroup(((long) msg.obj));
                break;
            case 10214:
                // Reached only when 15 seconds pass after startLoadTimeout without 9091 or 9093
                // removing it; it also shows the update button.
                listView.showToast(com.tuya.smart.homepage.R.string.load_error);
                listView.loadFinish(false);
                listView.showUpdateBt(true);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    private void handleIntentExtras() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            // devId is checked first, so with both extras only the device runs now and groupId
            // waits for the next call.
            if (intent.hasExtra("devId")) {
                String devId = intent.getStringExtra("devId");
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                dealClick(deviceBean);
                // Removing the extra keeps a later cancel call from replaying the same click.
                intent.removeExtra("devId");
            } else if (intent.hasExtra("groupId")) {
                String groupIdString = intent.getStringExtra("groupId");
                // The extra is a string; Long.parseLong throws NumberFormatException for text that
                // is not a number.
                long groupId = Long.parseLong(groupIdString);
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                dealClick(groupBean);
                intent.removeExtra("groupId");
            }
        }
    }

    public void cancelChain() {
        // Uses the same isEditing flag that dealClick passes to the factory as isAdmin.
        if (homeModel.isEditing()) {
            openRoomManage();
        } else {
            DialogUtil.showTipDialog(activity,
                    activity.getString(com.tuya.smart.homepage.R.string.ty_room_none_permission_title),
                    activity.getString(com.tuya.smart.homepage.R.string.ty_room_none_permission_tip));
        }

    }

    private void openRoomManage() {
        UrlRouter.execute(
                UrlRouter.makeBuilder(activity, "room_manage"));
    }

    private void openGroup(long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            dealClick(groupBean);
        }
    }

    public void refreshFamily() {
        listView.loadStart();
        homeModel.refreshData();
        // Each refresh restarts the 15-second timeout.
        startLoadTimeout();
    }

    public void refreshFamilyData() {
        homeModel.showEmptyView();
        startLoadTimeout();
    }

    private void startLoadTimeout() {
        // Removing first keeps a single pending timeout, so repeated refreshes push the deadline
        // back instead of stacking errors.
        mHandler.removeMessages(10214);
        mHandler.sendEmptyMessageDelayed(10214, 15000L);
    }

    public void openFamilyCreate() {
        router.openMeshRefresh(activity);
    }

    public void openMemberManagement() {
        // With isEditing true the add-device page opens; otherwise the ty_member_not_operate toast
        // shows.
        if (homeModel.isEditing()) {
            router.openAddDevice(activity);
        } else {
            listView.showToast(com.tuya.smart.homepage.R.string.ty_member_not_operate);
        }
    }

    public void onHomeItemClick(HomeItemUIBean uiBean) {
        Object clickData = homeModel.getItemData(uiBean);
        dealClick(clickData);
    }

    private void dealClick(Object clickData) {
        // Null data, such as an id with no cached bean, does nothing.
        if (clickData != null) {
            // A new chain replaces clickDeal on each click without cancelling the previous one.
            clickDeal = ClickDealFactory.create(activity, clickData, permissionUtils, homeModel.isEditing());
            // A result of 1 cancels and drops the chain at once, while 3, 4 or any other value
            // leaves it pending for a later cancel.
            if (clickDeal.handleClick(clickData) == 1) {
                clickDeal.cancelChain();
                clickDeal = null;
            }
        }
    }

    public void dismissPendingDeal() {
        if (clickDeal != null) {
            clickDeal.cancelChain();
        }
    }

    public void onDeviceItemClick(HomeItemDeviceUiBean data) {
        listHelper.onSubItemClick(data);
    }

    public void onHomeItemDetail(HomeItemUIBean uiBean) {
        listHelper.onSwitchClick(uiBean);
    }

    public void onSubItemsToggle(HomeItemUIBean bean) {
        // The third argument flips the bean's current show-all state; the mist variant passes its
        // device list, this one null.
        homeModel.updateSubItems(null, bean, !bean.isShowAllSubItems());
    }

    public void onMistItemClick(MistHomeBean mistHomeBean, HomeItemUIBean bean) {
        homeModel.updateSubItems(mistHomeBean.getDeviceItemList(), bean, !bean.isShowAllSubItems());
    }

    public void openFriendShare() {
        Bundle bundle = new Bundle();
        // Share type 1000 and the current home id reach the friend route as extras.
        bundle.putInt("receive share type", 1000);
        bundle.putLong("homeId", FamilyManager.getInstance().getCurrentHomeId());
        UrlRouter.execute(
                UrlRouter.makeBuilder(activity, "friend")
                        .withExtras(bundle));
    }

    @Override
    public void onEventMainThread(final DevControlPanelEventModel event) {
        // Polls the SDK cache in the background every 100 ms, up to 500 tries (about 50 seconds),
        // for the gateway's DeviceBean. Back on the main thread it runs the click if a bean was
        // found and hides the loading dialog either way.
        new AsyncTask<Void, Void, DeviceBean>() {

            int attempts = 0;

            @Override
            protected DeviceBean doInBackground(Void... params) {
                DeviceBean addDevice;
                do {
                    addDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(event.getGwId());
                    if (addDevice != null) {
                        return addDevice;
                    }
                    try {
                        // Counted before sleeping, so an interrupted sleep still uses up a try.
                        attempts++;
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                    }
                } while (attempts < 500);
                return addDevice;
            }

            @Override
            protected void onPostExecute(DeviceBean deviceBean) {
                if (deviceBean != null) {
                    dealClick(deviceBean);
                }
                LoadingDialogUtil.hideLoading();
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The home model is cast to BaseModel, so its implementation must be one.
        if (homeModel != null) {
            ((BaseModel) homeModel).onDestroy();
        }
        if (ProgressDialogManager.hasInstance()) {
            ProgressDialogManager.destroy();
        }
        if (noticeModel != null) {
            noticeModel.onDestroy();
        }
        // Unregisters last, after the models are torn down.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(MyDeviceListUpdateModel event) {
        homeModel.hideLoading();
    }

    @Override
    public void onEvent(GroupDissolveEventModel model) {
        homeModel.hideLoading();
    }

    @Override
    public void onEvent(MainSceneViewUpdateModel model) {
        // Other update types are ignored.
        if (model.getType() == MainSceneViewUpdateModel.SCENE_VIEW_UPDATE) {
            listView.updateSceneView();
        }
    }

    @Override
    public void onEvent(SceneListUpdateEventModel event) {
        listView.sceneLoadFinish();
    }

    public void loadNotice() {
        // Failures are dropped silently; only a non-null notice opens UserTipsActivity.
        noticeModel.fetchNotices(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NoticeMsgBean user, String error) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NoticeMsgBean data, String error) {
                if (data != null) {
                    openNoticeActivity(data);
                }
            }
        });
    }

    private void openNoticeActivity(NoticeMsgBean noticeMsgBean) {
        String title = noticeMsgBean.getTitle();
        String contentUri = noticeMsgBean.getContent();
        String buttonText = noticeMsgBean.getButtonText();
        long userNoticeId = noticeMsgBean.getId();
        // Title, content (as Uri), button text and notice id are passed as extras.
        Intent intent = new Intent(activity, UserTipsActivity.class);
        intent.putExtra("notice title", title);
        intent.putExtra("Uri", contentUri);
        intent.putExtra("notice button text", buttonText);
        intent.putExtra("notice id", userNoticeId);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
