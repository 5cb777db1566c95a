/*
 * Wraps a mesh view manager fetched lazily for the activity. createView obtains it on first use,
 * returns null when none is available, and keeps it so later calls reuse it. release forwards to
 * it and does nothing if createView never found one.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.tuyaconfig.base.view.IMeshHeadView;

public class MeshHeadViewProvider implements IMeshHeadView {

    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {

        if (meshViewManager == null) {
            meshViewManager = BlueMeshViewProvider.getBlueMeshView(activity);
        }
        if (meshViewManager == null) {
            return null;
        }
        headView = meshViewManager.createView(layoutInflater, viewGroup, false);
        return headView;

    }

    public void release() {
        if (meshViewManager != null) {
            meshViewManager.release();
        }
    }

    private final Activity activity;
    private View headView;

    private IBlueMeshViewManager meshViewManager;

    public MeshHeadViewProvider(Activity activity) {
        this.activity = activity;
    }
}
