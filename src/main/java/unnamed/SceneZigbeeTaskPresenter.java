/*
 * Shows the successful and failed zigbee scene tasks passed to an Activity in its "zigbeeTask"
 * extra. loadTasks parses that map through SceneZigbeeModelImpl, sizes the content box from the
 * task count, then hands the success and fail lists with the helper's error codes to the view;
 * handleMessage does the same for a Result delivered with code 2001.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.view.ISceneZigbeeView;

import java.util.List;
import java.util.Map;

public class SceneZigbeeTaskPresenter extends BasePresenter {
    private ISceneZigbeeView view;
    private SceneZigbeeModelImpl taskHelper;
    private Activity activity;

    /**
     * The context must be an Activity, since it is cast here and its intent is read in loadTasks.
     */
    public SceneZigbeeTaskPresenter(Context context, ISceneZigbeeView view) {
        activity = (Activity) context;
        taskHelper = new SceneZigbeeModelImpl(context);
        this.view = view;

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                Result result = (Result) msg.obj;
                Map<String, List<SceneTask>> taskMap = (Map<String, List<SceneTask>>) result.getObj();
                List<SceneTask> tasks = taskMap.get("sucTasks");
                List<SceneTask> failTask = taskMap.get("failTasks");
                view.updateSceneTaskList(tasks, failTask, taskHelper.getErrorCodes());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    public void loadTasks() {
        Map<String, Object> intentMap = (Map<String, Object>) activity.getIntent().getSerializableExtra("zigbeeTask");

        List<SceneTask> taskList = taskHelper.parseTaskResult(intentMap);

        // The parsed list only drives the sizing; the lists shown below are read straight from the
        // extra.
        int size = taskList.size();
        int tv_height = size * 40;
        // Example: 3 tasks give 120 + 119 = 239, above 215, so the box is 239 and the list 120; 12
        // tasks give 599, so the box is capped at 550 and the list shrinks by 49 to 431; 2 tasks
        // give 199 and nothing is resized.
        int contentBoxHeight = 92 + 27 + tv_height;


        int defaultHeight = 215;
        if (contentBoxHeight > defaultHeight) {
            int listViewHeight = tv_height;
            int parentLayoutHeight = contentBoxHeight;
            int maxParentLayoutHeight = 550;
            if (contentBoxHeight > maxParentLayoutHeight) {
                listViewHeight = tv_height - (contentBoxHeight - maxParentLayoutHeight);
                parentLayoutHeight = maxParentLayoutHeight;
            }
            // Heights are worked out in dp and converted to pixels only here.
            view.resetContentLayoutHeight(DensityUtil3.dpToPx(activity, parentLayoutHeight), DensityUtil3.dpToPx(activity, listViewHeight));
        }


        List<SceneTask> tasks = (List<SceneTask>) intentMap.get("sucTasks");
        List<SceneTask> failTask = (List<SceneTask>) intentMap.get("failTasks");
        view.updateSceneTaskList(tasks, failTask, taskHelper.getErrorCodes());
        if (failTask.isEmpty()) {
            view.hideFailButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public List<SceneTask> getTaskList() {
        return taskHelper.getSuccessTasks();
    }
}
