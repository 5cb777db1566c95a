/*
 * Shows a map centred on the location manager's current fix and, each time the camera comes to
 * rest, asks the presenter for the place under the map's centre; the presenter answers through
 * updateCityName. MapView does not follow the activity lifecycle by itself, so onCreate, onResume,
 * onPause and onDestroy each forward their event to it. onResume calls the map after super, while
 * onPause and onDestroy call it before super. The presenter is built before the map callback can
 * fire and is destroyed together with the page.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.TuyaLocationManager;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IPlaceLocationView;

import unnamed.PlaceLocationPresenter;

/**
 * Chooses the city of a weather condition on a map (where the map SDK serves): the city under the
 * map's centre is shown and "Next" reports it to the condition page.
 */
public class PlaceLocationActivity extends BaseActivity implements IPlaceLocationView {

    private PlaceLocationPresenter mPresenter;
    private MapView mMapView;
    private TextView mCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_location);
        setTitle(R.string.ty_scene_choose_city);
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The place is confirmed before finish, while the presenter is still alive;
                // onDestroy releases the presenter afterwards.
                mPresenter.confirmPlace();
                finish();
                return true;
            }
        });
        mCityName = (TextView) findViewById(R.id.tv_city_name);
        // The presenter is built before getMapAsync, so the map callbacks below can always use it.
        mPresenter = new PlaceLocationPresenter(this, this);
        mMapView = (MapView) findViewById(R.id.map_view);
        // MapView must get the saved state in onCreate before getMapAsync, or the map is never set
        // up.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                LocationBean location = TuyaLocationManager.getInstance(PlaceLocationActivity.this).getLocation();
                // The first camera position is the phone's location; the presenter moves the
                // camera there before any idle listener exists.
                mPresenter.moveCameraToCenter(googleMap, new LatLng(location.getLat(), location.getLon()));
                // A query runs only when dragging or zooming has settled, not on every camera
                // frame.
                googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // The camera target is the exact centre of the map, which is the point the
                        // city is looked up for.
                        mPresenter.requestCityByLatLng(googleMap.getCameraPosition().target);
                    }
                });
            }
        });
    }

    @Override
    public void updateCityName(String name, int color) {
        // Text and colour always change together, so a stale colour never stays with a new name.
        mCityName.setText(name);
        mCityName.setTextColor(color);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause; in onDestroy the map and then the
        // presenter are released before super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
