/*
 * Sends scene sort requests to a SceneSortModelImpl and turns its results into view actions. The
 * model is built with the presenter's mHandler, and handleMessage maps codes 1500 to 1503 to
 * finishing the screen, toasts, removal and UI update requests. From construction until onDestroy
 * the presenter also listens on the SDK event bus, feeding manual or smart scene lists from
 * SceneUpdateModel events to the view.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.UpdateEvent;
import com.tuya.smart.scene.house.model.ISceneSortModel;
import com.tuya.smart.scene.house.view.ISceneSortView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class SceneSortPresenter extends BasePresenter implements UpdateEvent {

    private ISceneSortModel sortModel;
    private ISceneSortView view;

    public SceneSortPresenter(Context context, ISceneSortView view) {
        sortModel = new SceneSortModelImpl(context, mHandler);
        this.view = view;
        // Paired with the unregister in onDestroy; until onDestroy is called this presenter stays
        // registered on the bus.
        TuyaSdk.getEventBus().register(this);
    }

    public void sortScenes(List<SmartSceneBean> data) {
        sortModel.sortScenes(data);
    }

    public void sortScene(SmartSceneBean data) {
        sortModel.sortScene(data);
    }


    public void notifyUpdate(int type) {
        // Posts a TypeHolder with the given type on the same bus the presenter listens on.
        TuyaSdk.getEventBus().post(new TypeHolder(type));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1500:
                view.finishActivity();
                EventSender.sendUIUpdateRequest();
                break;
            case 1501:
                view.showToast(R.string.ty_sort_fail);
                break;
            case 1502:
                view.showToast(R.string.ty_del_scene_succ);
                view.removeSuc();
                EventSender.sendUIUpdateRequest();
                break;
            case 1503:
                Result result = (Result) msg.obj;
                view.showToast(result.error);
                break;
            default:
                break;
        }
        // Each known code is handled first, then the message still goes to the base class.
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(SceneUpdateModel model) {
        List<SmartSceneBean> beans;
        // Type 2002 carries the "manual" list and 2003 the "smart" list; other types are ignored.
        switch (model.getType()) {
            case 2002:
                beans = (List<SmartSceneBean>) model.getMap().get("manual");
                view.updateData(beans);
                break;
            case 2003:
                beans = (List<SmartSceneBean>) model.getMap().get("smart");
                view.updateData(beans);
                break;
        }
    }
}
