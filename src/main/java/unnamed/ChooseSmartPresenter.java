/*
 * Presenter for choosing existing manual scenes or automations as actions of the scene being
 * edited. requestData posts a TypeHolder with the requested type on the SDK event bus. The answer
 * arrives as a SceneUpdateModel in onEventMainThread, where type 2002 reads the "manual" list and
 * 2003 the "smart" list. saveSceneTasks turns the chosen scenes into task wrappers, either adding
 * each one or posting them all with a position when editing. It then posts a scene event and
 * closes the screen.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.UpdateEvent;
import com.tuya.smart.scene.house.view.IChooseSmartView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSmartPresenter extends BasePresenter implements UpdateEvent {

    private IChooseSmartView view;
    private Context context;

    public ChooseSmartPresenter(Context context, IChooseSmartView view) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    public void requestData(int type) {
        TuyaSdk.getEventBus().post(new TypeHolder(type));
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onEventMainThread(SceneUpdateModel updateModel) {
        int type = updateModel.getType();
        // Any other type code is ignored.
        if (type == 2002) {
            List<SmartSceneBean> list = (List<SmartSceneBean>) updateModel.getMap().get("manual");
            view.updateData(list);
        } else if (type == 2003) {
            List<SmartSceneBean> list = (List<SmartSceneBean>) updateModel.getMap().get("smart");
            view.updateData(list);
        }
    }


    /**
     * 手动执行、智能执行的执行动作
     */
    public void saveSceneTasks(List<SmartSceneBean> list, boolean isEdit, int position) {

        List<SceneDeviceTaskWapperBean> beanList = new ArrayList<>();
        for (SmartSceneBean smartSceneBean : list) {
            SceneDeviceTaskWapperBean wapperBean = new SceneDeviceTaskWapperBean();

            SceneDeviceTaskBean sceneDeviceTaskBean = new SceneDeviceTaskBean();
            sceneDeviceTaskBean.setIconUrl(smartSceneBean.getBackground());
            sceneDeviceTaskBean.setTitle(smartSceneBean.getName());

            // A scene with at least one condition is labelled automatic; a null or empty condition
            // list labels it as a scene.
            sceneDeviceTaskBean.setSubTitle(smartSceneBean.getConditions() != null && smartSceneBean.getConditions().size() != 0 ? context.getString(R.string.ty_automatic) : context.getString(R.string.ty_scene));

            wapperBean.setDeviceTaskBean(sceneDeviceTaskBean);

            // The data point map holds one entry, key "-1" with value "-1", and the task is
            // created for the scene's id.
            String devId = "-1";
            String dp = "-1";
            HashMap<String, Object> map = new HashMap<>();
            map.put(devId, dp);

            SceneTask deviceTaskBean = TuyaHomeSdk.getSceneManagerInstance().createDpTask(smartSceneBean.getId(), map);
            deviceTaskBean.setExecutorProperty(null);
            deviceTaskBean.setDevIcon(smartSceneBean.getBackground());
            deviceTaskBean.setEntityId(smartSceneBean.getId());
            deviceTaskBean.setEntityName(smartSceneBean.getName());
            // Automations get an executor that matches their current state. An enabled one gets
            // "ruleEnable" with the touch status, and a disabled one gets "ruleDisable" with the
            // disable status. Scenes without conditions get "ruleTrigger" with the execute status.
            if (smartSceneBean.getConditions() != null && smartSceneBean.getConditions().size() > 0) {
                deviceTaskBean.setActionExecutor(smartSceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
                sceneDeviceTaskBean.setStatus(smartSceneBean.isEnabled() ? context.getString(R.string.ty_touch) : context.getString(R.string.ty_disable));
            } else {
                deviceTaskBean.setActionExecutor("ruleTrigger");
                sceneDeviceTaskBean.setStatus(context.getString(R.string.ty_exe));
            }
            wapperBean.setTask(deviceTaskBean);
            beanList.add(wapperBean);
            // When adding, each wrapper is sent on its own as soon as it is built.
            if (!isEdit) {
                EventSender.addSceneTaskAction(wapperBean);
            }
        }

        if (isEdit) {
            // When editing, the whole list is posted at once together with the given position
            // instead.
            TuyaSdk.getEventBus().post(new DeviceTaskBundle(beanList, position));
        }

        // Posted in both modes, after any add or edit events.
        SceneEventPoster.postSceneEvent();
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

}
