/*
 * Lets the user type an address and coordinates, checks them, and saves them onto a family bean
 * or, when there is none, only returns them to the caller. The family comes from the "familybean"
 * extra, or is built from "homeId" using the SDK's cached home; without either, mFamily stays
 * null. After the presenter reports success, the values go back in an intent under RESULT_LOCATION
 * and the page closes.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.view.IMapView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

import unnamed.MapPresenter;
import unnamed.ToastUtil;

/**
 * The location of a family (route "family_location_setting" with homeId, or the "familybean"
 * extra): an address with its latitude and longitude, typed in. With a family the location is
 * saved to it; the caller gets it back in any case (result 10001: lat, lng, address).
 */
public class MapActivity extends FamilyBaseActivity implements IMapView {

    /**
     * Used as the result code itself instead of RESULT_OK, so callers must compare against this
     * value.
     */
    public static final int RESULT_LOCATION = 10001;

    private MapPresenter mPresenter;
    private FamilyBean mFamily;
    private EditText mAddress;
    private EditText mLat;
    private EditText mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_map);
        setTitle(R.string.family_location);
        mAddress = (EditText) findViewById(R.id.map_address);
        mLat = (EditText) findViewById(R.id.map_lat);
        mLng = (EditText) findViewById(R.id.map_lng);
        mPresenter = new MapPresenter(this, this);
        mFamily = (FamilyBean) getIntent().getSerializableExtra("familybean");
        long homeId = getIntent().getLongExtra("homeId", 0);
        if (mFamily == null && homeId != 0) {
            // A null home leaves the address and coordinates at the bean's defaults.
            HomeBean home = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            mFamily = new FamilyBean();
            mFamily.setHomeId(homeId);
            mFamily.setFamilyName(getIntent().getStringExtra("familyName"));
            if (home != null) {
                mFamily.setAddress(home.getGeoName());
                mFamily.setLat(home.getLat());
                mFamily.setLon(home.getLon());
            }
        }
        if (mFamily != null) {
            mAddress.setText(mFamily.getAddress());
            // Doubles render as text, so a coordinate of 0 shows as "0.0".
            mLat.setText(String.valueOf(mFamily.getLat()));
            mLng.setText(String.valueOf(mFamily.getLon()));
        }
        findViewById(R.id.map_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        double lat;
        double lng;
        try {
            // Empty fields mean 0; text such as "abc" ends in the invalid-location toast.
            lat = TextUtils.isEmpty(mLat.getText()) ? 0 : Double.parseDouble(mLat.getText().toString());
            lng = TextUtils.isEmpty(mLng.getText()) ? 0 : Double.parseDouble(mLng.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, getString(R.string.family_location_invalid));
            return;
        }
        // The bounds are inclusive: 90 and -180 pass, while 90.5 or 181 is rejected.
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            ToastUtil.showToast(this, getString(R.string.family_location_invalid));
            return;
        }
        if (mFamily != null) {
            // Only the family bean receives the values; with no family they live only in the
            // fields.
            mFamily.setAddress(mAddress.getText().toString().trim());
            mFamily.setLat(lat);
            mFamily.setLon(lng);
        }
        mPresenter.saveAddress(mFamily);
    }

    @Override
    public void saveAddressSuc() {
        Intent data = new Intent();
        // With a family, the saved values are returned; without one, the fields are parsed again.
        data.putExtra("lat", mFamily != null ? mFamily.getLat() : parse(mLat));
        data.putExtra("lng", mFamily != null ? mFamily.getLon() : parse(mLng));
        data.putExtra("address", mAddress.getText().toString().trim());
        setResult(RESULT_LOCATION, data);
        finish();
    }

    private static double parse(EditText text) {
        // Same rule as save: an empty field means 0.
        return TextUtils.isEmpty(text.getText()) ? 0 : Double.parseDouble(text.getText().toString());
    }

    @Override
    public void saveAddressFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
