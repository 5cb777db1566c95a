// Stand-in for the old WeChat SDK names (com.tencent.mm.sdk) that the app's social login uses; the
// served opensdk 6.8.0 has only com.tencent.mm.opensdk. Only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

/**
 * A request to sign in with WeChat.
 */
public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
        public String transaction;
    }
}
