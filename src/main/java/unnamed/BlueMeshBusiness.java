/*
 * Static helpers over the Bluetooth mesh service found through ServiceLocator. They fetch panel
 * presenters and a "more" manager, and forward mesh calls to that manager. Each getter returns
 * null when the service or manager cannot be found, so callers must check the result. The two void
 * calls instead report that case through the callback's onError, with an empty code and a fixed
 * message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

public class BlueMeshBusiness {

    public static BaseDevicePresenter getMeshPanelPresenter(Activity mActivity, String devId) {
        BlueMeshService service = (BlueMeshService) ServiceLocator.getInstance().getService(BlueMeshService.class.getName());
        if (service != null) {
            // The service's presenter is cast to BaseDevicePresenter.
            return (BaseDevicePresenter) service.getMeshPanelPresenter(mActivity, devId);
        }
        return null;
    }

    public static BaseDevicePresenter getMeshGroupPanelPresenter(Activity mActivity, String devId, long groupId) {
        BlueMeshService service = (BlueMeshService) ServiceLocator.getInstance().getService(BlueMeshService.class.getName());
        if (service != null) {
            // Same as the single-device lookup, but the group id is passed through to pick the
            // group panel presenter.
            return (BaseDevicePresenter) service.getMeshGroupPanelPresenter(mActivity, devId, groupId);
        }
        return null;
    }

    public static PanelLaunchPresenter getTyRctMeshPresenter(Activity mActivity, String devId) {
        BlueMeshService service = (BlueMeshService) ServiceLocator.getInstance().getService(BlueMeshService.class.getName());
        if (service != null) {
            return (PanelLaunchPresenter) service.getTYRCTMeshPanelPresenter(mActivity, devId);
        }
        return null;
    }

    /**
     * Shared by the four manager calls below, each of which looks the service up again.
     */
    public static IBlueMeshMoreManager getMeshMoreManager() {
        BlueMeshService service = (BlueMeshService) ServiceLocator.getInstance().getService(BlueMeshService.class.getName());
        if (service != null) {
            return service.getBlueMeshMoreManager();
        }
        return null;
    }

    public static PanelMorePresenter createMorePresenter(Context context, Intent activityData, IPanelMoreView view) {
        IBlueMeshMoreManager manager = getMeshMoreManager();
        if (manager != null) {
            return (PanelMorePresenter) manager.createMorePanel(context, activityData, view);
        }
        return null;
    }

    /**
     * Differs from createMorePresenter only in the manager method it calls.
     */
    public static PanelMorePresenter createMoreAltPresenter(Context context, Intent activityData, IPanelMoreView view) {
        IBlueMeshMoreManager manager = getMeshMoreManager();
        if (manager != null) {
            return (PanelMorePresenter) manager.createMoreViewPresenter(context, activityData, view);
        }
        return null;
    }

    public static void addMeshDevice(String meshId, String devId, IResultCallback callback) {
        IBlueMeshMoreManager manager = getMeshMoreManager();
        if (manager != null) {
            manager.removeSubDevice(meshId, devId, callback);
        } else {
            // The callback is invoked directly, so it must not be null when the manager is
            // missing.
            callback.onError("", "MeshMoreManager not find");
        }
    }

    public static void updateMeshDps(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback) {
        IBlueMeshMoreManager manager = getMeshMoreManager();
        if (manager != null) {
            // The dp id list is passed to the manager as given.
            manager.publishDps(meshId, devId, dpIdArray, callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }
}
