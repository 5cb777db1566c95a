/*
 * Drives the scene-execution view. The constructor builds a SceneExecuteModel around the scene and
 * schedules message 910 for ten seconds later. updateLayout sizes the content from the task count
 * and fills in the name and tasks. handleMessage refreshes the task list on 909 and 911, and on
 * 910 only when markTimeouts() returns true. onDestroy removes a pending 910 before destroying the
 * model, so the delayed message is not handled after teardown.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.model.ISceneExecuteModel;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

public class ExecuteScenePresenter extends BasePresenter {

    private ISceneExecuteView executeView;
    private ISceneExecuteModel executeModel;
    private Context context;

    public ExecuteScenePresenter(Context context, ISceneExecuteView executeView, SmartSceneBean mSceneBean) {
        this.executeView = executeView;
        this.context = context;
        executeModel = new SceneExecuteModel(context, mHandler, mSceneBean);
        executeModel.setScene(mSceneBean);
        // timeout check after 10 seconds
        mHandler.sendEmptyMessageDelayed(910, 10000);
    }

    public void updateLayout() {
        List<SceneTaskWrapper> wrapperList = executeModel.getTaskWrappers();
        // Rows are tasks plus one for 0 to 3 tasks, and 4 from four tasks up. For example, 2 tasks
        // give 3 rows, a 168 dp list and 248 dp of content; 10 tasks give 224 dp and 304 dp.
        int taskCnt = wrapperList.size();
        //show at most 4 rows, otherwise one row more than the tasks
        if (taskCnt >= 4) {
            taskCnt = 4;
        } else {
            taskCnt = taskCnt + 1;
        }

        int listHeight = taskCnt * 56;
        int contentHeight = listHeight + 80;

        // Both heights are computed in dp and converted to pixels before the view applies them.
        executeView.resetContentLayoutHeight(DensityUtil3.dip2px(context, contentHeight), DensityUtil3.dip2px(context, listHeight));
        executeView.updateSceneName(executeModel.getSceneName());
        executeView.updateSceneTaskList(wrapperList);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 909:
                executeView.updateSceneTaskList(executeModel.getTaskWrappers());
                break;
            case 910:
                if (executeModel.markTimeouts()) {
                    executeView.updateSceneTaskList(executeModel.getTaskWrappers());
                }
                break;
            case 911:
                executeView.updateSceneTaskList(executeModel.getTaskWrappers());
                break;
            default:
                break;
        }
        // Every case, handled or not, ends by returning the base handler's result.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Drops the pending 910 timeout so it cannot fire after the model is destroyed.
        mHandler.removeMessages(910);
        ((BaseModel) executeModel).onDestroy();
        super.onDestroy();
    }
}
