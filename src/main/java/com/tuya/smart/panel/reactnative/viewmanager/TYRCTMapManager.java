/*
 * Registers "TYRCTMap" and ties each TYRCTMapView's lifecycle to React: a new view gets onCreate
 * and onResume at once, and dropping it runs onPause then onDestroy.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class TYRCTMapManager extends ViewGroupManager<TYRCTMapView> {

    private static final String TAG = "TYRCTMap";

    /**
     * Holds only the most recently created view; a drop clears it only when the dropped view is
     * that same one.
     */
    private TYRCTMapView mTYRCTMapView;

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected TYRCTMapView createViewInstance(ThemedReactContext reactContext) {
        mTYRCTMapView = new TYRCTMapView(reactContext);
        mTYRCTMapView.onCreate(null);
        mTYRCTMapView.onResume();
        return mTYRCTMapView;
    }

    @Override
    public void onDropViewInstance(TYRCTMapView view) {
        view.onPause();
        view.onDestroy();
        if (mTYRCTMapView == view) {
            mTYRCTMapView = null;
        }
        super.onDropViewInstance(view);
    }

}
