/*
 * Lets the user pick a point on a map and returns its coordinates and address to the caller as an
 * activity result. When CountryUtils does not report a foreign region, an AMap view is added to
 * the layout. AMap location fixes recenter the camera once, and each finished camera move starts
 * an asynchronous AMap reverse-geocode that fills the address fields. Otherwise the Google map is
 * used, and the platform Geocoder runs on a background executor each time the camera goes idle.
 * Both paths write the same fields (mLat, mLng, mProvince, mCity, mAddress), which saveAddressSuc
 * packs into the result Intent when confirm is pressed.
 */
package com.tuya.smart.scene.house.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.scene.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CountryUtils;

import java.io.IOException;
import java.util.List;

import unnamed.AccountUtil;
import unnamed.ToastUtil;
import unnamed.jl;
import unnamed.jm;
import unnamed.jq;
import unnamed.zl;

public class SceneMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, OnMapReadyCallback {
    private static final String TAG = SceneMapActivity.class.getSimpleName();
    /**
     * Cleared once the camera has been moved to the first known position. It is shared by
     * onLocationChanged and onMapReady, so only the first of them recenters the map.
     */
    private boolean isFirstIn = true;
    private boolean googleserviceFlag = true;
    private MapView mAMapView;
    private AMap mAMap;
    private RelativeLayout mRl_map;
    private View mFl_location;
    private TextView mTv_show_location;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Province, city and country start as empty strings, while mAddress and the other address
     * parts start null. saveAddressSuc replaces null only for country, province and city.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mAddress;
    private String mDistrict;
    private String mTownship;
    private String mNeighborhood;

