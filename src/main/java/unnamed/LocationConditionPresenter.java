/*
 * Drives the operate screen for a single condition, with extra steps when the condition's entity
 * type is 3 and a city must be picked. In edit mode the wrapper comes as JSON in the intent; in
 * add mode the model is asked for it and the result arrives as message 40001. City data comes from
 * a PlaceModel coordinate lookup, a place-choose event, or a location update event that starts a
 * new lookup; messages 2 and 5 and the choose event all end in onPlaceChosen, which writes the
 * city into the wrapper. onRefresh opens either a map screen or a city list, and confirmChoice
 * will not commit a type-3 condition without a city.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.base.activity.PlaceChooseActivity;
import com.tuya.smart.scene.base.activity.PlaceLocationActivity;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.LocationUpdateEvent;
import com.syteno.stencil.event.PlaceChooseEvent;
import com.syteno.stencil.event.type.LocationEventModel;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.List;

public class LocationConditionPresenter extends OperateListPresenter implements LocationUpdateEvent, PlaceChooseEvent {
    /**
     * Built on the same handler as the operate model, so place lookup results also arrive in
     * handleMessage.
     */
    private final PlaceModel locationModel;
    /**
     * Null until loadOperateData fills it in edit mode or message 40001 fills it in add mode;
     * hideFinishMenu, onItemChosen and confirmChoice dereference it directly.
     */
    private ConditionBeanWrapper conditionBean;

    public LocationConditionPresenter(Activity context, IOperateListView view) {
        super(context, view);
        locationModel = new PlaceModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
        // In add mode the location state is shown later, once message 40001 delivers the wrapper.
        if (!addMode) {
            showLocationState();
        }
    }

    @Override
    protected void loadOperateData() {
        // The presence of extra_operate_data decides the mode: when it parses to null the screen
        // is in add mode.
        conditionBean = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
        // Defaults to 0 when the intent has no temp id.
        tempId = activity.getIntent().getLongExtra("extra_condition_temp_id", 0L);
        if (null == conditionBean) {
            addMode = true;
            condition = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
            devId = activity.getIntent().getStringExtra("extra_dev_id");
            // Without a device id the condition is added as it is; with one the model ties the
            // condition to that device.
            if (TextUtils.isEmpty(devId)) {
                model.addCondition(condition);
            } else {
                model.setConditionDevice(condition, devId);
            }
        } else {
            addMode = false;
            operateData = conditionBean;
            chosenKey = conditionBean.getChooseKey();
        }
    }

    private void showLocationState() {
        // For type 3 with no entity id yet, the city is looked up from the SDK's current longitude
        // and latitude; otherwise the stored city name is shown.
        if (conditionBean.getEntityType() == 3) {
            view.showLocation();
            if (TextUtils.isEmpty(conditionBean.getEntityId())) {
                locationModel.requestPlaceByCoordinates(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
            } else {
                view.setLocationCityName(conditionBean.getEntityName());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, including those handled here, also reaches the superclass handler, whose
        // result is returned.
        switch (msg.what) {
            case 1:
            case 6: {
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            }
            case 2:
            case 5: {
                Result result = (Result) msg.obj;
                PlaceFacadeBean bean = (PlaceFacadeBean) result.getObj();
                onPlaceChosen(bean);
                break;
            }
            case 40001: {
                Result result = (Result) msg.obj;
                // The model's answer in add mode; a null wrapper leaves the view unchanged.
                conditionBean = (ConditionBeanWrapper) result.getObj();
                operateData = conditionBean;
                if (null != conditionBean) {
                    chosenKey = conditionBean.getChooseKey();
                    refreshOperateView();
                    showLocationState();
                }
                break;
            }
            case 40002: {
                Result result = (Result) msg.obj;
                if (null != result && !TextUtils.isEmpty(result.getError())) {
                    view.showToast(result.getError());
                }
                break;
            }
        }

        return super.handleMessage(msg);
    }

    @Override
    protected void hideFinishMenu() {
        // Type-3 conditions keep the finish menu; other types follow the superclass behaviour.
        if (conditionBean.getEntityType() != 3) {
            super.hideFinishMenu();
        }
    }

    @Override
    public void onItemChosen(OperateBean operateBean) {
        // Type-3 conditions are not committed on an item tap; for other types the choice is
        // confirmed, a scene event is posted and the screen closes.
        if (conditionBean.getEntityType() != 3) {
            confirmChoice();
            SceneEventPoster.postSceneEvent();
            view.finishActivity();
        }

    }

    @Override
    protected void showNumberPicker() {
        // valueMode makes confirmChoice read the operator from the picker.
        valueMode = true;
        ValueSchemaBean valueSchemaBean = conditionBean.getValueSceheamData();
        if (valueSchemaBean != null) {
            unit = valueSchemaBean.getUnit();
            view.showNumPicker(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep());
            if (conditionBean.getChooseKey() == null) {
                // A missing chosen key defaults to the schema minimum, so the parse below has a
                // number to read.
                conditionBean.setChooseKey(valueSchemaBean.getMin());
            }
        }

        if (conditionBean.getOperators() != null) {
            view.showOperateList(conditionBean.getOperators());
        }
        // The chosen key is parsed from its text form, so it must hold an integer at this point.
        int chooseKey = Integer.parseInt(String.valueOf(conditionBean.getChooseKey()));
        view.setNumPikerDefaultValue(chooseKey);

        //set default operate value
        String choosedOperator = conditionBean.getChoosedOperator();
        List<String> operators = conditionBean.getOperators();
        if (choosedOperator != null && operators != null) {
            int len = operators.size();
            // Selects the picker index of the operator equal to the chosen one; there is no break,
            // so with duplicates the last match wins.
            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(operators.get(i), choosedOperator)) {
                    view.setOperatePickerDefaultValue(i);
                }
            }
        }
    }

    @Override
    protected void showChoices() {
        super.showChoices();
        // Enumerated choices compare by equality, so the operator is reset to "==".
        conditionBean.setChoosedOperator("==");
    }

    @Override
    public void confirmChoice() {
        // Nothing is saved while the wrapper has no entity id; for type 3 the hosting activity's
        // empty-city check also blocks the save.
        if (!TextUtils.isEmpty(conditionBean.getEntityId())) {
            if (conditionBean.getEntityType() == 3) {
                if (activity instanceof ConditionOperateListActivity) {
                    ConditionOperateListActivity activity1 = (ConditionOperateListActivity) activity;
                    if (activity1.isCityEmpty()) {
                        return;
                    }
                }
            }
            if (valueMode) {
                int operater = view.getOperater();
                // The picker index selects from the operator list; a null or empty list leaves the
                // chosen operator as it was.
                if (conditionBean.getOperators() != null && conditionBean.getOperators().size() > 0)
                    conditionBean.setChoosedOperator(conditionBean.getOperators().get(operater));
            }
            super.confirmChoice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The place model is torn down as well as the presenter's own event-bus registration.
        locationModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(PlaceChooseEventModel model) {
        PlaceFacadeBean placeFacadeBean = model.getBean();
        onPlaceChosen(placeFacadeBean);
    }

    private void onPlaceChosen(PlaceFacadeBean bean) {
        // The city id is stored as text in the entity id; extra info is created with the app's
        // temperature unit when missing, then receives the city name.
        conditionBean.setEntityId(String.valueOf(bean.getCityId()));
        conditionBean.setEntityName(bean.getCity());
        if (conditionBean.getExtraInfo() == null) {
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
            conditionBean.setExtraInfo(conditionExtraInfoBean);
        }
        conditionBean.getExtraInfo().setCityName(bean.getCity());
        view.setLocationCityName(bean);
    }

    @Override
    public void onEvent(LocationEventModel model) {
        LocationBean bean = model.getLocation();
        if (null != bean) {
            // Longitude comes before latitude as strings, the same order showLocationState uses.
            locationModel.requestPlaceByCoordinates(String.valueOf(bean.getLon()), String.valueOf(bean.getLat()));
        }
    }

    @Override
    public void onRefresh() {
        Intent intent = new Intent();
        // The map screen opens only when a Google Maps API key is present in the app's metadata,
        // CountryUtils reports a foreign region and coarse location permission is granted;
        // otherwise the city list opens, preselecting the current entity id when a city name is
        // set.
        String mapKey = SceneUtils.getMetaData("com.google.android.geo.API_KEY", activity);
        if (!TextUtils.isEmpty(mapKey) && CountryUtils.isForeign()) {
            if (!CheckPermissionUtils.requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", 1, activity.getString(R.string.location_permission))) {
                // When permission is not granted yet, the request is made and nothing opens now.
                return;
            }
            intent.setClass(activity, PlaceLocationActivity.class);
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(conditionBean.getEntityName())) {
                intent.putExtra("intent_select_city_index", conditionBean.getEntityId());
            }
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public boolean isLocationType() {
        // Returns false until a wrapper has been loaded.
        return conditionBean != null && conditionBean.getEntityType() == 3;
    }
}
