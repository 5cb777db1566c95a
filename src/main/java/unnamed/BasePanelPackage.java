/*
 * Registers the native modules and view managers a React Native device panel needs, then tears
 * them down. The React runtime calls createNativeModules and createViewManagers with its context,
 * and each call stores that context for getmReactApplicationContext to return. The presenter built
 * in the constructor is handed to the public manager module. onDestroy calls
 * onCatalystInstanceDestroy on each module kept from createNativeModules, then destroys that
 * presenter.
 */
package unnamed;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.panel.reactnative.TuyaFrescoModule;
import com.tuya.smart.panel.reactnative.manager.TYRCTPublicManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTCurveLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTHueCircleViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTMultiLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTNumberPickerViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTPickerViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTPointMapViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSeekBarManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSimpleLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSwitchViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTWheelViewManager;
import com.tuya.smart.panel.reactnative.viewshot.TYRCTViewShotModule;

import java.util.ArrayList;
import java.util.List;

public class BasePanelPackage implements ReactPackage {

    private Activity mActivity;
    protected String mDevId;
    private PanelPresenter mPresenter;
    /**
     * Modules from the last createNativeModules call. It stays null until that call, and onDestroy
     * checks for that.
     */
    private List<NativeModule> mNativeModules;
    /**
     * Set by whichever create method the runtime calls. It is null before either one runs.
     */
    protected ReactApplicationContext mReactApplicationContext;

    public BasePanelPackage(Activity activity, String devId) {
        mActivity = activity;
        mDevId = devId;
        // Presenter shared with TYRCTPublicManager; onDestroy releases it.
        mPresenter = new PanelPresenter(activity);
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new TuyaFrescoModule(reactContext));
        // The public manager gets the activity, the device id and the shared presenter, so it acts
        // on this package's device.
        nativeModules.add(new TYRCTPublicManager(reactContext, mActivity, mDevId, mPresenter));
        nativeModules.add(new TYRCTViewShotModule(reactContext));
        mNativeModules = nativeModules;
        return nativeModules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // No JavaScript modules are registered.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
        // Subclasses call this first and append their own managers after this list.
        List<ViewManager> kViewManagers = new ArrayList<>();

        kViewManagers.add(new TYRCTCurveLineChartManager());
        kViewManagers.add(new TYRCTHueCircleViewManager());
        kViewManagers.add(new TYRCTSwitchViewManager());
        kViewManagers.add(new TYRCTNumberPickerViewManager());
        kViewManagers.add(new TYRCTPickerViewManager());
        kViewManagers.add(new TYRCTSeekBarManager());
        kViewManagers.add(new TYRCTSimpleLineChartManager());
        kViewManagers.add(new TYRCTMultiLineChartManager());
        kViewManagers.add(new TYRCTWheelViewManager());
        kViewManagers.add(new TYRCTPointMapViewManager());

        return kViewManagers;
    }

    public void onDestroy() {
        // Guards the case where onDestroy runs before createNativeModules, for example when panel
        // setup fails in a subclass constructor.
        if (mNativeModules != null) {
            for (NativeModule nativeModule : mNativeModules) {
                nativeModule.onCatalystInstanceDestroy();
            }
        }
        // Runs whether or not modules were ever created, since the presenter exists from
        // construction.
        mPresenter.onDestroy();
    }

    public ReactApplicationContext getmReactApplicationContext() {
        return mReactApplicationContext;
    }
}
