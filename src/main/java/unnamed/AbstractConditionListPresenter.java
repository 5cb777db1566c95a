/*
 * Turns the entries a user picked in a condition list into one condition task for a scene. The
 * model is a SceneConditionListModel that is built with the activity and handler, and it is kept
 * in the inherited model field. buildConditionTask reads that model's wrappers and merges every
 * chosen entry into one expression list, one sub-id string and one extra-info bean. Subclasses
 * call buildConditionTask from their save step. onDestroy releases the model.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.tuya.smart.scene.base.view.IConditionListView;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractConditionListPresenter extends ConditionListPresenter {
    public AbstractConditionListPresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    @Override
    protected IConditionListModel createListModel() {
        // The model is stored in the inherited field as well as returned, because
        // buildConditionTask and onDestroy read that field and cast it to SceneConditionListModel.
        model = new SceneConditionListModel(activity, mHandler);
        return model;
    }

    @Override
    protected ConditionListPresenter.ConditionTaskTemp buildConditionTask() {
        List<ConditionBeanWrapper> list = model.getWrappers();
        String subTitle = "";
        String entitySubIds = null;
        String entityId = "";
        boolean mIsChooseNothing = true;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        List<Object> expr = new ArrayList<>();
        String entityName = null;
        String iconUrl = "";
        for (ConditionBeanWrapper bean : list) {
            Object value = bean.getChooseKey();
            // An entry counts as chosen only when its choose key is non-null; with no chosen entry
            // the method returns null.
            if (value != null) {
                mIsChooseNothing = false;
                // Each chosen entry appends its sub id; for example,
                // sub id "1" then sub id "2" gives "1,2".
                if (TextUtils.isEmpty(entitySubIds)) {
                    entitySubIds = bean.getEntitySubId();
                } else {
                    entitySubIds = entitySubIds + "," + bean.getEntitySubId();
                }
                // Subtitle, entity id, entity name and icon URL are overwritten on each chosen
                // entry, so the last chosen entry supplies them.
                subTitle = bean.getName() + ":" + getChooseValueText(bean);
                List<Object> temp = new ArrayList<>();
                String type = bean.getType();
                // Each expression is a three-item list of "$" plus the sub id, the operator and
                // the typed value; for example, sub id "1", operator "==", type "value" and value
                // "25" give ["$1", "==", 25].
                temp.add("$"+bean.getEntitySubId());
                temp.add(bean.getChoosedOperator());
                if (TextUtils.isEmpty(type)) {
                    temp.add(String.valueOf(value));
                } else {
                    switch (type) {
                        case "value":
                            // Integer.valueOf throws NumberFormatException when a "value" entry's
                            // text is not a whole number.
                            temp.add(Integer.valueOf(String.valueOf(value)));
                            break;
                        case "bool":
                            temp.add(Boolean.valueOf(String.valueOf(value)));
                            break;
                        default:
                            temp.add(String.valueOf(value));
                            break;
                    }
                }
                ConditionExtraInfoBean extraInfo = bean.getExtraInfo();
                if (extraInfo != null) {
                    // Only non-empty temperature units and city names are copied, so a later entry
                    // can replace an earlier one but an empty one cannot clear it.
                    if (!TextUtils.isEmpty(extraInfo.getTempUnit())) {
                        extraInfoBean.setTempUnit(extraInfo.getTempUnit());
                    }
                    if (!TextUtils.isEmpty(extraInfo.getCityName())) {
                        extraInfoBean.setCityName(extraInfo.getCityName());
                    }
                }
                expr.add(temp);
                entityId = bean.getEntityId();
                entityName = bean.getEntityName();
                iconUrl = bean.getIconUrl();
            }

        }

        ConditionListPresenter.ConditionTaskTemp temp = null;
        if (!mIsChooseNothing) {

            temp = new ConditionListPresenter.ConditionTaskTemp();
            // Entity type 3 is what openConditionEditor in AbstractSceneEditPresenter routes to
            // ConditionOperateListActivity along with a temp id.
            temp.setEntityType(3);
            temp.setEntitySubIds(entitySubIds);
            temp.setEntityId(entityId);
            temp.setExtraInfo(extraInfoBean);
            temp.setSubTitle(subTitle);
            temp.setExpr(expr);
            temp.setEntityName(entityName);
            temp.setIconUrl(iconUrl);
        }
        return temp;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SceneConditionListModel)model).onDestroy();
        // The model is released and set to null, so buildConditionTask and loadData must not run
        // after onDestroy.
        model = null;
    }
}
