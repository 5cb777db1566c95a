/*
 * Pairs mesh devices over Wi-Fi for a setup fragment. The constructor reads the found devices and
 * mesh name from the fragment arguments. startProgress then builds an activator from the base
 * presenter's ssid and password, the current home and that home's first mesh. Each device the
 * activator pairs is recorded in addedDevices and reported through the base presenter's found and
 * bind hooks. When the activator finishes, an empty list counts as failure; otherwise the first
 * added device is marked ready, and after 2500 ms addedDevices is handed to ConfigNavigator.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;

public class MeshBindDevicePresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {

    public MeshBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
        // Requires the fragment to have arguments; the found-device list is what the activator
        // searches for.
        foundDevices = fragment.getArguments().getParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE");
        meshName = fragment.getArguments().getString("INTENT_CONFIG_MESH_NAME");
    }

    private ArrayList<SearchDeviceBean> foundDevices;
    /**
     * Filled in the order devices finish pairing; its first entry decides which device is reported
     * ready.
     */
    private ArrayList<MeshUiBean> addedDevices = new ArrayList<>();
    private String meshName;


    @Override
    public void startProgress() {
        super.startProgress();
        L.e("MeshBindDevicePresenter rowan", "startConfig:" + ssid + " " + foundDevices.size());
        L.e("MeshBindDevicePresenter rowan", JSONObject.toJSONString(foundDevices));
        L.e("MeshBindDevicePresenter rowan", "meshName: " + meshName);
        TuyaBlueMeshActivatorBuilder tuyaBlueMeshActivatorBuilder = new TuyaBlueMeshActivatorBuilder().setWifiSsid(ssid)
                .setWifiPassword(password).setSearchDeviceBeans(foundDevices).setVersion("2.2")
                .setBlueMeshBean(getBlueMeshBean()).setHomeId(FamilyManager.getInstance().getCurrentHomeId()).
                        setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                            @Override
                            public void onSuccess(String mac, DeviceBean devBean) {
                                L.d("MeshBindDevicePresenter rowan", "startConfig  success mac：" + mac);
                                MeshUiBean bean = new MeshUiBean(devBean.getName(), devBean.getDevId(), devBean.getIconUrl(),
                                        devBean.getNodeId());
                                addedDevices.add(bean);
                                onDeviceFound(devBean.getDevId());
                                onBindSuccess(devBean.getDevId());
                            }

                            @Override
                            public void onError(String mac, String errCode, String errMsg) {
                                // Per-device errors are only logged and do not fail the run unless
                                // no device succeeds at all.
                                L.d("MeshBindDevicePresenter rowan",
                                        "mac:" + mac + "   errorCode: " + errCode + " errorMsg: " + errMsg);
                            }

                            @Override
                            public void onFinish() {
                                L.d("MeshBindDevicePresenter rowan", "subDevBean onFinish: ");
                                if (addedDevices.size() == 0) {
                                    // Empty codes do not match "1007", so this always takes the
                                    // immediate navigate(2) path.
                                    onConfigFailed("", "");
                                } else {
                                    onDeviceReady(addedDevices.get(0).getDeviceId());
                                }

                            }
                        });
        // Stored in a field so that onDestroy can stop it; it stays null if startProgress never
        // ran, hence the null check there.
        activator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(tuyaBlueMeshActivatorBuilder);
        activator.startActivator();
    }

    @Override
    protected void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    protected void onDeviceReady(String devId) {
        super.onDeviceReady(devId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle putBundle = new Bundle();
                // Passes the whole list of paired devices, not just the one marked ready.
                putBundle.putParcelableArrayList("INTENT_CONFIG_ADD_DEVICE", addedDevices);
                ConfigNavigator.navigateWithExtras(1, putBundle);
            }
        }, 2500);
    }

    @Override
    protected void onConfigFailed(String errorCode, String error) {
        L.d("MeshBindDevicePresenter rowan", "onConfigFailure");

        // Only error code "1007" waits 2500 ms and goes to screen 1; every other code goes to
        // screen 2 at once.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigNavigator.navigate(1);
                }
            }, 2500);
        } else {
            ConfigNavigator.navigate(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activator != null) {
            activator.stopActivator();
        }
    }

    @Override
    public int getConfigMode() {
        return ConfigMode.EZ.getType();
    }

    @Override
    protected void onConfigStopped() {
        ConfigNavigator.navigate(5);
    }

    private ITuyaBlueMeshActivator activator;

    public BlueMeshBean getBlueMeshBean() {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        // Uses the first mesh of the current home, so the home must already have at least one mesh
        // loaded.
        BlueMeshBean blueMeshBean = (BlueMeshBean) tuyaHome.getHomeBean().getMeshList().get(0);
        return blueMeshBean;
    }
}
