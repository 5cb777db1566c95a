/*
 * Routes a bundle's "action" value to the FCM manager singleton: "register" registers the token,
 * "unregister" deletes it, and any other value does nothing.
 */
package com.tuya.smart.fcmpush;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseRouter;
import unnamed.FcmManager;

public class FcmApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // A bundle without "action" yields null here, and switching on a null String throws
        // NullPointerException.
        switch (bundle.getString("action")) {
            case "register":
                FcmManager.getInstance().registerToken();
                break;
            case "unregister":
                FcmManager.getInstance().deleteToken();
                break;
        }
    }
}
