/*
 * Process-wide single slot for the Zigbee local scene being configured. createLocalScene replaces
 * any earlier one, and getLocalScene returns null until it is called or after clearLocalScene.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * 暂存本地执行
 */
public final class LocalSceneHolder {
    private static ITuyaZigBeeLocalScene zigBeeLocalScene;

    public static void createLocalScene(List<SceneTask> addTask, List<SceneTask> deleteTask) {
        zigBeeLocalScene = TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(addTask, deleteTask);
    }

    public static ITuyaZigBeeLocalScene getLocalScene() {
        return zigBeeLocalScene;
    }

    public static void clearLocalScene() {
        zigBeeLocalScene = null;
    }
}
