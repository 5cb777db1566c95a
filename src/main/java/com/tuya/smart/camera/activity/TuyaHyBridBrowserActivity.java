/*
 * Hosts a web page in the base browser, adds cookies for it and registers JavaScript objects under
 * the names token, page and nav. onCreate runs the base setup, then starts an asynchronous token
 * request and sets the region and phone-code cookies at once, so the token cookie may arrive after
 * the others. Every cookie is stored for the host of mUrl through setCookie. setTopTitle,
 * hideTopBar, showTopBar and topBarBgColor take messages from the page and adjust the toolbar or
 * the web view's layout.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.business.HybridBusiness;
import com.tuya.smart.camera.view.ITuyaHyBridBrowserView;
import com.tuya.smart.camera.web.api.NavigatorApi;
import com.tuya.smart.camera.web.api.SchemeApi;
import com.tuya.smart.camera.web.api.TokenApi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.BaseBrowserActivity;
import com.syteno.stencil.component.webview.TuyaCookieManager;

import java.net.MalformedURLException;
import java.net.URL;

public class TuyaHyBridBrowserActivity extends BaseBrowserActivity implements ITuyaHyBridBrowserView {
    private static final String TAG = "TuyaHyBridBrowserActivity";
    private Toolbar toolbar=null;
    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * The page address travels in the Uri extra; the intent is returned for the caller to start.
     */
    public static Intent gotoTuyaBridBrowserActivity(Context context, String url) {
        Intent intent = new Intent(context, TuyaHyBridBrowserActivity.class);
        intent.putExtra("Uri", url);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToken();
        getAreaCode();
        toolbar=(Toolbar)findViewById(R.id.toolbar_top_view);
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow first walks back through the web view's history and only leaves the
                // page when there is none; the isFinishing checks skip both while the activity is
                // closing.
                if (!isFinishing() && mTuyaWebview.canGoBack()){
                    mTuyaWebview.goBack();
                }else {
                    if(!isFinishing()){
                        onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }


    private void getAreaCode() {
        String areaCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
        String countryCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
        // Cookies take the name=value form, so a region code R gives tuya-area-code=R.
        String areaCookies = "tuya-area-code" + "=" + areaCode;
        String countryCookies = "countryCode" + "=" + countryCode;
        setCookie(areaCookies);
        setCookie(countryCookies);
    }



    @Override
    public void addJavaScriptBridge() {
        // Each object is exposed to page scripts under the given namespace.
        mTuyaWebview.addJavascriptObject(new TokenApi(this), "token");
        mTuyaWebview.addJavascriptObject(new SchemeApi(this), "page");
        mTuyaWebview.addJavascriptObject(new NavigatorApi(this), "nav");

    }


    private void getToken(){
        HybridBusiness stencilClientBusiness = new HybridBusiness();
        stencilClientBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String errorMsg) {
                L.d(TAG, "token 获取失败");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // A null body or a missing token field leaves the token cookie unset.
                if (jsonObject == null) {
                    L.d(TAG, "jsonObject 获取失败");
                } else {
                    String token = jsonObject.getString("token");
                    if (token != null) {
                        String tokenCookies = "tuya-token" + "=" + token;
                        setCookie(tokenCookies);
                    }
                }
            }

        });
    }



    @Override
    public void setTopTitle(Object msg) {
        // The string form of msg must be a JSON object; its title field becomes the activity
        // title.
        String title= JSONObject.parseObject(msg.toString()).getString("title");
        setTitle(title);
    }

    @Override
    public void hideTopBar() {
        // Layout changes are posted to the main thread, so they run there whichever thread the
        // bridge calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Full size with no top margin lets the web view cover the toolbar area.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                mTuyaWebview.setLayoutParams(params);
            }
        });
    }

    @Override
    public void showTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //标题栏高度
                int statusBarHeight = toolbar.getHeight();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // A top margin equal to the toolbar's measured height places the web view just
                // below it; before the toolbar is laid out, that height is 0.
                params.setMargins(0, statusBarHeight, 0, 0);
                mTuyaWebview.setLayoutParams(params);
            }
        });
    }

    @Override
    public void topBarBgColor(Object msg) {
        String title= JSONObject.parseObject(msg.toString()).getString("color");
        // Color.parseColor accepts forms such as #RRGGBB, for example "#FF8800".
        setToolBarColor(Color.parseColor(title));
    }


    @Override
    public void setCookie(String cookieInfo) {
        URL url= null;
        try {
            // A malformed mUrl leaves url null, and the cookie is then dropped.
            url = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url!=null) {
            String domain = url.getHost();
            TuyaCookieManager.setCookie(domain, cookieInfo);
        }

    }
}
