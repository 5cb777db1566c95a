/*
 * Shows and hides the loading dialog through LoadingDialogUtil. handleSaveResult always closes the
 * dialog first, whether the save succeeded or failed, and then posts the result through
 * SceneEventPoster.
 */
package unnamed;

import android.app.Activity;

/**
 * The loading dialog shown while a scene with Zigbee sub-device tasks is written and saved.
 */
public class LoadingDialogHelper {

    public void setLoadingVisible(Activity activity, boolean visible) {
        if (visible) {
            LoadingDialogUtil.showLoading(activity, "");
        } else {
            LoadingDialogUtil.dismissLoading();
        }
    }

    /**
     * Closes the dialog and tells the pages waiting for the save (the Zigbee result page) how it
     * went.
     */
    public void handleSaveResult(Activity activity, boolean success) {
        setLoadingVisible(activity, false);
        SceneEventPoster.postResultEvent(success);
    }
}