    private LocationBean mLocationBean;
    /**
     * Coordinates of the last point whose lookup ran (AMap) or succeeded (Google). Both stay 0.0
     * until then and are what the result returns.
     */
    private double mLat;
    private double mLng;
    private jl mCameraUpdate;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private GoogleMap mGoogleMap;
    private LatLng mLocalPosition;
    private AMapLocation mAmapLocation;
    private Button mBtn_confirm;
    private Button mBtn_cancel;
    private CameraPosition mCameraPosition;
    /**
     * Set once in onCreate. True selects the AMap view and lookup; false selects the Google map
     * and Geocoder path.
     */
    private boolean isChina;
    private Geocoder mGeocoder;
    private LatLng mTarget;
    private String mCountry = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_scene_map);
        // Decided before the map branch below, because it chooses which map provider is created.
        isChina = !CountryUtils.isForeign();
        initView();
        if (Build.VERSION.SDK_INT >= 23) {
            // The request is made only when neither fine nor coarse location is granted. Request
            // code 10 is matched in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SceneMapActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
            }
        }
        // The AMap view is created in code and added to rl_map. Its onCreate must receive the
        // saved state before initMap calls getMap. The cached location is read first because
        // initMap uses it.
        if (isChina) {
            mAMapView = new MapView(this);
            mRl_map.addView(mAMapView);
            mAMapView.onCreate(savedInstanceState);
            mLocationBean = TuyaLocationManager.getInstance(this).getLocation();
            initMap();
            initGeo();
        }

        // Click listeners and margins are set on both paths, since initView ran unconditionally.
        initData();
        initButtonMargin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Only the first result, for fine location, is checked. If the system would no
                // longer show a rationale, a toast tells the user to enable the permission and the
                // screen stays open. Otherwise the denial toast is shown and the activity
                // finishes.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //判断是否勾选禁止后不再询问
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRequestPermission) {
                        ToastUtil.showToast(SceneMapActivity.this, R.string.ty_request_fail_to_open);
                    } else {
                        ToastUtil.showToast(SceneMapActivity.this, R.string.ty_request_location_permission_fail);
                        finish();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initData() {
        mBtn_confirm.setOnClickListener(this);
        mBtn_cancel.setOnClickListener(this);
        mFl_location.setOnClickListener(this);
    }

    private void initGeo() {
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    private void initView() {
        mRl_map = findViewById(R.id.rl_map);
        mFl_location = findViewById(R.id.fl_location);
        mTv_show_location = findViewById(R.id.tv_show_location);
        mBtn_confirm = findViewById(R.id.btn_confirm);
        mBtn_cancel = findViewById(R.id.btn_cancel);
    }

    private void initButtonMargin() {
        //调整 状态栏 hight
        if (Build.VERSION.SDK_INT > 19) {
            // Adds the status bar height to each button's existing top margin, so calling this a
            // second time would add it again.
            RelativeLayout.LayoutParams mBtn_confirmLayoutParams = (RelativeLayout.LayoutParams) mBtn_confirm.getLayoutParams();
            mBtn_confirmLayoutParams.topMargin = mBtn_confirmLayoutParams.topMargin + AccountUtil.getStatusBarHeight(SceneMapActivity.this);
            mBtn_confirm.setLayoutParams(mBtn_confirmLayoutParams);

            RelativeLayout.LayoutParams mBtn_cancelLayoutParams = (RelativeLayout.LayoutParams) mBtn_cancel.getLayoutParams();
            mBtn_cancelLayoutParams.topMargin = mBtn_cancelLayoutParams.topMargin + AccountUtil.getStatusBarHeight(SceneMapActivity.this);
            mBtn_cancel.setLayoutParams(mBtn_cancelLayoutParams);
        }
    }

    private void initMap() {
        mAMap = mAMapView.getMap();

        // Registering this activity as the location source makes the map call activate and
        // deactivate, which start and stop the AMap location client.
        mAMap.setLocationSource((LocationSource) this);
        mAMap.b(true);
        jq mUISettings = mAMap.b();
        mUISettings.a(false);
        mUISettings.c(false);

        mCameraUpdate = jm.a(17);
        mAMap.b(mCameraUpdate);
        // Camera changes drive onCameraChange, which hides the label, and onCameraChangeFinish,
        // which runs the reverse-geocode.
        mAMap.setOnCameraChangeListener((AMap.OnCameraChangeListener) SceneMapActivity.this);

        if (mLocationBean != null) {
            CameraPosition build = new CameraPosition(new com.amap.api.maps2d.model.LatLng(mLocationBean.getLat(), mLocationBean.getLon()), 17, 0, 0);
            jm.a(build);
        }

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The AMap view and location client exist only on the AMap path, hence the null checks;
        // onResume, onPause and onSaveInstanceState guard the same way.
        if (mAMapView != null)
            mAMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAMapView != null)
            mAMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapView != null)
            mAMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapView != null) mAMapView.onSaveInstanceState(outState);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built only when none exists. deactivate destroys it and resets the field,
        // so a later activate creates a fresh one. Fixes arrive every 40000 ms in high-accuracy
        // mode and go to onLocationChanged.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setInterval(40000);
            //设置定位模式为Hight_Accuracy高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 设置状态栏
     */
    @Override
    public void initSystemBarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            AccountUtil.initSystemBar(this, true);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged skip its error logging after deactivation.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位改变回调，聚焦到当前位置
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        mAmapLocation = aMapLocation;
        // A fix with latitude or longitude exactly 0 is treated as no fix. The first valid fix
        // recenters the camera at zoom 17 and clears isFirstIn, so later fixes leave the camera
        // where the user dragged it. Every fix still replaces mAmapLocation for the locate button.
        if (isFirstIn && mAmapLocation.getLongitude() != 0d && mAmapLocation.getLatitude() != 0d) {
            CameraPosition build = new CameraPosition(new com.amap.api.maps2d.model.LatLng(mAmapLocation.getLatitude(), mAmapLocation.getLongitude()), 17, 0, 0);
            mCameraUpdate = jm.a(build);
            mAMap.b(mCameraUpdate);
            isFirstIn = false;
        }
        if (mListener != null && mAmapLocation != null) {
            // Error code 0 means success and needs no action. Any other code is logged with its
            // text, but only while a listener is attached.
            if (mAmapLocation.getErrorCode() == 0) {
            } else {
                String errText = "定位失败," + mAmapLocation.getErrorCode() + ": " + mAmapLocation.getErrorInfo();
                //定位失败
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            ActivityUtils.back(SceneMapActivity.this);
        } else if (id == R.id.btn_confirm) {
            // Confirm returns whatever the last lookup stored.
            saveAddressSuc();
        } else if (id == R.id.fl_location) {
            // The locate button recenters on the latest AMap fix at zoom 17, or on latitude and
            // longitude (0, 0) when no fix has arrived. The Google path uses mLocalPosition at
            // zoom 16 and sets it to (0, 0) when unset.
            if (isChina) {
                if (mAmapLocation == null) {
                    CameraPosition build = new CameraPosition(new com.amap.api.maps2d.model.LatLng(0, 0), 17, 0, 0);
                    mCameraUpdate = jm.a(build);
                } else {
                    CameraPosition build = new CameraPosition(new com.amap.api.maps2d.model.LatLng(mAmapLocation.getLatitude(), mAmapLocation.getLongitude()), 17, 0, 0);
                    mCameraUpdate = jm.a(build);
                }
                mAMap.b(mCameraUpdate);
            } else {
                if (mLocalPosition == null) {
                    mLocalPosition = new LatLng(0, 0);
                }
                mGoogleMap.b(zl.a(mLocalPosition, 16f));
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The my-location layer is enabled only when fine location is granted.
        if (ContextCompat.checkSelfPermission(SceneMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.d(true);
            mGoogleMap.b().b(false);
        }
        // Recenters only when no earlier callback has done so and the stored position lies on
        // neither zero axis.
        if (isFirstIn && mLocalPosition.latitude != 0d && mLocalPosition.longitude != 0d) {
            googleMap.b(zl.a(mLocalPosition, 16f));
            isFirstIn = false;
        }
        // Idle triggers the Geocoder lookup in onCameraIdle and move hides the label, mirroring
        // the AMap camera callbacks.
        mGoogleMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) this);
        mGoogleMap.setOnCameraMoveListener((GoogleMap.OnCameraMoveListener) this);

    }


    public void getLocation() {
        // Leaves mLocalPosition unchanged when the location manager has no cached location.
        LocationBean location = TuyaLocationManager.getInstance(this).getLocation();
        if (location != null)
            mLocalPosition = new LatLng(location.getLat(), location.getLon());
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The label is hidden while dragging and shown again only when a lookup returns an
        // address.
        mTv_show_location.setVisibility(View.INVISIBLE);
    }

    /**
     * 拖动结束定位获取地址
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Stores the camera centre before the query is sent, so mLat and mLng change even if the
        // lookup later fails. The query uses search radius 10, and its result arrives in
        // onRegeocodeSearched.
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
        mLat = cameraPosition.target.latitude;
        mLng = cameraPosition.target.longitude;
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 搜索周边地形
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // On failure the address fields keep their previous values and the label stays hidden,
        // because onCameraChange hid it.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            Log.e("LOCATION_", "rege failed: " + i);
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        mProvince = regeocodeAddress.getProvince();
        mCity = regeocodeAddress.getCity();
        mDistrict = regeocodeAddress.getDistrict();
        mTownship = regeocodeAddress.getTownship();
        mNeighborhood = regeocodeAddress.getNeighborhood();
        // Builds a short label. Without a neighbourhood it is district plus township: district "X"
        // and township "Y" give "XY". With a neighbourhood it is township plus neighbourhood.
        if (TextUtils.isEmpty(mNeighborhood)) {
            mAddress = mDistrict + mTownship;
        } else {
            mAddress = mTownship + mNeighborhood;
        }
        mTv_show_location.setText(mAddress);
        mTv_show_location.setVisibility(View.VISIBLE);
        Log.i("LOCATION_", "rege:" + regeocodeAddress.getFormatAddress());
    }

    /**
     * 搜索详细的地形
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 中心点发生变化后 获取国外的地址
     */
    @Override
    public void onCameraIdle() {
        // Reads the camera target on the main thread. The Geocoder call blocks, so it runs on the
        // shared executor.
        mTarget = mGoogleMap.getCameraPosition().target;
        mGeocoder = new Geocoder(SceneMapActivity.this);
        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only one match is requested. Country, province, city and feature name are
                    // written from the worker thread. The label update is posted to the UI thread
                    // because views may only be touched there.
                    List<Address> addresses = mGeocoder.getFromLocation(mTarget.latitude, mTarget.longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        mCountry = address.getCountryName();
                        mProvince = address.getAdminArea();
                        mCity = address.getLocality();
                        mAddress = address.getFeatureName();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTv_show_location.setText(mAddress);
                                mTv_show_location.setVisibility(View.VISIBLE);
                            }
                        });
                        Log.i("LOCATION_1", address.toString());
                        // Coordinates are stored only when an address was found. With no match or
                        // an IOException, the result keeps the previous point.
                        mLat = mTarget.latitude;
                        mLng = mTarget.longitude;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Result code and extra keys the caller reads back; setResult receives MAP_RESULT_OK instead
     * of RESULT_OK.
     */
    public static final int MAP_RESULT_OK = 10001;
    public static final String LAT = "mLat";
    public static final String LNG = "mLng";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String ADDRESS = "address";

    public void saveAddressSuc() {
        Intent intent = new Intent();
        intent.putExtra(LAT, mLat);
        intent.putExtra(LNG, mLng);
        // Null country, province or city become empty strings. The address is passed as stored and
        // is null until a lookup sets it.
        intent.putExtra(COUNTRY, mCountry == null ? "" : mCountry);
        intent.putExtra(PROVINCE, mProvince == null ? "" : mProvince);
        intent.putExtra(CITY, mCity == null ? "" : mCity);
        intent.putExtra(ADDRESS, mAddress);
        setResult(MAP_RESULT_OK, intent);
        ActivityUtils.back(this);
    }

    public void saveAddressFail(String error, String errorCode) {
        // Only shows the message; errorCode is not used and the screen stays open.
        ToastUtil.showToast(SceneMapActivity.this, error);
    }

    @Override
    public void onCameraMove() {
        // Same hiding as onCameraChange, for the Google map.
        mTv_show_location.setVisibility(View.INVISIBLE);
    }
}
