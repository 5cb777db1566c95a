/*
 * Lets JavaScript in the web view switch pairing modes. Each recognised action first presses back
 * on the hosting Activity, then asks ConfigNavigator for AP or EZ mode; the BLE action also ends
 * in EZ mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

public class ConfigJsBridgePlugin extends ApiPlugin {
    private Activity activity;
    @Override
    public void initialize(Context ctx, TuyaWebView webView, Object[] objects) {
        mContext = ctx;
        // The hosting Activity must be the second element of objects, or this cast or index fails.
        activity = (Activity) objects[1];
    }


    @Override
    public boolean execute(String action, String params, CallBackContext callbackContext) {
        boolean success = false;

        if ("pushActivatorAPModeView".equals(action)) {
            routeToApMode();
            success = true;
        } else if ("pushActivatorEZModeView".equals(action)) {
            routeToEzMode();
        } else if ("pushBLEActivatorView".equals(action)) {
            routeToEzFromBle();
        }

        // Only the AP action returns true; the EZ and BLE actions still route but return false, as
        // does any unknown action.
        return success;
    }

    private void routeToEzFromBle() {
        activity.onBackPressed();
        ConfigNavigator.gotoMode(ConfigMode.EZ);
    }

    private void routeToApMode() {
        activity.onBackPressed();
        ConfigNavigator.gotoMode(ConfigMode.AP);
    }

    private void routeToEzMode() {
        activity.onBackPressed();
        ConfigNavigator.gotoMode(ConfigMode.EZ);
    }
}
