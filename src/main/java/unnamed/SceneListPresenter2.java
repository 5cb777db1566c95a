/*
 * Loads and shows the scene list. The constructor creates a SceneListModel bound to mHandler and
 * registers this presenter on the SDK event bus. Model results arrive as handler messages, which
 * handleMessage maps to view updates. Family-shift events with a non-zero id, list-modify events
 * and refresh events all call refreshScenes again. onDestroy unregisters from the bus and destroys
 * the model, so events keep arriving until it is called.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.model.ISceneListModel;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.FamilyShiftEvent;
import com.syteno.stencil.event.SceneListModifyEvent;
import com.syteno.stencil.event.SceneRefreshEvent;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.event.type.SceneListModifyEventModel;
import com.syteno.stencil.event.type.SceneRefreshModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneListPresenter2 extends BasePresenter implements FamilyShiftEvent, SceneListModifyEvent, SceneRefreshEvent {
    private final Activity activity;

    protected ISceneListModel sceneModel;
    protected ISceneListView sceneView;


    public SceneListPresenter2(Activity activity, ISceneListView sceneListView) {
        super(activity);
        this.activity = activity;
        this.sceneModel = new SceneListModel(activity, mHandler);
        this.sceneView = sceneListView;
        // Paired with the unregister in onDestroy; until then the bus keeps delivering the three
        // event types here.
        TuyaSmartSdk.getEventBus().register(this);
    }

    public void refresh() {
        // A refresh never shows progress.
        loadScenes(false);
    }

    public void loadScenes(boolean isProgressShow) {
        // loadStart is called only when isProgressShow is true, after the request is issued;
        // handleMessage calls loadFinish on 1234, 1235 and 1239.
        sceneModel.refreshScenes();
        if (isProgressShow) {
            sceneView.loadStart();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1234:
                // 1234 ends the loading state first, then shares 1238's path of showing the
                // Result's error as a toast.
                sceneView.loadFinish();
                // falls through to show the error
            case 1238: {
                Result result = (Result) msg.obj;
                sceneView.showToast(result.getError());
                break;
            }
            case 1235: {
                Result result = (Result) msg.obj;
                Map<String, List<SmartSceneBean>> map = (Map<String, List<SmartSceneBean>>) result.getObj();
                sceneView.updateSceneList(map);
                sceneView.loadFinish();
                // After the view has the new map, sendUpdateSceneList(null) announces that the
                // list changed.
                EventSender.sendUpdateSceneList(null);
                break;
            }
            case 1237:
                sceneView.showToast(R.string.ty_smart_scene_start_succ);
                break;
            case 1239:
                sceneView.removeScene((SceneMenuBean) msg.obj);
                sceneView.loadFinish();
                break;
            case 20003: {
                Result result = (Result) msg.obj;
                Map obj = (Map) result.getObj();
                // The Result's obj is a map holding error, groupPosition and position; a null map
                // skips the update.
                if (obj != null) {
                    String error = (String) obj.get("error");
                    int groupPosition = (Integer) obj.get("groupPosition");
                    int position = (Integer) obj.get("position");
                    sceneView.updateFail(groupPosition, position, error);
                }
                break;
            }
            case 20005: {
                Result result = (Result) msg.obj;
                ArrayList<String> bgs = (ArrayList<String>) result.getObj();
                // A null list from the model becomes an empty one, so setBgs never receives null.
                if (bgs == null) {
                    bgs = new ArrayList<>();
                }
                sceneView.setBgs(bgs);
                break;
            }
            default:
                // Codes not listed go to the base handler; every listed code returns true.
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after the base teardown and before the model is destroyed.
        TuyaSmartSdk.getEventBus().unregister(this);
        sceneModel.onDestroy();
    }

    @Override
    public void onEvent(SceneListModifyEventModel model) {
        // Calls the model directly, with the same effect as loadScenes(false).
        sceneModel.refreshScenes();
    }

    @Override
    public void onEventMainThread(FamilyShiftModel model) {
        // A family id of 0 is ignored; any other id reloads without progress.
        if (model.getFamilyId() != 0){
            refresh();
        }
    }

    @Override
    public void onEvent(SceneRefreshModel sceneRefreshModel) {
        refresh();
    }
}
