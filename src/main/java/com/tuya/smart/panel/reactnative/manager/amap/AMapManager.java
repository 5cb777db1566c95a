/*
 * Backs the AIRMap component with an AMapView, and every prop setter works directly on
 * view.getMap() at the moment it is called. Children that are map features go to the map itself
 * rather than into the Android layout. A dropped view is paused and then destroyed before the base
 * class handles the drop. A region the map rejects is reported through emitMapError instead of
 * being thrown.
 */
package com.tuya.smart.panel.reactnative.manager.amap;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.panel.reactnative.amap.AMapFeature;
import com.tuya.smart.panel.reactnative.amap.AMapView;
import com.tuya.smart.panel.reactnative.manager.map.MapManager;

/**
 * "AIRMap" 的高德 2D 地图实现：区域、定位点、指南针、手势、路况、地图类型；2D 地图没有的
 * （俯仰、3D 楼块、室内、工具栏、加载样式、缓存）不做处理
 */
public class AMapManager extends MapManager<AMapView> {

    /**
     * The base method is called first, but its return value is not used; a new AMapView is
     * returned instead.
     */
    @Override
    protected AMapView createViewInstance(ThemedReactContext context) {
        super.createViewInstance(context);
        return new AMapView(context);
    }

    /**
     * Pause runs before destroy, the usual order for a map view's lifecycle, and both run before
     * the base class drops the view.
     */
    @Override
    public void onDropViewInstance(AMapView view) {
        view.onPause();
        view.onDestroy();
        super.onDropViewInstance(view);
    }

    /**
     * Children that are AMapFeature instances are attached through addFeature and never enter the
     * layout; any other child is added as a normal view.
     */
    @Override
    public void addView(AMapView parent, View child, int index) {
        if (child instanceof AMapFeature) {
            parent.addFeature((AMapFeature) child);
        } else {
            super.addView(parent, child, index);
        }
    }

    /**
     * region: {latitude, longitude, latitudeDelta, longitudeDelta}
     */
    @Override
    public void setRegion(AMapView view, ReadableMap region) {
        // A null region leaves the camera where it is.
        if (region == null) {
            return;
        }
        // All four keys are read without checks, so each one must be present in the map.
        double lat = region.getDouble("latitude");
        double lng = region.getDouble("longitude");
        double latDelta = region.getDouble("latitudeDelta");
        double lngDelta = region.getDouble("longitudeDelta");
        try {
            // The bounds reach half a delta to each side of the center. For example, latitude 30
            // and longitude 120 with deltas 0.2 and 0.4 give a south-west corner of (29.9, 119.8)
            // and a north-east corner of (30.1, 120.2). Padding 0 fits these corners to the view's
            // edges.
            LatLngBounds bounds = new LatLngBounds(new LatLng(lat - latDelta / 2, lng - lngDelta / 2),
                    new LatLng(lat + latDelta / 2, lng + lngDelta / 2));
            view.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        } catch (AMapException e) {
            emitMapError(e.getErrorMessage(), "region");
        }
    }

    @Override
    public void setShowsUserLocation(AMapView view, boolean showUserLocation) {
        view.getMap().setMyLocationEnabled(showUserLocation);
    }

    @Override
    public void setShowsCompass(AMapView view, boolean showsCompass) {
        view.getMap().getUiSettings().setCompassEnabled(showsCompass);
    }

    @Override
    public void setToolbarEnabled(AMapView view, boolean toolbarEnabled) {
    }

    @Override
    public void setScrollEnabled(AMapView view, boolean scrollEnabled) {
        view.getMap().getUiSettings().setScrollGesturesEnabled(scrollEnabled);
    }

    @Override
    public void setZoomEnabled(AMapView view, boolean zoomEnabled) {
        view.getMap().getUiSettings().setZoomGesturesEnabled(zoomEnabled);
    }

    /**
     * The rotation and pan-drag props are accepted and ignored, like the other 2D gaps listed on
     * the class.
     */
    @Override
    public void setRotateEnabled(AMapView view, boolean rotateEnabled) {
    }

    @Override
    public void setHandlePanDrag(AMapView view, boolean handlePanDrag) {
    }

    @Override
    public void setPitchEnabled(AMapView view, boolean pitchEnabled) {
    }

    @Override
    public void setShowTraffic(AMapView view, boolean showTraffic) {
        view.getMap().setTrafficEnabled(showTraffic);
    }

    @Override
    public void setShowBuildings(AMapView view, boolean showBuildings) {
    }

    @Override
    public void setShowIndoors(AMapView view, boolean showIndoors) {
    }

    /**
     * "satellite" 为卫星图，其它为普通地图
     */
    @Override
    public void setMapType(AMapView view, String mapType) {
        // Any value other than "satellite", null included, gives the normal map.
        view.getMap().setMapType("satellite".equals(mapType) ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void setLoadingBackgroundColor(AMapView view, Integer loadingBackgroundColor) {
    }

    @Override
    public void setLoadingIndicatorColor(AMapView view, Integer loadingIndicatorColor) {
    }

    @Override
    public void setLoadingEnabled(AMapView view, boolean loadingEnabled) {
    }

    @Override
    public void setCacheEnabled(AMapView view, boolean cacheEnabled) {
    }
}
