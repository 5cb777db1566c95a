/*
 * Edits one condition, which the presenter can present as a numeric value, an operator choice or a
 * location. LocationConditionPresenter drives the screen through the IOperateListView callbacks.
 * showNumPicker sets up a value picker that works in step indexes, showOperateList fills an
 * operator picker, and showLocation reveals the city row. The toolbar action saves only when a
 * city is shown or the condition is not of location type, then finishes and posts a scene event. A
 * granted result for request code 1 asks the location manager for an update.
 */
package com.tuya.smart.scene.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.location.TuyaLocationManager;

import java.util.List;

import unnamed.LocationConditionPresenter;
import unnamed.SceneEventPoster;
import unnamed.SceneUtils;
import unnamed.ToastUtil;

public class ConditionOperateListActivity extends OperateListActivity implements IOperateListView {
    private NumberPicker mValueNumberPicker;
    private NumberPicker mOperateNumberPicker;
    private View mConditionNumberPicker;
    private View mLocation;
    private TextView mCityName;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LocationConditionPresenter(this, this);
        // In add mode nothing is pushed into the view yet; otherwise refreshOperateView fills it
        // with the existing condition.
        boolean isAddMode = mPresenter.isAddMode();
        if (isAddMode) {
            return;
        }
        mPresenter.refreshOperateView();
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                LocationConditionPresenter presenter = (LocationConditionPresenter) mPresenter;
                // An empty city blocks saving only for the location type; every other condition
                // type saves even though the city text is empty.
                if (TextUtils.isEmpty(mCityName.getText()) && presenter.isLocationType()) {
                    ToastUtil.showToast(ConditionOperateListActivity.this, R.string.location_permission);
                } else {
                    // Saving runs before the screen is finished, and the scene event is posted
                    // last.
                    saveOperation();
                    next_finish();
                    finish();
                    SceneEventPoster.postSceneEvent();
                }
                return true;
            }
        });
    }

    /**
     * Same empty-text test the menu handler uses, exposed for callers outside this class.
     */
    public boolean isCityEmpty() {
        return TextUtils.isEmpty(mCityName.getText());
    }

    @Override
    protected void initView() {
        super.initView();
        mConditionNumberPicker = findViewById(R.id.rl_condition_number_picker);
        mValueNumberPicker = (NumberPicker) findViewById(R.id.np_condition_integer_choose);
        mOperateNumberPicker = (NumberPicker) findViewById(R.id.np_condition_operater_choose);
        mOperateNumberPicker.disableInput();
        mValueNumberPicker.disableInput();

        mLocation = findViewById(R.id.fl_location);
        mCityName = (TextView) findViewById(R.id.tv_city_name);
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the location row asks the presenter to refresh, which can lead to
                // setLocationCityName being called.
                mPresenter.onRefresh();
            }
        });
    }

    @Override
    public void showNumPicker(int numberMax, int numberMin, int numberStep) {
        this.mNumberMinValue = numberMin;
        this.mNumberMaxValue = numberMax;
        this.mNumberStep = numberStep;
        // the picker shows step indexes, mapped back to real values by getShowValue
        int mMapMinValue = 0;
        // For example, min 10, max 40 and step 5 give indexes 0..6. Integer division drops a
        // partial step: min 0, max 7 and step 2 give 3, so 6 is the highest value. A step of 0
        // throws ArithmeticException.
        final int mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;

        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Each label is the real value for that index with the presenter's unit appended.
                return String.valueOf(getShowValue(value)) + mPresenter.getUnit();
            }
        };

        // Numeric mode hides the operator list and shows the picker block in its place.
        setViewGone(mOperateList);
        setViewVisible(mConditionNumberPicker);
        mValueNumberPicker.setMinValue(mMapMinValue);
        mValueNumberPicker.setMaxValue(mMapMaxValue);
        mValueNumberPicker.setFormatter(formatter);
    }

    @Override
    protected String getPageName() {
        return "ConditionOperateListActivity";
    }

    @Override
    public void setNumPikerDefaultValue(int defaultValue) {
        int index = 0;
        // Values below the minimum fall back to index 0. Others round down to a step: with min 10,
        // step 5 and default 27, the index is 3, which shows 25.
        if (defaultValue >= mNumberMinValue) {
            index = (defaultValue - mNumberMinValue) / mNumberStep;
        }
        mValueNumberPicker.setValue(index);
    }

    @Override
    public Object getChoose(boolean isValueType) {
        // This is the reverse of the index mapping: index 3 with min 10 and step 5 gives 10 + 3*5
        // = 25. Non-value types return the key from the parent's getChooseKey.
        return isValueType ? (mNumberMinValue + mValueNumberPicker.getValue() * mNumberStep) : getChooseKey();
    }

    @Override
    public void showOperateList(final List<String> operators) {
        super.showOperateList(operators);

        // With an empty list the operator picker keeps its previous range; otherwise its max would
        // be set to -1.
        if (!operators.isEmpty()) {
            mOperateNumberPicker.setMinValue(0);
            mOperateNumberPicker.setMaxValue(operators.size() - 1);
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // The picker value is used directly as an index into operators, so getOperater
                    // returns that index, not the operator string.
                    return SceneUtils.getOperatorName(operators.get(value));
                }
            };
            mOperateNumberPicker.setFormatter(formatter);
        }
    }

    @Override
    public void setOperatePickerDefaultValue(int defaultValue) {
        // defaultValue is an index into the list last passed to showOperateList.
        mOperateNumberPicker.setValue(defaultValue);
    }

    @Override
    public int getOperater() {
        return mOperateNumberPicker.getValue();
    }

    @Override
    public void showLocation() {
        setViewVisible(mLocation);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean bean) {
        // The parent handles the bean first, and this row then shows its city.
        super.setLocationCityName(bean);
        mCityName.setText(bean.getCity());
    }

    @Override
    public void setLocationCityName(String cityName) {
        mCityName.setText(cityName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_LOCATION: {
                // Only the first result is checked; a denial or an empty result array does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TuyaLocationManager mTuyaLocationManager = TuyaLocationManager.getInstance(this);
                    mTuyaLocationManager.updateLocaltion();
                }
                break;
            }
        }
    }
}
