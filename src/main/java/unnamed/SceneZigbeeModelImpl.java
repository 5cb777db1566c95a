/*
 * Holds the outcome of a Zigbee local scene configuration. parseTaskResult stores the successful
 * tasks, the failed tasks and the per-task error codes from the result map, and returns the
 * successes followed by the failures. The getters return what the last parse stored, and empty
 * collections before any parse.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.model.ISceneZigbeeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneZigbeeModelImpl extends BaseModel implements ISceneZigbeeModel {

    private List<SceneTask> successTasks = new ArrayList<>();
    private List<SceneTask> failTasks = new ArrayList<>();
    private Map<String, Integer> errorCodes = new HashMap<>();
    public SceneZigbeeModelImpl(Context context) {
        super(context);
    }



    @Override
    public void onDestroy() {

    }

    public List<SceneTask> parseTaskResult(Map<String, Object> resultMap) {
        List<SceneTask> tasks = new ArrayList<>();
        // Both "sucTasks" and "failTasks" must be present, since adding a null list throws
        // NullPointerException.
        successTasks = (List<SceneTask>) resultMap.get("sucTasks");
        failTasks = (List<SceneTask>) resultMap.get("failTasks");
        errorCodes = (Map<String, Integer>) resultMap.get("errorCode");
        tasks.addAll(successTasks);
        tasks.addAll(failTasks);
        return tasks;
    }
    public Map<String, Integer> getErrorCodes(){
        return errorCodes;
    }
    public List<SceneTask> getSuccessTasks(){
        return successTasks;
    }
}
