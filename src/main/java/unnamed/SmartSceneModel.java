/*
 * Supplies BaseSceneModel with fresh empty condition and task wrapper lists and a SmartSceneBean
 * whose condition and action lists start empty rather than null; each call returns a new instance.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartSceneModel extends BaseSceneModel {

    public SmartSceneModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    protected List<SceneDeviceConditionWapperBean> createConditionWrappers() {
        return new ArrayList<>();
    }

    @Override
    protected List<SceneDeviceTaskWapperBean> createTaskWrappers() {
        return new ArrayList<>();
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        SmartSceneBean smartSceneBean = new SmartSceneBean();
        smartSceneBean.setConditions(new ArrayList<>());
        smartSceneBean.setActions(new ArrayList<>());
        return smartSceneBean;
    }

    /**
     * Returns null, so this model provides no scene map.
     */
    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        return null;
    }
}
