/*
 * Backs a React Native panel for a device group. The constructor creates an SDK group handle and
 * registers itself as that handle's listener, and data-point publishes go through the group. Panel
 * data is built by turning the cached GroupBean into a DeviceBean with CommonUiUtil, then into a
 * WritableMap with the group name and id added. Property reads and writes use the group id with
 * type 1. Group dp updates and group-name edits become panel events, and onDestroy releases the
 * group handle.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Map;

public class GroupPanelPresenter extends BaseDevicePresenter implements IGroupListener, GroupNameEditEvent {

    private final long groupId;
    /**
     * Registered as this presenter's listener at construction and destroyed in onDestroy; every
     * publish goes through it.
     */
    private ITuyaGroup group;
    /**
     * Supplied by the caller and used only as the gateway and device id in alarm intents and the
     * more screen.
     */
    private String devId;

    public GroupPanelPresenter(Activity context, long groupId, String devId) {
        super(context);

        this.groupId = groupId;
        this.group = TuyaHomeSdk.newGroupInstance(groupId);
        this.group.registerGroupListener(this);
        this.devId = devId;
    }

    @Override
    public Object getPanelInfo() {
        return buildPanelMap();
    }

    @Override
    public void getDp(String attr, final IResultCallback callback) {}

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        // Sent through the group handle in the SDK's default mode; the two variants below force
        // local or cloud delivery.
        group.publishDps(dps, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IResultCallback callback) {
        group.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {
        group.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void startDpAlarmActivity(String dp, String title, int repeatMode, int backgroudColor) {
        Intent intent = new Intent(context, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", title);
        intent.putExtra("extra_repeat_mode", repeatMode);
        // Unlike the device presenter, the group id is added so the alarm screen works on the
        // group, while devId fills the gateway and device extras.
        intent.putExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", backgroudColor);

        ActivityUtils.startActivity(context, intent, 0, false);

    }

    @Override
    public void startAlarmActivity(String dp) {
        Intent intent = new Intent(context, GroupAlarmActivity.class);
        // The group alarm screen gets the group id under its own "extra_group_id" key, plus devId
        // for the gateway and device extras.
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);

        ActivityUtils.startActivity(context, intent, 0, false);
    }

    @Override
    public void getProperties(IPropertyCallback<Map> callback) {
        DevPropertyApi api = new DevPropertyApi();
        // Type 1 with the group id as a decimal string, e.g. 42 becomes "42". Unlike the device
        // presenter, no cache check is made first.
        api.getProperty(1, groupId + "", new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void setProperty(String code, String value, IResultCallback callback) {
        DevPropertyApi api = new DevPropertyApi();
        // Same type and id form as getProperties; on success the callback gets no value, only
        // completion.
        api.saveProperty(1, groupId + "", code, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupRemoved(long groupId) {

    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

        // The group id argument is not checked; every update goes out as a plain dp change.
        panelEventManager.sendDpDataChange(dpStr);
    }

    @Override
    public String getDeviceName() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Empty string when the group is not cached.
        return groupBean == null?"":groupBean.getName();
    }

    public WritableMap buildPanelMap() {
        DeviceBean deviceBean = null;
        // Returns null when the group is missing from the cache, so convertToMap never gets a null
        // bean from this path.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            deviceBean = CommonUiUtil.toDeviceBean(groupBean);
        }
        return deviceBean == null?null:convertToMap(deviceBean);
    }

    @Override
    public WritableMap convertToMap(DeviceBean deviceBean) {
        WritableMap map = Arguments.createMap();
        map.putArray("schema", DataConverter.convertSchema(deviceBean.getSchemaMap()));
        map.putBoolean("isOnline", deviceBean.getIsOnline());
        map.putMap("dps", DataConverter.convertToMap((Object) deviceBean.getDps()));
        map.putInt("ability", deviceBean.getAbility());
        map.putString("icon", deviceBean.getIconUrl());
        map.putString("devId", deviceBean.getDevId());
        map.putString("gwId", deviceBean.getDevId());

        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);

        if (groupBean != null){
            map.putString("name", groupBean.getName());
        }

        map.putInt("attribute", deviceBean.getAttribute());

        if (deviceBean.getProductBean() != null) {
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        }

        // Sent as a string, e.g. group 42 gives "42", alongside the devId and gwId taken from the
        // converted bean.
        map.putString("groupId", String.valueOf(groupId));
        map.putString("ui", deviceBean.getUi());
        map.putString("verSw", deviceBean.getVerSw());
        map.putBoolean("isShare", deviceBean.getIsShare());
        map.putMap("uiConfig", DataConverter.convertToMap((Object) deviceBean.getUiConfig()));
        // Always false for groups; the device presenter sends its own taste flag here.
        map.putBoolean("isVDevice", false);
        // Same rule as the device presenter: the part of ui before the first underscore, or the
        // whole string if there is none.
        map.putString("uiId", deviceBean.getUi().split("_")[0]);
        map.putString("bv", deviceBean.getBv());
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", DataConverter.convertPanelConfig(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline().booleanValue());
        map.putString("pcc", "");
        map.putString("nodeId", "");
        map.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
        map.putString("parentId", deviceBean.getMeshId());
        map.putString("uuid", deviceBean.getUuid());
        map.putInt("appId", context.getResources().getInteger(R.integer.appId));
        return map;
    }

    public int getPanelType() {
        // 5 when isTasteDevice() is true, otherwise 3.
        return isTasteDevice() ? 5 : 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The group handle is released after base cleanup.
        group.onDestroy();
    }

    @Override
    public void openMoreActivity() {
        // The group id goes where the device presenter passes -1L.
        PanelMoreActivity.gotPanelMoreActivity(context, getPanelType(), devId, getDeviceName(), groupId);
    }

    @Override
    public void onEvent(GroupNameEditEventModel event) {
        // The event's group is not compared with groupId, so any name edit triggers a
        // deviceChanged event.
        panelEventManager.sendDeviceChanged();
    }
}
