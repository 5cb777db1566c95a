/*
 * Hosts web pages in a WebView, loading the page only after a token request succeeds, and adds
 * token, region and country cookies for hosts that HostChecker accepts. onCreate starts that
 * request, loads the mist style config once, and installs a WebViewClient that sends payment links
 * to outside apps, sends "syteno" links to in-app routing, and cancels navigation to hosts that
 * are not trusted. JavaScript bridges are attached only when a page on a trusted host starts.
 * Their callbacks set the title, top bar, toolbar color, right menu button and phone dialog. Each
 * of these callbacks does its view work inside runOnUiThread.
 */
package com.tuya.smart.personal.base.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.BaseBrowserActivity;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.controller.HybridBrowserController;
import com.tuya.smart.personal.base.hyb.ServiceHybridBrowserView;
import com.syteno.stencil.component.webview.TuyaCookieManager;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.RouteBuilder;
import unnamed.UrlRouter;
import unnamed.HostChecker;
import unnamed.MistConfigManager;
import unnamed.TokenBusiness;
import unnamed.ServiceBrowserBridge;
import unnamed.PhoneBridge;
import unnamed.SchemeApi2;
import unnamed.TokenApi2;
import unnamed.PhoneIntentHelper;

public class HybridBrowserActivity extends BaseBrowserActivity implements HybridBrowserController.HybridBrowserView, ServiceHybridBrowserView {
    private static final String TAG = "HybridBrowserActivity";
    private String mStyle;
    /**
     * Gives the phone-bind template name and the style name used when routing
     * bind_cellphonestyle1.
     */
    private MistConfigBean mMistConfigBean;
    /**
     * The toolbar's commit item; it stays null until onCreateOptionsMenu runs, which is why
     * updateOptionMenu checks it.
     */
    private MenuItem mRight;

    @Override
    protected String getPageName() {
        return "HybridBrowserActivity";
    }

    @Override
    protected boolean isShowTitle(){
        return true;
    }

