/*
 * Singleton that rebuilds the mesh client when the current home changes, and owns one
 * activity-lifecycle observer that it registers with the application. Home changes are seen only
 * after registerEvents has been called. The two activity-callback methods add and remove the same
 * observer instance, so they should be called in pairs.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.FamilyShiftEvent;
import com.syteno.stencil.event.type.FamilyShiftModel;

public class MeshGlobalManager implements FamilyShiftEvent {

    private MeshCrossActivityLifecycleObserver lifecycleObserver = new MeshCrossActivityLifecycleObserver();

    public static MeshGlobalManager getInstance() {
        return SingletonHolder.instance;
    }

    public void registerEvents() {
        TuyaSdk.getEventBus().register(this);
    }


    @Override
    public void onEventMainThread(FamilyShiftModel familyShiftModel) {
        L.d("MeshGlobalManager", "home 切换");
        // The mesh is destroyed first so that meshBean is null. startClient2 then loads the first
        // mesh of the new home instead of reusing the old one.
        MeshClientManager.getInstance().destroyMesh2();
        MeshClientManager.getInstance().startClient2();
    }

    public void registerActivityCallbacks() {
        // Uses the single observer created in the field, so unregisterActivityCallbacks removes
        // exactly this registration.
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(lifecycleObserver);
    }

    public void unregisterActivityCallbacks() {
        AppContextHolder.getApplication().unregisterActivityLifecycleCallbacks(lifecycleObserver);
    }

    static class SingletonHolder {
        private static MeshGlobalManager instance = new MeshGlobalManager();
    }

}
