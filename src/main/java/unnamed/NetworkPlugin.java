/*
 * Plugs in the inherited Network bridge API: initialize stores only the context in mContext
 * without calling the parent's initialize, and getNetworkType delegates unchanged.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.api.Network;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

public class NetworkPlugin extends Network {
    @Override
    public void initialize(Context context, TuyaWebView view, Object[] args) {
        mContext = context;
    }

    @Override
    public void getNetworkType(String paramMaps, CallBackContext callBackContext) {
        super.getNetworkType(paramMaps, callBackContext);
    }

}
