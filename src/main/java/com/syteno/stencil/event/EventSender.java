/*
 * Gives the app one static method per event: each builds the matching model from its arguments, or
 * takes a caller-built model, and hands it to send, which posts it on the SDK's event bus.
 * Subscribers implement the single-method interfaces in this package, each taking one model type.
 * Nothing is returned or queued here; delivery threads and ordering are left to the bus.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.type.AddSceneConditionEventModel;
import com.syteno.stencil.event.type.AddSceneTaskEventModel;
import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.event.type.FamilyRemovedModel;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.GroupDissolveEventModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.event.type.ScanGpsConfigEventModel;
import com.syteno.stencil.event.type.SceneListUpdateEventModel;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.event.type.ShareNewEventModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * App 内事件的发送者：把事件对象经 SDK 的事件总线发出
 */
public class EventSender {

    /**
     * 场景列表的界面刷新请求类型，与 SceneListPresenter 的 requestCode 一致
     */
    private static final int UI_UPDATE_SCENE_LIST = 909;

    protected static void send(Object event) {
        // The single exit for every event; protected so subclasses can post through the same bus.
        TuyaSdk.getEventBus().post(event);
    }

    // ---------- 家庭 ----------

    /**
     * 切换当前家庭，familyId 为 0 表示没有家庭
     */
    public static void sendFamilyShift(long familyId, String familyName) {
        // Example: sendFamilyShift(0, name) tells FamilyShiftEvent subscribers there is no current
        // family.
        send(new FamilyShiftModel(familyId, familyName));
    }

    /**
     * 当前家庭被移除
     */
    public static void sendFamilyRemoved(long familyId, String familyName) {
        send(new FamilyRemovedModel(familyId, familyName));
    }

    // ---------- 设备与群组 ----------

    public static void updateDeviceList() {
        // The model takes no arguments; it only signals MyDeviceUpdateEvent subscribers.
        send(new MyDeviceListUpdateModel());
    }

    /**
     * 关闭之前打开的页面（配网、扫码等流程结束时）
     */
    public static void closeBeforeActivity() {
        send(new PageCloseEventModel());
    }

    /**
     * 请求首页打开该设备的控制面板
     */
    public static void sendDevControlPanelOpenedEvent(String devId) {
        // Posts a DevControlPanelEventModel holding only devId, received by
        // OpenDevControlPanelEvent.
        send(new DevControlPanelEventModel(devId));
    }

    /**
     * 设备重新连上（蓝牙配网成功）
     */
    public static void sendDevRelink(String devId) {
        // Posts the id to DeviceRelinkEvent subscribers.
        send(new DevRelinkEventModel(devId));
    }

    public static void sendJumpToGroupPage(long groupId) {
        send(new GroupDeviceJumpEventModel(groupId));
    }

    public static void notifyGroupDissolve(long groupId) {
        send(new GroupDissolveEventModel(groupId));
    }

    public static void groupNameEdit() {
        send(new GroupNameEditEventModel());
    }

    /**
     * 共享设备列表变化
     */
    public static void updateSharedDeviceList() {
        send(new ShareNewEventModel());
    }

    // ---------- 配网 ----------

    public static void sendConfigDevStatus(DeviceConfigStatusEventModel eventModel) {
        // Posts the caller's model instance unchanged, so subscribers see the very object passed
        // in, as sendMessageTipRequest also does.
        send(eventModel);
    }

    public static void sendMessageTipRequest(MessageTipRequestEventModel eventModel) {
        send(eventModel);
    }

    /**
     * 应答提示框，id 与 from 取自对应的请求
     */
    public static void sendMessageTipResponse(String id, int from, boolean isConfirm) {
        // Example: answering request id r1 with from 2 and confirm gives
        // MessageTipResponseEventModel("r1", 2, true).
        send(new MessageTipResponseEventModel(id, from, isConfirm));
    }

    // ---------- 扫码 ----------

    /**
     * 扫码结果，source 为发起扫码的来源
     */
    public static void scanCallBack(String result, String source) {
        // Both values reach ScanEvent subscribers unchanged in one ScanEventModel.
        send(new ScanEventModel(result, source));
    }

    public static void sendScanGpsConfig(String uuid) {
        send(new ScanGpsConfigEventModel(uuid));
    }

    // ---------- 定时 ----------

    public static void modifyTimer(AlarmTimerBean alarmTimerBean) {
        // Both timer methods post an AlarmTimerEventModel built without arguments, so
        // AlarmTimerEvent subscribers receive the same empty event for a change or a removal.
        send(new AlarmTimerEventModel());
    }

    public static void deleteTimer(AlarmTimerBean alarmTimerBean) {
        send(new AlarmTimerEventModel());
    }

    // ---------- 场景 ----------

    /**
     * 场景编辑：新增一个动作
     */
    public static void addSceneTaskAction(SceneDeviceTaskWapperBean bean) {
        // Overloaded on the bean type: a task bean goes to AddSceneTaskEvent with TYPE_ADD, the
        // condition overload to AddSceneConditionEvent. A bare null argument would not compile,
        // being ambiguous.
        send(new AddSceneTaskEventModel(bean, AddSceneTaskEventModel.TYPE_ADD));
    }

    /**
     * 场景编辑：新增一个条件
     */
    public static void addSceneTaskAction(SceneDeviceConditionWapperBean bean) {
        send(new AddSceneConditionEventModel(bean, AddSceneConditionEventModel.TYPE_ADD));
    }

    /**
     * 场景编辑：更新一个动作
     */
    public static void updateSceneTaskAction(SceneDeviceTaskWapperBean bean) {
        // Same routing as the add overloads, with TYPE_UPDATE (2) instead of TYPE_ADD (1).
        send(new AddSceneTaskEventModel(bean, AddSceneTaskEventModel.TYPE_UPDATE));
    }

    /**
     * 场景编辑：更新一个条件
     */
    public static void updateSceneTaskAction(SceneDeviceConditionWapperBean bean) {
        send(new AddSceneConditionEventModel(bean, AddSceneConditionEventModel.TYPE_UPDATE));
    }

    /**
     * 编辑模式下修改了动作或条件的取值
     */
    public static void modifySceneTaskAction(ActionBeanWrapper bean) {
        send(new SceneModifyActionEventModel(bean));
    }

    /**
     * 场景列表加载完成；参数目前没有订阅者读取
     */
    public static void sendUpdateSceneList(Object scenes) {
        send(new SceneListUpdateEventModel());
    }

    /**
     * 场景有增删改，请求场景列表刷新
     */
    public static void sendUIUpdateRequest() {
        // Always sends code 909, so UIUpdateEvent subscribers can match it against the scene list
        // request code.
        send(new UIUpdateEventModel(UI_UPDATE_SCENE_LIST));
    }

    public static void placeChoose(PlaceFacadeBean place) {
        // Posts the chosen place to PlaceChooseEvent subscribers.
        send(new PlaceChooseEventModel(place));
    }

    // ---------- 个人中心 ----------

    public static void personalInfoChanged() {
        // No payload; PersonalInfoEvent subscribers learn only that something changed.
        send(new PersonalInfoEventModel());
    }
}
