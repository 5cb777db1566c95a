/*
 * Sets up the web view configuration screen: it registers a JS bridge plugin on the view's web
 * view and ties a plugin handler to this presenter's message handler.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;

public class ConfigDeviceWebViewPresenter extends BasePresenter {

    private Context                 context;
    private final IConfigDeviceWebViewView view;
    private final WebViewPluginHandler presenterHelper;

    public ConfigDeviceWebViewPresenter(Context context, IConfigDeviceWebViewView view) {
        this.context = context;
        this.view = view;
        // The view's web view must already exist at construction, because registerPlugin runs
        // right after this line.
        presenterHelper = new WebViewPluginHandler(this.context, mHandler);
        registerPlugin();
    }

    private void registerPlugin() {
        PluginManager.registerPluginwithParam("TYSmartConfig", ConfigJsBridgePlugin.class, view.getWebView(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenterHelper.onDestroy();
    }
}