    public static Intent getHybridBrowserIntent(Context context, String uri) {
        Intent it = new Intent(context, HybridBrowserActivity.class);
        // The page address travels under the extra key "Uri".
        it.putExtra("Uri", uri);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token request goes out first, and the page itself is loaded from its success
        // callback rather than here.
        getToken();
        MistConfigManager configLoader = MistConfigManager.getInstance();
        // The singleton loads the config only when it has not loaded it yet, so later screens
        // reuse the same config.
        if (!configLoader.isLoaded()) {
            configLoader.loadConfig(this,"mist_style1_config.json");
        }
        mMistConfigBean = configLoader.getConfig();
        mStyle = mMistConfigBean.getStyleName();
        initToolbar();
        getAreaCode();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow walks the WebView history first and leaves the screen only at the
                // first page; isFinishing stops both actions once the activity is closing.
                if (!isFinishing() && mTuyaWebview.canGoBack()) {
                    mTuyaWebview.goBack();
                } else if (!isFinishing()) {
                    onBackPressed();
                }
            }
        });
        mTuyaWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Bridges are attached again on each trusted page start; the right button is
                // hidden and the toolbar reset to white on every page start.
                if (HostChecker.isTrustedHost(host)){
                    addJavaScriptBridge();
                }
                updateOptionMenu(false, "");
                if(getToolBar() != null){
                    setToolBarColor(R.color.white);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG, "url "+url);
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // A WeChat pay link goes to an outside app; if none can take it, startActivity
                // throws, a toast is shown, and control falls through to the host check at the
                // end.
                if (url.contains("weixin://wap/pay?prepayid")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));//url为微信支付URL
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        L.d(TAG, "START ACTIVITY FAILE ");
                        Toast.makeText(HybridBrowserActivity.this, "请下载安装最新版微信", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        // An Alipay link goes to the outside app; if that fails, a dialog offers
                        // the download page, and true is returned either way so the WebView does
                        // not load the link.
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            return true;
                        } catch (Exception e) {
                            new AlertDialog.Builder(HybridBrowserActivity.this)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() { // 弹框的 立即安装 按键和事件监听
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        }
                                    }).setNegativeButton("取消", null).show();// 弹框的 取消 按键
                            return true;
                        }
                    } else if (url.startsWith("syteno")) {
                        // A syteno link is acted on only when the page showing it is on a trusted
                        // host; otherwise returning true drops it.
                        if (!isTrustedPage(view)) {
                            return true;
                        }
                        // The phone-binding link opens the phone_bind template in the app, with
                        // the title, template name and style passed in a Bundle.
                        if (url.endsWith("bind_cellphonestyle1")) {
                            Map<String, String> tempdata = new HashMap();
                            tempdata.put("mode", "phone_bind");
                            Bundle bundle = new Bundle();
                            bundle.putString("_title_", getString(R.string.mobile_binding));
                            bundle.putString("_template_id_", mMistConfigBean.getPhoneBind().getName());
                            bundle.putString("_template_json_", "");
                            bundle.putSerializable("_template_data_", (Serializable) tempdata);
                            bundle.putBoolean("_scroll_", false);
                            bundle.putBoolean("_needlogin_", true);
                            bundle.putString("style", mMistConfigBean.getStyleName());
                            RouteBuilder builder = new RouteBuilder(HybridBrowserActivity.this, "bind_cellphonestyle1");
                            builder.setBundle(bundle);
                            UrlRouter.execute(builder);
                            return true;
                        }
                        // replace changes every occurrence of "syteno" in the URL, not just the
                        // scheme.
                        String newUrl = url.replace("syteno", "syteNo");
                        UrlRouter.openUrl(HybridBrowserActivity.this, newUrl);
                        return true;
                    }
                }
                // Navigation to hosts that are not trusted is blocked
                boolean ret = true;
                if (HostChecker.isTrustedHost(host)) {
                    // For a trusted host the base WebViewClient decides whether the WebView loads
                    // the URL.
                    ret = super.shouldOverrideUrlLoading(view, url);
                }
                return ret;
            }
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                try {

                    URL url1 = new URL(url);
                    String host = url1.getHost();
                    if (!HostChecker.isTrustedHost(host)) {
                        return null;
                    }

                } catch (MalformedURLException e) {
                    // A malformed URL is only logged, and the request then goes to the base
                    // client.
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(view, request);
            }
        });

    }
    /**
     * The check uses the page now shown, not the link target, and a WebView with no URL yet counts
     * as not trusted.
     */
    private static boolean isTrustedPage(WebView view) {
        String current = view.getUrl();
        return current != null && HostChecker.isTrustedHost(Uri.parse(current).getHost());
    }

    private void getAreaCode() {
        // The logged-in user's region code and phone code become the cookies tuya-area-code and
        // countryCode; setCookie sets them only for a trusted host.
        String areaCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
        String countryCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
        setCookie("tuya-area-code="+areaCode);
        setCookie("countryCode="+countryCode);
    }

    @Override
    public void addJavaScriptBridge() {
        // Pages reach these four objects under the names token, appInfo, nav and phone.
        mTuyaWebview.addJavascriptObject(new TokenApi2(this), "token");
        mTuyaWebview.addJavascriptObject(new SchemeApi2(this), "appInfo");
        mTuyaWebview.addJavascriptObject(new ServiceBrowserBridge(this), "nav");
        mTuyaWebview.addJavascriptObject(new PhoneBridge(this), "phone");
    }
    private void getToken() {
        TokenBusiness stencilClientBusiness = new TokenBusiness();
        stencilClientBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String error) {
                L.d(TAG, "token 获取失败" );
            }
            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // The page loads only on a success with a non-null body; the token cookie is added
                // first when the token field is present, and on failure nothing is loaded.
                if(jsonObject == null){
                    L.d(TAG, "jsonObject 获取失败");
                }else{
                    String token = jsonObject.getString("token");
                    if(token!=null){
                        String cookie = "tuya-token="+token;
                        setCookie(cookie);
                    }
                    loadWebUrlProxy();
                }
            }
        });
    }

    @Override
    public void loadWebUrl() {

    }

    /**
     * Calls the base loader directly, past the empty override above.
     */
    public void loadWebUrlProxy() {
        super.loadWebUrl();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        Toolbar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        // The divider under the title is hidden and both titles are cleared, so the page sets the
        // title through setTopTitle.
        findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
        setTitle("");
        getToolBar().setTitle("");
    }

    @Override
    public void setTopTitle(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message text is parsed as JSON; for example {"title":"Help"} sets the title
                // to Help.
                JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(msg.toString());
                String title = object.getString("title");
                setTitle(title);
            }
        });
    }

    @Override
    public void hideTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView fills its parent with no top margin, which covers the toolbar area;
                // -1 is MATCH_PARENT.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                lp.height = -1;
                lp.width = -1;
                lp.setMargins(0, 0, 0, 0);
                mTuyaWebview.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void showTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The top margin equals the toolbar's height, so a 56-pixel toolbar gives a
                // 56-pixel margin and the WebView starts just below it.
                int y = getToolBar().getHeight();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                lp.height = -1;
                lp.width = -1;
                lp.setMargins(0, y, 0, 0);
                mTuyaWebview.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void topBarBgColor(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(msg.toString());
                // The color comes from the "color" key, for example {"color":"#FF0000"}, and goes
                // through the checks in setToolBarColor.
                String color = object.getString("color");
                setToolBarColor(color);
            }
        });
    }

    public void setToolBarColor(String color){
        Toolbar toolBar = getToolBar();
        // An empty color is ignored. Any other string must be valid for Color.parseColor, and an
        // invalid one is ignored too.
        if (!TextUtils.isEmpty(color)) {
            try {
                toolBar.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                L.d(TAG, "invalid color " + color);
            }
        }
    }

    @Override
    public void setRightUrlButton(final Object obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty title shows the right button with that title, and the click listener
                // is replaced on each call; an empty title hides the button.
                JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(obj.toString());
                final String titleParse = jsonObject.getString("title");
                final String urlParse = jsonObject.getString("url");
                if (!TextUtils.isEmpty(titleParse)) {
                    updateOptionMenu(true, titleParse);
                    getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (!TextUtils.isEmpty(urlParse)
                                    && HostChecker.isTrustedHost(Uri.parse(urlParse).getHost())) {
                                // The URL from the page loads in this WebView only when its host
                                // is trusted.
                                mTuyaWebview.loadUrl(urlParse);
                            }
                            return true;
                        }
                    });
                } else {
                    updateOptionMenu(false, "");
                }
            }
        });
    }

    // 处理拨打电话
    @Override
    public void handlePhoneNumber(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(msg.toString());
                // The number from the phoneNumber key goes to a bottom dialog that offers call,
                // copy, add to contacts and cancel.
                String phoneNumber = jsonObject.getString("phoneNumber");
                showPhoneDialog(phoneNumber);
            }
        });

    }

    private void showPhoneDialog(final String phoneNumber){
        View view= LayoutInflater.from(this).inflate(R.layout.personal_dialog_hyb_phone,null);
        TextView tvCallPhone = (TextView)view.findViewById(R.id.tv_call_phone);
        TextView tvCopy = (TextView)view.findViewById(R.id.tv_copy);
        TextView tvAddContact = (TextView)view.findViewById(R.id.tv_add_contact);
        TextView tvCancel = (TextView)view.findViewById(R.id.tv_cancel);
        // The dialog sits at the bottom, spans the full width and wraps its height; each option
        // dismisses it after acting.
        final Dialog phoneDialog = new Dialog(this,R.style.style_dialog);
        phoneDialog.setContentView(view);
        Window window = phoneDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PhoneIntentHelper.getCallIntent(phoneNumber));
                phoneDialog.dismiss();
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneIntentHelper.copyToClipboard(HybridBrowserActivity.this, phoneNumber);
                phoneDialog.dismiss();
            }
        });
        tvAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PhoneIntentHelper.getAddContactIntent(phoneNumber));
                phoneDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.personal_toolbar_stencil_config, menu);
        // The item is kept so updateOptionMenu can show, hide and retitle it later.
        mRight = menu.findItem(R.id.action_commit);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, the right button goes back to hidden with an empty
        // title.
        updateOptionMenu(false, "");
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateOptionMenu(boolean optionMenuOn, String title) {
        // Visible and enabled always follow the same flag, and nothing happens until the menu
        // exists.
        if (mRight != null) {
            mRight.setTitle(title);
            if (optionMenuOn) {
                mRight.setVisible(true);
                mRight.setEnabled(true);
            } else {
                mRight.setVisible(false);
                mRight.setEnabled(false);
            }
        }
    }

    @Override
    public void setCookie(String cookie){
        // The cookie goes only to the host of mUrl, and only when that URL parses and its host is
        // trusted; a malformed mUrl sets nothing.
        URL url = null;
        try {
            url = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null){
            String host = url.getHost();
            if (HostChecker.isTrustedHost(host)) {
                TuyaCookieManager.setCookie(host,cookie);
            }
        }
    }
}
