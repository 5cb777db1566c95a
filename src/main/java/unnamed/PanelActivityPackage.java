/*
 * Extends the base panel package for a panel activity. The constructor picks a device, group, mesh
 * or virtual-device presenter from intent extras and cached SDK data. The create methods give that
 * presenter the React context and add panel, music, transfer and air-conditioner modules, plus
 * top-bar managers and one family of map view managers chosen by a stored preference. The host
 * activity forwards pause, resume, permission results and destroy calls, and each forward is
 * skipped when its target does not exist yet.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.reactnative.kookong.BaseACManager;
import com.tuya.smart.panel.reactnative.kookong.KookongSDKManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMusicManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTTransferManager;
import com.tuya.smart.panel.reactnative.manager.amap.AMapCalloutManager;
import com.tuya.smart.panel.reactnative.manager.amap.AMapCircleManager;
import com.tuya.smart.panel.reactnative.manager.amap.AMapManager;
import com.tuya.smart.panel.reactnative.manager.amap.AMapMarkerManager;
import com.tuya.smart.panel.reactnative.manager.amap.AMapPolygonManager;
import com.tuya.smart.panel.reactnative.manager.amap.AMapPolylineManager;
import com.tuya.smart.panel.reactnative.manager.googlemap.GoogleMapCalloutManager;
import com.tuya.smart.panel.reactnative.manager.googlemap.GoogleMapCircleManager;
import com.tuya.smart.panel.reactnative.manager.googlemap.GoogleMapManager;
import com.tuya.smart.panel.reactnative.manager.googlemap.GoogleMapMarkerManager;
import com.tuya.smart.panel.reactnative.manager.googlemap.GoogleMapPolygonManager;
import com.tuya.smart.panel.reactnative.manager.googlemap.GoogleMapPolylineManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTNewTopBarViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTTopBarViewManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class PanelActivityPackage extends BasePanelPackage {

    /**
     * Kept separately because the base class field is private.
     */
    private Activity mActivity;
    private BaseDevicePresenter mPanel;
    /**
     * Hides the base field of the same name. It holds every module this class returned, including
     * those built by the base class.
     */
    private List<NativeModule> mNativeModules;
    private TYRCTTopBarViewManager mTYRCTTopBarViewManager;
    private TYRCTTransferManager mTuyaTransferManager;
    private TYRCTPanelManager mTYRCTPanelManager;
    private TYRCTMusicManager mTYRCTMusicManager;

    public PanelActivityPackage(Activity activity, String devId) {
        super(activity, devId);
        mActivity = activity;
        // Runs after super so mDevId is already set. On failure, mPanel stays null and onDestroy
        // has already run.
        initPanel();
    }

    /**
     * Has no effect until createViewManagers builds the top bar manager, and none after onDestroy
     * clears it.
     */
    public void devInfoChanged(String name) {
        if (mTYRCTTopBarViewManager != null) {
            mTYRCTTopBarViewManager.updateTopBarTitleForNative(name);
        }
    }

    private void initPanel() {
        // The default of -1, and any id of zero or less, means this is not a group panel.
        long groupId = mActivity.getIntent().getLongExtra("extra_group_id", -1);
        if (groupId > 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            // A group with a non-empty mesh id gets a mesh group presenter, which may be null.
            // Otherwise it gets a plain group presenter.
            if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())) {
                mPanel = BlueMeshBusiness.getMeshGroupPanelPresenter(mActivity, mDevId, groupId);
            } else {
                mPanel = new GroupPanelPresenter(mActivity, groupId, mDevId);
            }
        } else if (mActivity.getIntent().getBooleanExtra("isVDevice", false)) {
            mPanel = new DevicePanelPresenter(mActivity, mDevId, true);
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            // An uncached device logs, cleans up and returns early, which also skips the toast
            // below.
            if (deviceBean == null) {
                L.e("TYRCTPanelReactPackage", "deviceBean:" + mDevId + "  is null");
                onDestroy();
                return;
            }
            if (deviceBean.isBleMesh()) {
                mPanel = BlueMeshBusiness.getMeshPanelPresenter(mActivity, mDevId);
            } else {
                mPanel = new DevicePanelPresenter(mActivity, mDevId);
            }
        }
        // Reached when a mesh presenter factory returns null. The user sees a toast and the
        // package is torn down.
        if (mPanel == null) {
            ToastUtil.showToast(mActivity, "PanelInitFail");
            onDestroy();
        }
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        List<NativeModule> modules = new ArrayList<>();
        // The presenter gets the context before any module that holds it is built. A null panel is
        // still passed on to the panel manager.
        if (mPanel != null) {
            mPanel.setReactContext(reactContext);
        }
        // Base modules come first, so the final order is base, Kookong, air conditioner, panel,
        // music, transfer.
        modules.addAll(super.createNativeModules(reactContext));

        modules.add(new KookongSDKManager(reactContext, mDevId));
        modules.add(new BaseACManager(reactContext));
        // Assigned before the last three modules are added, but it is the same list object, so
        // onDestroy still sees them.
        mNativeModules = modules;
        mTYRCTPanelManager = new TYRCTPanelManager(reactContext, mPanel, mActivity, mDevId);
        modules.add(mTYRCTPanelManager);
        mTYRCTMusicManager = new TYRCTMusicManager(reactContext, mActivity);
        modules.add(mTYRCTMusicManager);
        mTuyaTransferManager = new TYRCTTransferManager(reactContext, mDevId);
        modules.add(mTuyaTransferManager);
        return modules;
    }

    /**
     * Each manager is null until createNativeModules runs, so results that arrive earlier are
     * dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mTYRCTPanelManager != null) {
            mTYRCTPanelManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mTYRCTMusicManager != null) {
            mTYRCTMusicManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> kViewManagers = new ArrayList<>();
        // Set here as well because the runtime may call this before createNativeModules.
        if (mPanel != null) {
            mPanel.setReactContext(reactContext);
        }
        kViewManagers.addAll(super.createViewManagers(reactContext));
        mTYRCTTopBarViewManager = new TYRCTTopBarViewManager(mPanel, mActivity);
        kViewManagers.add(mTYRCTTopBarViewManager);
        kViewManagers.add(new TYRCTNewTopBarViewManager());
        // Only one map family is registered: Google Maps when the stored flag is true, AMap
        // otherwise.
        if (PreferencesUtil.getBoolean("GOOGLE_MAP")) {
            kViewManagers.addAll(getGoogleMapManagers(reactContext));
        } else  {
            kViewManagers.addAll(getAMapManagers(reactContext));
        }
        return kViewManagers;
    }

    private Collection<? extends ViewManager> getGoogleMapManagers(ReactApplicationContext reactContext) {
        GoogleMapMarkerManager googleMapMarkerManager = new GoogleMapMarkerManager();
        GoogleMapPolylineManager googleMapPolylineManager = new GoogleMapPolylineManager(reactContext);
        GoogleMapPolygonManager googleMapPolygonManager = new GoogleMapPolygonManager(reactContext);
        GoogleMapCircleManager googleMapCircleManager = new GoogleMapCircleManager(reactContext);
        GoogleMapCalloutManager googleMapCalloutManager = new GoogleMapCalloutManager();
        GoogleMapManager googleMapManager = new GoogleMapManager(mActivity);
        // Arrays.asList gives a fixed-size list; the caller copies it into its own list with
        // addAll.
        return Arrays.asList(new ViewManager[]{googleMapManager, googleMapMarkerManager,  googleMapPolylineManager, googleMapPolygonManager, googleMapCircleManager, googleMapCalloutManager});
    }

    private List<ViewManager> getAMapManagers(ReactApplicationContext reactContext){
        AMapMarkerManager aMapMarkerManager = new AMapMarkerManager();
        AMapPolylineManager aMapPolylineManager = new AMapPolylineManager(reactContext);
        AMapPolygonManager aMapPolygonManager  = new AMapPolygonManager(reactContext);
        AMapCircleManager aMapCircleManager  = new AMapCircleManager(reactContext);
        AMapCalloutManager aMapCalloutManager = new AMapCalloutManager();
        AMapManager aMapManager = new AMapManager();
        return Arrays.asList(new ViewManager[]{aMapManager, aMapMarkerManager,  aMapPolylineManager, aMapPolygonManager, aMapCircleManager, aMapCalloutManager});
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first: base modules, then the base presenter. The panel presenter
        // is released after that.
        super.onDestroy();
        if (mPanel != null) {
            mPanel.onDestroy();
        }
        // Cleared so later devInfoChanged calls do nothing.
        mTYRCTTopBarViewManager = null;
        if (mNativeModules != null) {
            for (NativeModule nativeModule : mNativeModules) {
                nativeModule.onCatalystInstanceDestroy();
            }
        }
        // The transfer manager gets its own onDestroy in addition to onCatalystInstanceDestroy.
        if (mTuyaTransferManager != null) {
            mTuyaTransferManager.onDestroy();
        }
    }

    /**
     * Skipped when setup left no presenter.
     */
    public void onPause() {
        if (mPanel != null) {
            mPanel.onPause();
        }
    }

    public void onResume() {
        if (mPanel != null) {
            mPanel.onResume();
        }
    }


}
