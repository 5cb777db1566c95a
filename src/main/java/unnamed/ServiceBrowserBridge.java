/*
 * Adds setRightUrlButton to the shared hybrid bridge base, passing the web page's message directly
 * to the same view that is also given to the superclass.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.personal.base.hyb.ServiceHybridBrowserView;

public class ServiceBrowserBridge extends HybridBridgeBase {

    private ServiceHybridBrowserView view;

    public ServiceBrowserBridge(ServiceHybridBrowserView view) {
        super(view);
        this.view = view;
    }

    @JavascriptInterface
    public void setRightUrlButton(Object msg) {
        view.setRightUrlButton(msg);
    }

}
