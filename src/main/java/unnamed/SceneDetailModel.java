/*
 * Turns a scene, read from the launching Activity's intent, into display rows for its detail
 * screen. createSceneBean parses the "scene_data" JSON extra with fastjson and createSceneMap
 * reads the "scene_map_data" serializable extra; both cast mContext to Activity, so the context
 * must be one. createConditionWrappers pairs each condition of the inherited sceneBean with a
 * title and subtitle bean, formatting timer conditions for the user's clock and locale.
 * createTaskWrappers does the same for the actions. For device actions it adds the icon, room and
 * reachability from the Tuya SDK cache; for other actions it uses scene and notification labels,
 * with icons taken from sceneMap.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SceneDetailModel extends BaseSceneModel implements IBaseSceneModel {

    public SceneDetailModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected List<SceneDeviceConditionWapperBean> createConditionWrappers() {
        // Returns an empty list, never null, when the scene has no conditions; each row keeps the
        // raw condition next to its display bean.
        List<SceneDeviceConditionWapperBean> deviceConditionWapperBeanlist = new ArrayList<>();
        List<SceneCondition> rules = sceneBean.getConditions();
        if (rules != null && !rules.isEmpty()) {
            for (SceneCondition ruleReqBean : rules) {
                SceneDeviceConditionWapperBean deviceTaskWapperBean = new SceneDeviceConditionWapperBean();
                SceneDeviceConditionBean deviceTaskBean = new SceneDeviceConditionBean();
                deviceTaskBean.setDevId(ruleReqBean.getEntityId());
                deviceTaskBean.setIconUrl(ruleReqBean.getIconUrl());
                // Entity type 6 is handled as a timer: the title is the localized timer label and
                // the subtitle is built from the first expression entry, read as a string map with
                // "loops", "time" and, for one-time timers, "date".
                if (ruleReqBean.getEntityType() == 6) {
                    deviceTaskBean.setTitle(mContext.getString(R.string.timer));
                    String subTitle = "";
                    List<Object> loopRedDataBeans = ruleReqBean.getExpr();
                    if (loopRedDataBeans != null && loopRedDataBeans.size() > 0) {
                        // Only the first expression entry is read, and it must be a map with
                        // string keys and values for this cast to hold.
                        Map<String, String> loopRedDataBean = (Map<String, String>) loopRedDataBeans.get(0);
                        String loops = loopRedDataBean.get("loops");
                        String time = loopRedDataBean.get("time");
                        if (!TextUtils.isEmpty(time)) {
                            // In 12-hour mode an "HH:mm" time is rewritten behind an AM or PM
                            // label: 13:05 gives PM with hour 1, 12:30 stays hour 12 with PM, and
                            // 00:10 becomes hour 12 with AM.
                            if (ConfigPresets.is12HourFormat(mContext)) {
                                //12小时制
                                String tStr[] = time.split(":");
                                try {
                                    Integer hour = Integer.valueOf(tStr[0]);
                                    Integer min = Integer.valueOf(tStr[1]);
                                    if (hour >= 12) {
                                        hour = hour == 12 ? 12 : hour - 12;
                                        time = mContext.getString(R.string.timer_pm) + " " + ConfigPresets.formatTimeUnit(hour) + ":" + ConfigPresets.formatTimeUnit(min);
                                    } else {
                                        hour = hour == 0 ? 12 : hour;
                                        time = mContext.getString(R.string.timer_am) + " " + ConfigPresets.formatTimeUnit(hour) + ":" + ConfigPresets.formatTimeUnit(min);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The loop string is turned into a repeat description; when that yields
                        // nothing, the else branch below shows the time alone.
                        if (!TextUtils.isEmpty(loops)) {
                            subTitle = SceneUtils.getLoopDescription(loops);
                        }
                        if (!TextUtils.isEmpty(subTitle)) {
                            // All-zero loops mark a one-time timer, so the repeat text is replaced
                            // by its "date" (yyyyMMdd). That date is shown as MM/dd, or with a
                            // pattern using Chinese month and day characters for Chinese locales,
                            // and is joined to the time with an underscore.
                            if (TextUtils.equals(loops, "0000000")) {
                                String date = loopRedDataBean.get("date");
                                SimpleDateFormat simpleDateFormatHasYear = new SimpleDateFormat("yyyyMMdd");
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
                                try {
                                    Date currentDate = simpleDateFormatHasYear.parse(date);
                                    if (ConfigPresets.isChineseLocale()) {
                                        simpleDateFormat = new SimpleDateFormat("M月dd日");
                                        subTitle = simpleDateFormat.format(currentDate) + "_" + time;
                                    } else {
                                        subTitle = simpleDateFormat.format(currentDate) + "_" + time;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Repeating timers get "<repeat text>_<time>", with the underscore
                                // stored as part of the subtitle.
                                subTitle = subTitle + "_" + time;
                            }
                        }else {
                            subTitle = (TextUtils.isEmpty(time) ? "" : time);
                        }

                    }

                    // Turns a null subtitle into an empty string before it is stored.
                    subTitle = (TextUtils.isEmpty(subTitle) ? "" : subTitle);
                    deviceTaskBean.setSubTitle(subTitle);
                } else if(ruleReqBean.getEntityType() == 7) {
                    deviceTaskBean.setTitle(ruleReqBean.getEntityName());
                    deviceTaskBean.setSubTitle(ruleReqBean.getExprDisplay());
                } else {
                    deviceTaskBean.setTitle(ruleReqBean.getEntityName());
                    deviceTaskBean.setSubTitle(ruleReqBean.getExprDisplay());
                }
                deviceTaskBean.setTaskId(ruleReqBean.getId());
                deviceTaskWapperBean.setConditionReqBean(ruleReqBean);
                deviceTaskWapperBean.setDeviceTaskBean(deviceTaskBean);
                deviceConditionWapperBeanlist.add(deviceTaskWapperBean);
            }
        }

        return deviceConditionWapperBeanlist;
    }


    @Override
    protected List<SceneDeviceTaskWapperBean> createTaskWrappers() {
        List<SceneDeviceTaskWapperBean> lists = new ArrayList<>();
        // Each call appends all actions to the inherited sceneTasks list, so a second call would
        // hold every action twice.
        List<SceneTask> actions = sceneBean.getActions();
        if (actions != null && !actions.isEmpty()) {
            sceneTasks.addAll(actions);
            for (SceneTask sceneTaskReqBean : actions) {
                Map<String, List<String>> actionMap = sceneTaskReqBean.getActionDisplayNew();
                // Actions with non-empty display data are treated as device actions. Phone voice
                // sends are the exception and always go to the else branch with the other
                // non-device executors.
                if (actionMap != null && actionMap.size() > 0 && !TextUtils.equals(sceneTaskReqBean.getActionExecutor(), "mobileVoiceSend")) {
                    SceneDeviceTaskWapperBean deviceTaskWapperBean = new SceneDeviceTaskWapperBean();
                    SceneDeviceTaskBean deviceTaskBean = new SceneDeviceTaskBean();
                    deviceTaskBean.setDevId(sceneTaskReqBean.getEntityId());
                    deviceTaskBean.setTitle(sceneTaskReqBean.getEntityName());
                    deviceTaskBean.setSubTitle("");
                    deviceTaskBean.setTaskId(sceneTaskReqBean.getId());
                    deviceTaskWapperBean.setDeviceTaskBean(deviceTaskBean);
                    deviceTaskWapperBean.setTask(sceneTaskReqBean);

                    // The device comes from the SDK's local cache; when it is absent, the room
                    // query below receives an empty list.
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceTaskBean.getDevId());
                    ArrayList<DeviceBean> list = new ArrayList<>();
                    if (deviceBean != null)
                        list.add(deviceBean);
                    // Rooms are looked up in the home given by SceneUtils.getCurrentHomeId2, and
                    // only the first returned room's name is used.
                    List<RoomBean> roomListBeen = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).queryRoomInfoByDevice(list);
                    if (deviceBean != null) {
                        deviceTaskBean.setDevId(deviceTaskBean.getDevId());
                        deviceTaskBean.setIconUrl(deviceBean.getIconUrl());
                        // Mesh devices are judged reachable by the mesh-to-Wi-Fi check, others by
                        // their online flag; a status text is set only when the device is
                        // unreachable.
                        if (deviceBean.isBleMesh()) {
                            if (!DeviceOnlineUtil.isMeshWifiOnline(deviceBean))
                                deviceTaskBean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                        } else {
                            if (!deviceBean.getIsOnline())
                                deviceTaskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                        }
                    }
                    if (roomListBeen != null && roomListBeen.size() > 0) {
                        RoomBean roomBean = roomListBeen.get(0);
                        deviceTaskBean.setRoomName(roomBean.getName());
                    }
                    // A data-point action whose device is no longer cached is dropped, even though
                    // its wrapper was already built above.
                    if (deviceBean == null && TextUtils.equals("dpIssue", sceneTaskReqBean.getActionExecutor()))
                        continue;
                    lists.add(deviceTaskWapperBean);
                } else {
                    // Non-device actions are scene triggers, automation enable or disable, and
                    // push and voice notifications. The title defaults to the entity name and the
                    // icon to the task's device icon.
                    SceneDeviceTaskWapperBean deviceTaskWapperBean = new SceneDeviceTaskWapperBean();
                    SceneDeviceTaskBean deviceTaskBean = new SceneDeviceTaskBean();
                    deviceTaskBean.setTitle(sceneTaskReqBean.getEntityName());
                    deviceTaskBean.setDevId(sceneTaskReqBean.getEntityId());
                    String actionExcutor = sceneTaskReqBean.getActionExecutor();
                    deviceTaskBean.setIconUrl(sceneTaskReqBean.getDevIcon());
                    if (!TextUtils.isEmpty(actionExcutor)) {
                        // When sceneMap holds a scene under the entity id, that scene's background
                        // replaces the icon; sceneMap must be set before this method runs, since
                        // it is dereferenced here.
                        SmartSceneBean smartSceneBean = sceneMap.get(deviceTaskBean.getDevId());
                        if (smartSceneBean != null) {
                            deviceTaskBean.setIconUrl(smartSceneBean.getBackground());
                        }
                        // Each executor gets a fixed label pair: manual scenes show scene and
                        // execute, automations show automatic with enable or disable, and push
                        // actions replace the title.
                        if (TextUtils.equals(actionExcutor, "ruleTrigger")) {
                            deviceTaskBean.setSubTitle(mContext.getString(R.string.ty_scene));
                            deviceTaskBean.setStatus(mContext.getString(R.string.ty_exe));
                        } else if (TextUtils.equals(actionExcutor, "ruleEnable")) {
                            deviceTaskBean.setSubTitle(mContext.getString(R.string.ty_automatic));
                            deviceTaskBean.setStatus(mContext.getString(R.string.ty_touch));
                        } else if (TextUtils.equals(actionExcutor, "ruleDisable")) {
                            deviceTaskBean.setSubTitle(mContext.getString(R.string.ty_automatic));
                            deviceTaskBean.setStatus(mContext.getString(R.string.ty_disable));
                        } else if (TextUtils.equals(actionExcutor, "appPushTrigger")) {
                            deviceTaskBean.setTitle(mContext.getString(R.string.scene_push_message_phone));
                            deviceTaskBean.setStatus(mContext.getString(R.string.scene_push_message_open));
                        } else if (TextUtils.equals(actionExcutor, "mobileVoiceSend")) {
                            //语音包过期
                            if (sceneTaskReqBean.getActionDisplayNew() == null || sceneTaskReqBean.getActionDisplayNew().isEmpty()) {
                                deviceTaskBean.setStatus(mContext.getString(R.string.scene_push_message_open));
                            } else {
                                List<String> expiredstsr = sceneTaskReqBean.getActionDisplayNew().get("voice_package_has_expired");
                                if (expiredstsr != null && expiredstsr.size() > 0) {
                                    String expiredsts = expiredstsr.get(0);
                                    deviceTaskBean.setStatus(expiredsts);
                                } else {
                                    deviceTaskBean.setStatus(mContext.getString(R.string.scene_push_message_open));
                                }
                            }
                            // Voice actions always get the phone-notice title, overriding the
                            // entity name set above.
                            deviceTaskBean.setTitle(mContext.getString(R.string.scene_phone_notice));
                        }
                    }
                    deviceTaskWapperBean.setDeviceTaskBean(deviceTaskBean);
                    deviceTaskWapperBean.setTask(sceneTaskReqBean);
                    lists.add(deviceTaskWapperBean);
                }
            }
        }

        return lists;
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        // The scene arrives as JSON text in the "scene_data" extra and is mapped onto
        // SmartSceneBean fields by fastjson.
        String data = ((Activity) mContext).getIntent().getStringExtra("scene_data");
        return JSONObject.parseObject(data, SmartSceneBean.class);
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        // The extra must hold a serializable map from ids to SmartSceneBean for this unchecked
        // cast; getSerializableExtra returns null when the extra is absent.
        Map<String, SmartSceneBean> sceneMapData = (Map<String, SmartSceneBean>) ((Activity) mContext).getIntent().getSerializableExtra("scene_map_data");
        return sceneMapData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
