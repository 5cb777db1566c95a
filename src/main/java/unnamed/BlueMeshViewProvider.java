/*
 * Looks up the registered BlueMeshService by its class name and asks it for a view manager bound
 * to the given activity, returning null when no service is registered.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;

public class BlueMeshViewProvider {

    public static IBlueMeshViewManager getBlueMeshView(Activity activity) {
        BlueMeshService blueMeshService = (BlueMeshService) ServiceLocator.getInstance().getService(BlueMeshService.class.getName());
        if (blueMeshService != null) {
            return blueMeshService.getBlueMeshViewManager(activity);
        }
        return null;
    }

}
