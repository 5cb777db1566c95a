/*
 * WeChat callback entry point, open without login. It reads the WeChat app key from a theme
 * attribute, builds the SDK API and passes the incoming intent to it. The SDK then calls onResp.
 * Auth results either go to the social login manager or end in a toast and finish. Share results
 * are forwarded through the URL router under the mall_action route, and the page then closes.
 */
package com.tuya.smart.wxapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tuya.blelib.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.RouteBuilder;
import unnamed.SocialLoginManager;
import unnamed.UrlRouter;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    public static final String TAG = "WXEntryActivity";
    private SocialLoginManager socialLoginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    private void initData() {
        // The key comes from the theme attribute wechat_app_key, and the TypedArray is recycled
        // right after the read as the framework requires.
        TypedArray a = obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String wechantAppKey = a.getString(0);
        a.recycle();
        api = WXAPIFactory.createWXAPI(this, wechantAppKey, false);
        api.registerApp(wechantAppKey);
        // The intent is handled only after registerApp, so the SDK knows the app key before it
        // parses the callback.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth and send-message responses are handled; any other type leaves the activity
        // open.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                initLoginResult(baseResp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                responseShare(baseResp);
                // A share response always finishes after forwarding, whatever its error code.
                finish();
                break;
        }
    }

    private void responseShare(BaseResp baseResp) {
        // The raw WeChat errCode travels as share_data with action response_wx_share, so the
        // receiving side interprets success or failure itself.
        RouteBuilder routeBuilder = new RouteBuilder(getApplicationContext(), "mall_action");
        Bundle bundle = new Bundle();
        bundle.putString("action", "response_wx_share");
        bundle.putInt("share_data", baseResp.errCode);
        routeBuilder.setExtras(bundle);
        UrlRouter.execute(routeBuilder);
    }

    /**
     * 微信登录结果
     */
    private void initLoginResult(BaseResp baseResp) {
        String result;
        // User cancel maps to the login_failed text; auth denied and every unlisted code map to
        // login_denied.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = getString(R.string.login_success);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getString(R.string.login_denied);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.login_failed);
                break;
            default:
                result = getString(R.string.login_denied);
                break;
        }
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Requires the exact class SendAuth.Resp, not a subclass, before casting.
            if (baseResp.getClass().equals(SendAuth.Resp.class)) {
                SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                String code = resp.state;
                // Only a state field equal to airtake_login_auth hands the auth code to the social
                // login manager; any other state, or a wrong class, leaves the page open with no
                // message.
                if (code.equals("airtake_login_auth")) {
                    socialLoginService().handleWeixinCallback(this,((SendAuth.Resp) baseResp).code);
                }
            }
        } else {
            // Only non-OK results show the text and close the page; the ERR_OK case never displays
            // the text chosen above.
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private SocialLoginManager socialLoginService() {
        // Created on first use and reused for this activity instance, with null passed as the
        // third argument.
        if (socialLoginManager == null) {
            socialLoginManager = SocialLoginManager.getInstance(this, getApplicationContext(), null);
        }
        return socialLoginManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery, and the new intent is handed
        // to the SDK so a reused activity still gets onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }
}
