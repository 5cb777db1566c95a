/*
 * Bluetooth mesh operations for the panel's more-settings screens: it builds device or group
 * presenters, dismisses a mesh group, publishes a query for one data point and removes a
 * sub-device from a mesh. Each SDK call goes through a fresh mesh device or group instance made
 * from an id. Failures this class detects itself are sent to the caller's callback with a fixed
 * code and message before any SDK call is made.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class BlueMeshMoreManagerImpl implements IBlueMeshMoreManager {
    @Override
    public Object createMorePanel(Context contez, Intent intent, Object object) {
        // The panel entry point builds the group presenter, while createMoreViewPresenter builds
        // the device presenter.
        return this.createMeshMorePresenter(contez, intent, object);
    }

    @Override
    public Object createMoreViewPresenter(Context contez, Intent intent, Object object) {
        return this.createMeshViewPresenter(contez, intent, object);
    }

    @Override
    public void dismissGroup(GroupBean groupBean, final IResultCallback iResultCallback) {
        ITuyaBlueMeshGroup mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupBean.getId());
        mGroup.dismissGroup(iResultCallback);
    }

    @Override
    public void publishDps(String meshId, String deviceId, ArrayList<Object> dpIdArray, IResultCallback iResultCallback) {
        // A null or empty list fails early with ERROR_CODE; otherwise only the first element is
        // used, e.g. [20, 21] publishes dp "20" alone.
        if (dpIdArray == null || dpIdArray.isEmpty()) {
            iResultCallback.onError(ERROR_CODE, "dpId is empty");
            return;
        }
        String dpId = String.valueOf(dpIdArray.get(0));
        Set<String> dpSet = new TreeSet<>();
        dpSet.add(dpId);
        // Looked up in the SDK's local data cache; an unknown device id stops here before any mesh
        // call.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (devBean == null) {
            iResultCallback.onError(ERROR_CODE, "device is not found");
            return;
        }
        // The vendor id comes from the one-dp set and the device category, and with the dp id it
        // selects the parse bean; a dp without a parse bean cannot be queried and fails with code
        // 11004.
        String venderId = MeshParseUtils.parseVenderIdFromDp2(dpSet, devBean.getCategory());
        DpsParseBean dpsParseBean = MeshParseUtils.getMeshParseBean(venderId, dpId);

        if (dpsParseBean == null) {
            iResultCallback.onError("11004", "this dpId not support query");
            return;
        }
        ITuyaBlueMeshDevice meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        // Addressed by the device's node id within the mesh named by meshId.
        meshDevice.publishDps(venderId, devBean.getNodeId(), dpsParseBean, iResultCallback);
    }

    public MeshDeviceMorePresenter createMeshViewPresenter(Context context, Intent intent, Object object) {
        // The object must be an IPanelMoreView, or the cast throws ClassCastException.
        return new MeshDeviceMorePresenter(context, intent, (IPanelMoreView) object);
    }


    public MeshGroupPanelPresenter createMeshMorePresenter(Context context, Intent intent, Object object) {
        return new MeshGroupPanelPresenter(context, intent, (IPanelMoreView) object);
    }


    @Override
    public void removeSubDevice(String devId, String subDevId, final IResultCallback resultCallback) {
        final ITuyaBlueMeshDevice mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(devId);
        // Checked in the local cache first, so a missing sub-device fails with 13003 without any
        // mesh call.
        DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(subDevId);
        if (subDevBean == null) {
            resultCallback.onError("13003", "device_not_exist");
            return;
        }
        mTuyaBlueMesh.removeMeshSubDev(subDevId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                resultCallback.onError(s, s1);
            }

            @Override
            public void onSuccess() {
                // The caller hears of success before the device list update event is sent.
                resultCallback.onSuccess();
                EventSender.updateDeviceList();
            }
        });
    }

    /**
     * Code for the empty dp list and unknown device failures in publishDps.
     */
    public static final String ERROR_CODE = "11002";
}
