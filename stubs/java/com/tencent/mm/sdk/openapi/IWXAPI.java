// Stand-in for the old WeChat SDK names (com.tencent.mm.sdk) that the app's social login uses; the
// served opensdk 6.8.0 has only com.tencent.mm.opensdk. Only the members the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /**
     * Hands the request to WeChat; its answer comes back to the app's wxapi.WXEntryActivity.
     */
    boolean sendReq(SendAuth.Req req);
}
