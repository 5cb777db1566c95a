// Stand-in for the old WeChat SDK names (com.tencent.mm.sdk) that the app's social login uses; the
// served opensdk 6.8.0 has only com.tencent.mm.opensdk. Only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * A plain WeChat client: it finds the WeChat app by its package and starts WeChat's entry page
 * with the request. It checks no signatures.
 */
public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {

            private String registeredAppId;

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String appId) {
                // This only remembers the id, while the SDK also sends the registration to WeChat
                // by broadcast.
                registeredAppId = appId;
                return !TextUtils.isEmpty(appId);
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                if (registeredAppId == null || !isWXAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_ENTRY));
                intent.putExtra("_wxapi_command_type", 1);
                intent.putExtra("_mmessage_appPackage", context.getPackageName());
                intent.putExtra("_wxapi_basereq_transaction", req.transaction);
                intent.putExtra("_wxapi_sendauth_req_scope", req.scope);
                intent.putExtra("_wxapi_sendauth_req_state", req.state);
                intent.putExtra("wx_app_id", registeredAppId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
