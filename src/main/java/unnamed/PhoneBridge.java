/*
 * JavaScript interface object that passes handlePhoneNumber calls from the web page unchanged to
 * the wrapped ServiceHybridBrowserView.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.personal.base.hyb.ServiceHybridBrowserView;

public class PhoneBridge {

    private ServiceHybridBrowserView view;


    public PhoneBridge(ServiceHybridBrowserView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void handlePhoneNumber(Object msg) {
        view.handlePhoneNumber(msg);
    }

}
