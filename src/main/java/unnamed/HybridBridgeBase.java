/*
 * Methods that web-page JavaScript calls through the bridge, each forwarding to the
 * IHyBridBrowserView given in the constructor to change the top bar, close the page or run an API
 * request. The first four call complete on the handler with no value right after forwarding.
 * cancelButtonTap never completes the handler, and apiRequest leaves completion to the view.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class HybridBridgeBase {

    /**
     * Every bridge call forwards to this view.
     */
    private IHyBridBrowserView browserView;

    public HybridBridgeBase(IHyBridBrowserView mView) {
        browserView = mView;
    }

    /*设置标题*/
    @JavascriptInterface
    public void title(Object data, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + data);
        browserView.setTopTitle(data);
        handler.complete();
    }

    /*隐藏顶部导航条*/
    @JavascriptInterface
    public void hideTopBar(Object data, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + data);
        browserView.hideTopBar();
        handler.complete();
    }

    /*显示顶部导航条*/
    @JavascriptInterface
    public void showTopBar(Object data, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + data);
        browserView.showTopBar();
        handler.complete();
    }

    /*设置顶部导航条的背景颜色*/
    @JavascriptInterface
    public void topBarBgColor(Object data, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + data);
        browserView.topBarBgColor(data);
        handler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object data, CompletionHandler<String> handler) {
        // Closes the page without completing the handler, so the JavaScript caller gets no
        // callback.
        browserView.startFinish();
    }

    @JavascriptInterface
    public void apiRequest(Object data, CompletionHandler<String> handler) {
        // The view receives the handler and is the one that completes it with the response.
        browserView.apiRequest(data, handler);
    }
}
