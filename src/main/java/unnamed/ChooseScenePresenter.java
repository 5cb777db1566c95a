/*
 * Presenter for the screen where the user picks what a scene does or reacts to. It loads rooms and
 * devices through a model, hands them to the view, and opens the follow-up screens for manual
 * scenes, automations, device actions, device conditions and push notifications. The model is
 * built with this presenter's handler, so its answers arrive in handleMessage: message 0 carries a
 * map with "rooms" and "devices", and message 1 carries an error. The Context passed in must be an
 * Activity, because it is cast and then used to launch screens and read the launching intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.house.activity.ChooseManualActivity;
import com.tuya.smart.scene.house.activity.ChooseSmartActivity;
import com.tuya.smart.scene.house.activity.PushOperatorActivity;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.tuya.smart.scene.house.event.ScenePageCloseEvent;
import com.tuya.smart.scene.house.model.IActionChooseModel;
import com.tuya.smart.scene.house.view.IActionChooseView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行器入口
 */
public class ChooseScenePresenter extends BasePresenter implements ScenePageCloseEvent {
    private IActionChooseModel model;
    private IActionChooseView view;
    private Activity activity;

    public ChooseScenePresenter(Context context, IActionChooseView view) {
        activity = (Activity) context;
        this.view = view;
        this.model = new ActionChooseModelImpl(context, mHandler);
        // Paired with the unregister call in onDestroy; while registered, any page-close event on
        // the bus finishes the host activity.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case 0:
                // Success reply: the result object is a map, and its "rooms" and "devices" entries
                // are cast unchecked, so a missing key reaches the view as null.
                result = (Result) msg.obj;
                Map data = (Map) result.getObj();
                List<RoomUIBean> list = (List<RoomUIBean>) data.get("rooms");
                List<SceneDeviceBean> sceneDeviceBeanList = (List<SceneDeviceBean>) data.get("devices");
                view.updateData(list, sceneDeviceBeanList);
                break;

            case 1:

                // Failure reply: only the result's error field is forwarded to the view.
                result = (Result) msg.obj;
                view.getDataFail(result.error);
                break;

        }
        // The base handler still runs after the local case has been handled.
        return super.handleMessage(msg);
    }

    /**
     * 选择手动
     */
    public void gotoChooseManual(List<SceneTask> mManualTask) {
        // The chosen scene list travels to the template screen as data under the key "scenes".
        Map data = new HashMap();
        data.put("scenes", mManualTask);
        ActivityNavigator.startTemplate(ChooseManualActivity.class, activity, "scene_choose_manual.mist", data, "family");
    }

    /**
     * 选择智能
     */
    public void gotoChooseSmart(List<SceneTask> mSmartTask) {
        Map data = new HashMap();
        data.put("scenes", mSmartTask);
        ActivityNavigator.startTemplate(ChooseSmartActivity.class, activity, "scene_choose_smart.mist", data, "family");
    }

    public void loadData(int type) {
        model.loadDevices(type);
    }

    //选择的设备动作
    public void chooseDeviceAction(String devId, String roomName) {

        // The launching intent may carry a map from device id to the data point ids already
        // chosen, which is used below to preselect them.
        Map<String, List<String>> taskDevDp = (Map<String, List<String>>) activity.getIntent().getSerializableExtra("taskDevDp");

        Intent intent = new Intent(activity, ActionCreateListActivity.class);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown device id does nothing: no screen is opened and no message is shown.
        if (device != null) {
            // An offline Zigbee sub-device is refused with a toast before any extras are set.
            if (device.isZigBeeSubDev() && !device.getIsOnline()) {
                ToastUtil.showToast(activity, R.string.scene_zigbee_offline);
                return;
            }
            intent.putExtra("extra_dev_id", devId);
            intent.putExtra("extra_room_name", roomName);
            if (taskDevDp != null) {
                // Only this device's list is forwarded, so a device with no entry gets no
                // preselection extra.
                List<String> list = taskDevDp.get(devId);
                if (list != null) {
                    intent.putExtra("extra_has_select_dps", (Serializable) list);
                }
            }
            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }

    //选择的设备条件
    public void chooseDeviceCondition(String devId, String roomName) {
        Intent intent = new Intent(activity, DevConditionCreateListActivity.class);
        // Unlike chooseDeviceAction, this only checks that the device exists; there is no online
        // check and no preselected data points.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null) {
            intent.putExtra("extra_dev_id", devId);
            intent.putExtra("extra_room_name", roomName);
            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }

    @Override
    public void onEvent(TypeEvent pageCloseEventModel) {
        // Any page-close event finishes the host activity, whatever the event holds.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Clearing these means loadData, loadGatewayScenes and the navigation methods must not be
        // called after onDestroy.
        model = null;
        activity = null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    public void loadGatewayScenes(String mGatewayId) {
        // Gateway sub-devices are loaded through the same model, so their results also come back
        // through the handler.
        model.loadZigbeeSubDevices(mGatewayId);
    }

    public void gotoPushOperator() {
        Intent intent = new Intent(activity, PushOperatorActivity.class);
        // Both flags are copied from the launching intent, defaulting to false, so the push screen
        // opens with the current choices.
        intent.putExtra("isChoosePush", activity.getIntent().getBooleanExtra("isChoosePush", false));
        intent.putExtra("isChoosePhone", activity.getIntent().getBooleanExtra("isChoosePhone", false));
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
