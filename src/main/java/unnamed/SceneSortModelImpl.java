/*
 * Saves a new scene order and deletes scenes for the current home. Before deleting a scene whose
 * actions touch a Zigbee sub-device, it starts a local configuration, stored in LocalSceneHolder,
 * that removes those actions. The cloud deletion is then sent without waiting for that
 * configuration. Results use what codes 1500 and 1501 for sorting, and 1502 and 1503 for deletion.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.model.ISceneSortModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneSortModelImpl extends BaseModel implements ISceneSortModel {

    public SceneSortModelImpl(Context mContext, SafeHandler mHandler) {
        super(mContext, mHandler);
    }

    @Override
    public void sortScenes(List<SmartSceneBean> beans) {
        // The server receives ids in list order, so the order of beans is the new scene order.
        List<String> sceneIdList = new ArrayList<>();
        for (SmartSceneBean bean : beans) {
            sceneIdList.add(bean.getId());
        }
        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(SceneUtils.getCurrentHomeId2(), sceneIdList, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1501, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1500, "");

            }
        });
    }

    @Override
    public void deleteScene(SmartSceneBean sceneBean) {
        List<SceneTask> lists = sceneBean.getActions();
        if (lists != null && !lists.isEmpty()) {
            //检查是否包含zigbee子设备的动作
            boolean hasZigbee = false;
            // One Zigbee sub-device action is enough; the whole action list, non-Zigbee tasks
            // included, is then passed on for local removal. Entities not found in the local
            // device cache do not count.
            for (SceneTask task : lists) {
                String entityId = task.getEntityId();
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                if (devBean != null && devBean.isZigBeeSubDev()) {
                    hasZigbee = true;
                    break;
                }
            }

            if (hasZigbee) {
                deleteZigBeeTasks(sceneBean.getActions());
            }

        }

        // Runs whether or not a local Zigbee removal was started, and only its own outcome decides
        // between 1502 and 1503.
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1503, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1502, "");

            }
        });
    }


    public void deleteZigBeeTasks(List<SceneTask> deleteList) {
        List<SceneTask> deleteTasks = new ArrayList<>();
        deleteTasks.addAll(deleteList);

        //zigbee设备处理
        LocalSceneHolder.createLocalScene(new ArrayList<SceneTask>(), deleteTasks);
        ITuyaZigBeeLocalScene localScene = LocalSceneHolder.getLocalScene();
        localScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> map) {//不处理zigbee删除错误
                Log.i("HHHHH", list != null ? "zigbee delete size:" + list.size() : "zigbee delete size 0");

            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the shared holder means getLocalScene returns null afterward for every caller.
        LocalSceneHolder.clearLocalScene();
    }
}
