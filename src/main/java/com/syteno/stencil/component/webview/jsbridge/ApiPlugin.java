package com.syteno.stencil.component.webview.jsbridge;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

import java.lang.reflect.Method;

/**
 * A native plugin of the web view. By default an action runs the plugin's public method of the
 * same name taking (String params, CallBackContext).
 */
public abstract class ApiPlugin {

    protected Context mContext;

    /**
     * @param args the web view first, then the parameters given to
     *             {@link PluginManager#registerPluginwithParam}
     */
    public void initialize(Context context, TuyaWebView webView, Object[] args) {
        mContext = context;
    }

    public boolean execute(String action, String params, CallBackContext callbackContext) {
        try {
            Method method = getClass().getMethod(action, String.class, CallBackContext.class);
            method.invoke(this, params, callbackContext);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (Exception e) {
            callbackContext.error(String.valueOf(e.getCause() != null ? e.getCause() : e));
            return true;
        }
    }
}
