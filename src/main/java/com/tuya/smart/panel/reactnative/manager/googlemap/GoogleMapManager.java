/*
 * Backs the AIRMap component with a GoogleMapView. Each map setting is wrapped in a MapAction and
 * given to view.withMap, which hands the action the GoogleMap, so the setting lands on the map
 * object rather than on the view. Every wrapper captures its prop value in a final local. Children
 * that are map features go to the map through addFeature. A dropped view is paused and destroyed
 * before the base class handles the drop.
 */
package com.tuya.smart.panel.reactnative.manager.googlemap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.tuya.smart.panel.reactnative.googlemap.GoogleMapFeature;
import com.tuya.smart.panel.reactnative.googlemap.GoogleMapView;
import com.tuya.smart.panel.reactnative.manager.map.MapManager;

/**
 * "AIRMap" 的 Google 地图实现；设置在地图就绪后生效。加载样式和缓存不做处理
 */
public class GoogleMapManager extends MapManager<GoogleMapView> {

    /**
     * The Activity is used only to initialise the Maps SDK before each view is created.
     */
    private final Activity mActivity;

    public GoogleMapManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * The base method is called for its effect; its return value is dropped.
     */
    @Override
    protected GoogleMapView createViewInstance(ThemedReactContext context) {
        super.createViewInstance(context);
        // MapsInitializer runs before the GoogleMapView is built so that Maps factory classes such
        // as CameraUpdateFactory are ready to use.
        MapsInitializer.initialize(mActivity);
        return new GoogleMapView(context);
    }

    @Override
    public void onDropViewInstance(GoogleMapView view) {
        // Pause runs before destroy, and both run before the base class drops the view.
        view.onPause();
        view.onDestroy();
        super.onDropViewInstance(view);
    }

    @Override
    public void addView(GoogleMapView parent, View child, int index) {
        // Children that are GoogleMapFeature instances are attached through addFeature and never
        // enter the layout; any other child is added as a normal view.
        if (child instanceof GoogleMapFeature) {
            parent.addFeature((GoogleMapFeature) child);
        } else {
            super.addView(parent, child, index);
        }
    }

    @Override
    public void setRegion(GoogleMapView view, final ReadableMap region) {
        // A null region leaves the camera where it is.
        if (region == null) {
            return;
        }
        // The four values are copied into finals now, so the action carries only the numbers and
        // not the ReadableMap; each key must be present.
        final double lat = region.getDouble("latitude");
        final double lng = region.getDouble("longitude");
        final double latDelta = region.getDouble("latitudeDelta");
        final double lngDelta = region.getDouble("longitudeDelta");
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                // Example: latitude 22.5 and longitude 114 with deltas 0.1 and 0.2 give corners
                // (22.45, 113.9) and (22.55, 114.1), fitted to the view with padding 0.
                LatLngBounds bounds = new LatLngBounds(new LatLng(lat - latDelta / 2, lng - lngDelta / 2),
                        new LatLng(lat + latDelta / 2, lng + lngDelta / 2));
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            }
        });
    }

    @Override
    public void setShowsUserLocation(GoogleMapView view, final boolean showUserLocation) {
        view.withMap(new GoogleMapView.MapAction() {
            // The lint check for location permission is silenced here, so the host must already
            // hold that permission; GoogleMap throws a SecurityException without it.
            @SuppressLint("MissingPermission")
            @Override
            public void run(GoogleMap map) {
                map.setMyLocationEnabled(showUserLocation);
            }
        });
    }

    @Override
    public void setShowsCompass(GoogleMapView view, final boolean showsCompass) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                map.getUiSettings().setCompassEnabled(showsCompass);
            }
        });
    }

    @Override
    public void setToolbarEnabled(GoogleMapView view, final boolean toolbarEnabled) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                // This controls the Google Maps toolbar that shows when a marker is selected.
                map.getUiSettings().setMapToolbarEnabled(toolbarEnabled);
            }
        });
    }

    @Override
    public void setScrollEnabled(GoogleMapView view, final boolean scrollEnabled) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                map.getUiSettings().setScrollGesturesEnabled(scrollEnabled);
            }
        });
    }

    @Override
    public void setZoomEnabled(GoogleMapView view, final boolean zoomEnabled) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                map.getUiSettings().setZoomGesturesEnabled(zoomEnabled);
            }
        });
    }

    @Override
    public void setRotateEnabled(GoogleMapView view, final boolean rotateEnabled) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                map.getUiSettings().setRotateGesturesEnabled(rotateEnabled);
            }
        });
    }

    /**
     * The handlePanDrag prop is accepted and ignored.
     */
    @Override
    public void setHandlePanDrag(GoogleMapView view, boolean handlePanDrag) {
    }

    @Override
    public void setPitchEnabled(GoogleMapView view, final boolean pitchEnabled) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                // The RN pitch prop maps to Google's tilt gestures.
                map.getUiSettings().setTiltGesturesEnabled(pitchEnabled);
            }
        });
    }

    @Override
    public void setShowTraffic(GoogleMapView view, final boolean showTraffic) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                map.setTrafficEnabled(showTraffic);
            }
        });
    }

    @Override
    public void setShowBuildings(GoogleMapView view, final boolean showBuildings) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                map.setBuildingsEnabled(showBuildings);
            }
        });
    }

    @Override
    public void setShowIndoors(GoogleMapView view, final boolean showIndoors) {
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                map.setIndoorEnabled(showIndoors);
            }
        });
    }

    @Override
    public void setMapType(GoogleMapView view, String mapType) {
        // "satellite", "hybrid" and "terrain" select those types, and anything else, null
        // included, gives MAP_TYPE_NORMAL. The type is resolved before the action is built, so the
        // action only carries an int.
        final int type = "satellite".equals(mapType) ? GoogleMap.MAP_TYPE_SATELLITE
                : "hybrid".equals(mapType) ? GoogleMap.MAP_TYPE_HYBRID
                : "terrain".equals(mapType) ? GoogleMap.MAP_TYPE_TERRAIN : GoogleMap.MAP_TYPE_NORMAL;
        view.withMap(new GoogleMapView.MapAction() {
            @Override
            public void run(GoogleMap map) {
                map.setMapType(type);
            }
        });
    }

    @Override
    public void setLoadingBackgroundColor(GoogleMapView view, Integer loadingBackgroundColor) {
    }

    @Override
    public void setLoadingIndicatorColor(GoogleMapView view, Integer loadingIndicatorColor) {
    }

    @Override
    public void setLoadingEnabled(GoogleMapView view, boolean loadingEnabled) {
    }

    @Override
    public void setCacheEnabled(GoogleMapView view, boolean cacheEnabled) {
    }
}
