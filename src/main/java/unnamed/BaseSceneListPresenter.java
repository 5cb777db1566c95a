/*
 * Loads the current home's scenes and backgrounds through SceneListModel, which posts results to
 * this presenter's handler; handleMessage routes each code to the view. registerListeners
 * subscribes to the SDK event bus once, guarded by registered, so calling it again does not
 * subscribe twice. From then on, a switch to a non-zero family or a scene-refresh event reloads
 * the list without a progress indicator.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.syteno.stencil.event.FamilyShiftEvent;
import com.syteno.stencil.event.SceneRefreshEvent;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.event.type.SceneRefreshModel;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.model.ISceneListModel;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 场景列表 presenter 的公共部分：加载当前家庭的场景，把 model 的结果交给界面；registerListeners
 * 之后切换家庭或收到刷新事件时重新加载
 */
public class BaseSceneListPresenter extends BasePresenter implements FamilyShiftEvent, SceneRefreshEvent {

    private static final String TAG = "BaseSceneListPresenter";

    protected ISceneListModel sceneModel;
    protected ISceneListView sceneView;
    /**
     * True between registerListeners and onDestroy; keeps register and unregister paired.
     */
    private boolean registered;

    public BaseSceneListPresenter(Activity activity, ISceneListView sceneView) {
        super(activity);
        this.sceneView = sceneView;
        this.sceneModel = new SceneListModel(activity, mHandler);
    }

    public void refresh() {
        // Reloads quietly: loadStart is not called, so the view shows no loading state.
        loadScenes(false);
    }

    /**
     * 首次加载：背景图和场景列表。还没有当前家庭时先拉家庭列表，选定家庭后的切换事件再加载场景
     */
    public void refresh2() {
        sceneModel.loadDefaultBgs();
        if (SceneUtils.getCurrentHomeId2() == 0) {
            FamilyManager.getInstance().requestFamilyList();
        } else {
            loadScenes(false);
        }
    }

    public void loadScenes(boolean isProgressShow) {
        if (isProgressShow) {
            // Only the progress case calls loadStart; loadFinish is called on both the success and
            // failure replies, so a shown progress ends either way.
            sceneView.loadStart();
        }
        sceneModel.refreshScenes();
    }

    public void registerListeners() {
        if (!registered) {
            TuyaSdk.getEventBus().register(this);
            registered = true;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message that reaches this handler must carry a Result in obj, because the cast
        // runs before the switch, even for codes passed on to the base.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case 1234:
                sceneView.loadFinish();
                sceneView.showToast(result.getError());
                break;
            case 1235:
                // On success obj holds a map from String to scene lists, which the view shows as
                // groups.
                sceneView.updateSceneList((Map<String, List<SmartSceneBean>>) result.getObj());
                sceneView.loadFinish();
                break;
            case 1236:
                // 执行失败（场景已停用、已删除、无网络）时提示
                if (result.getErrorCode() != null) {
                    L.d(TAG, "execute scene failed: " + result.getErrorCode());
                    sceneView.showToast(result.getError());
                }
                break;
            case 20003: {
                Map obj = (Map) result.getObj();
                // obj carries groupPosition, position and error, which locate the failed scene in
                // the view's grouped list.
                if (obj != null) {
                    sceneView.updateFail((Integer) obj.get("groupPosition"), (Integer) obj.get("position"), (String) obj.get("error"));
                }
                break;
            }
            case 20005: {
                ArrayList<String> bgs = (ArrayList<String>) result.getObj();
                // A null list becomes an empty one, so the view always gets a list.
                sceneView.setBgs(bgs == null ? new ArrayList<String>() : bgs);
                break;
            }
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onEventMainThread(FamilyShiftModel model) {
        // A family id of 0 is ignored, so such a shift does not reload.
        if (model.getFamilyId() != 0) {
            refresh();
        }
    }

    @Override
    public void onEvent(SceneRefreshModel model) {
        refresh();
    }

    @Override
    public void onDestroy() {
        // The base is destroyed first, then the bus listener removed; registered is cleared so a
        // second onDestroy does nothing more.
        super.onDestroy();
        if (registered) {
            TuyaSdk.getEventBus().unregister(this);
            registered = false;
        }
    }
}
