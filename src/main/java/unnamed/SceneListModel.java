/*
 * Caches the current home's scenes and passes scene operations to the SDK, reporting results
 * through the base model's resultSuccess and resultError codes. refreshScenes makes sure the home
 * detail is loaded, then loadSceneList fetches the scenes. The scenes are split into manual ones,
 * which have no conditions, and smart ones, and are stored in sceneMap, allScenes and the two
 * lists. Status lookups, execution and enable toggles then read or update those cached objects.
 * Scene lists are not fetched while the current home id is 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.model.ISceneListModel;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneListModel extends BaseModel implements ISceneListModel {
    /**
     * Scenes by id from every load. An entry is replaced when the same id comes back, and entries
     * are never removed here.
     */
    private Map<String, SmartSceneBean> sceneMap = new HashMap<>();
    /**
     * Holds the cover list from the last successful loadDefaultBgs, and stays empty until then.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * True when any manual scene is pinned to the top. It is recomputed on each load.
     */
    private boolean hasTopScene = false;
    private MiscDataBusiness sceneBusiness = new MiscDataBusiness();

    private ArrayList<SmartSceneBean> allScenes = new ArrayList<>();

    private List<SmartSceneBean> manualScenes = new ArrayList<>();
    private List<SmartSceneBean> smartScenes = new ArrayList<>();
    
    public SceneListModel(Context ctx, SafeHandler handler) {
        super(ctx,handler);
    }
    @Override
    public void onDestroy() {
        sceneBusiness.onDestroy();
        //重置缓存数据
        LocalSceneHolder.clearLocalScene();
    }
    @Override
    public void loadDefaultBgs(){
        // Failures are ignored, so getDefaultBg keeps returning the earlier list. Success stores
        // the list and posts it as code 20005.
        sceneBusiness.getLinkageCoverList(new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> o, String errorMessage) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> result, String apiName) {
                ids = result;
                resultSuccess(20005,result);
            }
        });
    }
    @Override
    public ArrayList<String> getDefaultBg(){
        return ids;
    }
    @Override
    public void refreshScenes() {
        //先确保家庭详情已加载，再拉取场景列表
        if(SceneUtils.getCurrentHomeId2() != 0) {
            HomeBean bean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeBean();
            if(bean == null) {
                // The detail is fetched only when the home bean is not yet cached, and the scene
                // list loads afterwards whether that fetch succeeds or fails.
                TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        loadSceneList();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        loadSceneList();
                    }
                });
            } else {
                loadSceneList();
            }
        }
    }

    private void loadSceneList() {
        if(SceneUtils.getCurrentHomeId2() != 0) {
            TuyaHomeSdk.getSceneManagerInstance().getSceneList(SceneUtils.getCurrentHomeId2(), new ITuyaResultCallback<List<SceneBean>>() {

                @Override
                public void onSuccess(List<SceneBean> result) {
                    handleSceneList(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A fetch failure is reported as code 1234, and the cached lists stay as they
                    // were.
                    resultError(1234,errorCode,errorMessage);
                }

                public void handleSceneList(List<SceneBean> result) {
                    // Reset before the loop so that a top flag from an earlier load does not carry
                    // over.
                    hasTopScene = false;
                    List<SmartSceneBean> manaulList = new ArrayList<>();
                    List<SmartSceneBean> smartList = new ArrayList<>();
                    SmartSceneBean smartSceneBean;
                    for (SceneBean bean : result) {
                        smartSceneBean = new SmartSceneBean();
                        smartSceneBean.setEnabled(bean.isEnabled());
                        smartSceneBean.setActions(bean.getActions());
                        smartSceneBean.setBackground(bean.getBackground());
                        smartSceneBean.setCode(bean.getCode());
                        smartSceneBean.setId(bean.getId());
                        smartSceneBean.setName(bean.getName());
                        smartSceneBean.setConditions(bean.getConditions());
                        smartSceneBean.setTop(bean.isStickyOnTop());
                        smartSceneBean.setMatchType(bean.getMatchType());
                        smartSceneBean.setBoundForPanel(bean.isBoundForPanel());

                        // A scene whose conditions are null or empty counts as manual, and only
                        // manual scenes can set hasTopScene.
                        if (bean.getConditions() == null || bean.getConditions().size() == 0) {
                            if (smartSceneBean.isTop()) {
                                hasTopScene = true;
                            }
                            //手动场景
                            manaulList.add(smartSceneBean);
                        } else {
                            smartList.add(smartSceneBean);
                        }
                        sceneMap.put(bean.getId(), smartSceneBean);
                    }
                    Map<String, List<SmartSceneBean>> map = new HashMap<>();
                    map.put("manual", manaulList);
                    map.put("smart", smartList);
                    manualScenes = manaulList;
                    smartScenes = smartList;

                    // Manual scenes come before smart ones. findSmartScene searches in this
                    // order and returns the first match.
                    allScenes.clear();
                    allScenes.addAll(manaulList);
                    allScenes.addAll(smartList);

                    // Code 1235 delivers a map keyed "manual" and "smart", and updateSceneEnabled
                    // posts the same shape.
                    resultSuccess(1235, map);
                }
            });
        }
    }

    public List<SmartSceneBean> getManualScenes() {
        return manualScenes;
    }

    public List<SmartSceneBean> getSmartScenes() {
        return smartScenes;
    }

    @Override
    public Map<String,SmartSceneBean> getSceneMap(){
        return sceneMap;
    }

    @Override
    public SmartSceneBean findSmartScene(SceneMenuBean bean){
        SmartSceneBean smartSceneBean = null;
        for(SmartSceneBean bean1 : allScenes){
            if(TextUtils.equals(bean1.getId(),bean.getId())
                    && TextUtils.equals(bean1.getCode(),bean.getCode())){
                smartSceneBean = bean1;
                break;
            }
        }
        return smartSceneBean;
    }

    /**
     * Returns 0 when any action is a rule enable or disable or targets an online device. Otherwise
     * it returns 1 when the devices are only offline, 2 when they are only removed, and 3 when
     * offline and removed devices mix or the action list is empty. A null scene or null actions
     * give -1. Example: one offline device plus one deleted device gives 3, and adding one online
     * device turns that into 0.
     */
    public static int calcSceneStatus(SmartSceneBean info) {
        boolean offlineFlag = false;
        boolean removeFlag = false;
        boolean okFlag = false;
        int ret;
        if (info != null && info.getActions() != null) {
            //对设备的在离线状态进行判断
            for (SceneTask taskBean : info.getActions()) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskBean.getEntityId());
                String group = taskBean.getActionExecutor();
                // Rule enable and disable actions are counted as runnable without looking at any
                // device.
                if (TextUtils.equals(group, "ruleEnable") || TextUtils.equals(group, "ruleDisable")) {
                    okFlag = true;
                    continue;
                }

                // 已经移除
                if (deviceBean == null) {
                    removeFlag = true;
                    continue;
                }
                if (deviceBean.getIsOnline()) {
                    okFlag = true;
                } else {
                    offlineFlag = true;
                }
            }
            if (okFlag) {
                //存在没移除且在线的设备，场景即可以执行，不论其他设备在离线问题
                ret = 0;
            } else if (offlineFlag) {
                //设备离线且没有移除时显示设备离线，否则为 3
                ret = removeFlag ? 3 : 1;
            } else if (removeFlag) {
                //设备没有离线 显示设备移除
                ret = 2;
            } else {
                ret = 3;
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    @Override
    public boolean hasTopScene() {
        return hasTopScene;
    }

    //场景的执行状态
    @Override
    public int getSceneStatus(SceneMenuBean bean){
        SmartSceneBean info = findSmartScene(bean);
        return calcSceneStatus(info);
    }

    @Override
    public void executeScene(SceneMenuBean bean){
        // Both outcomes use code 1236: success sends an empty string and failure sends the SDK
        // error.
        TuyaHomeSdk.newSceneInstance(bean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1236,errorCode,errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1236,"");
            }
        });
    }

    @Override
    public void sendZigbeeTasks(List<SceneTask> tasks) {
        // A new local scene with empty lists is created before each run, and the outcome is only
        // logged.
        LocalSceneHolder.createLocalScene(new ArrayList<>(), new ArrayList<>());
        LocalSceneHolder.getLocalScene().executeLocalScene(tasks, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.i("HHHHHH_Zigbee", "exe local net zigbee error" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                Log.i("HHHHHH_Zigbee", "exe local net zigbee suc");
            }
        });
    }

    @Override
    public void setSceneEnabled(final SmartSceneBean smartSceneBean, final int groupPosition, final int position) {
        SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());

        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        if (bean.isEnabled()) {
            TuyaHomeSdk.newSceneInstance(bean.getId()).enableScene(bean.getId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("error", error);
                    map.put("groupPosition", groupPosition);
                    map.put("position", position);
                    resultSuccess(20003, map);
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < smartScenes.size(); i++) {
                        SmartSceneBean smartData = smartScenes.get(i);
                        if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                            smartData.setEnabled(true);
                            break;
                        }
                    }
                    Log.i("SCENELISTMODEL", "scene");
                }
            });
        } else {
            TuyaHomeSdk.newSceneInstance(bean.getId()).disableScene(bean.getId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("error", error);
                    map.put("groupPosition", groupPosition);
                    map.put("position", position);
                    resultSuccess(20003, map);
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < smartScenes.size(); i++) {
                        SmartSceneBean smartData = smartScenes.get(i);
                        if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                            smartData.setEnabled(false);
                            break;
                        }
                    }
                    Log.i("SCENELISTMODEL", "scene");
                }
            });
        }
    }

    @Override
    public void setSceneEnabled(final String entityId, final boolean mEnable) {
        if (sceneMap != null) {
            SmartSceneBean currentSmartSceneBean = sceneMap.get(entityId);
            if (currentSmartSceneBean != null) {
                currentSmartSceneBean.setEnabled(mEnable);
                if (mEnable) {
                    TuyaHomeSdk.newSceneInstance(entityId).enableScene(entityId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                            updateSceneEnabled(entityId, true);
                        }
                    });
                } else {
                    TuyaHomeSdk.newSceneInstance(entityId).disableScene(entityId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                            updateSceneEnabled(entityId, false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Searches only smartScenes. For a manual scene, the caller has already set the flag on the
     * object it got from sceneMap. The full two-list map is posted again as code 1235 in either
     * case.
     */
    private void updateSceneEnabled(String entityId, boolean isEnabled) {
        for (int i = 0; i < smartScenes.size(); i++) {
            SmartSceneBean smartData = smartScenes.get(i);
            if (TextUtils.equals(smartData.getId(), entityId)) {
                smartData.setEnabled(isEnabled);
                break;
            }
        }
        Map<String, List<SmartSceneBean>> map = new HashMap<>();
        map.put("manual", manualScenes);
        map.put("smart", smartScenes);
        resultSuccess(1235, map);
    }
}
