/*
 * dsbridge JavaScript API for scheme queries: handleOpen and handleRedirect log the incoming
 * message, while appScheme answers with a JSON-serialized Scheme.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;
import com.tuya.smart.personal.base.bean.Scheme;

import wendu.dsbridge.CompletionHandler;

public class SchemeApi2{
    private IHyBridBrowserView browserView;
    public SchemeApi2(IHyBridBrowserView browserView){
        this.browserView = browserView;
    }
    @JavascriptInterface
    public void handleOpen(Object msg, CompletionHandler<String> handler) {
        L.d("SchemeApi", "handleOpen "+msg);
    }
    @JavascriptInterface
    public void handleRedirect(Object msg, CompletionHandler<String> handler) {
        L.d("SchemeApi", "handleRedirect "+msg);
    }
    /**
     * Completes with the same fixed scheme string whatever msg contains; fastjson serializes the
     * Scheme together with its nested Data.
     */
    @JavascriptInterface
    public void appScheme(Object msg, CompletionHandler<String> complete) {
        Scheme scheme = new Scheme();
        scheme.data = new Scheme.Data();
        scheme.data.scheme = "syteNo";
        String s = JSON.toJSONString(scheme);
        complete.complete(s);
    }


}
