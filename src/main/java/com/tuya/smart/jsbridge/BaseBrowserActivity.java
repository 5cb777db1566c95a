/*
 * Builds a web page screen in code and answers two of the bridge calls a page makes. onCreate
 * reads the URL extra and stacks a tool bar, a one-pixel divider and the web view in a
 * RelativeLayout. It calls loadWebUrl as its last step, so an override of loadWebUrl runs once
 * mTuyaWebview exists. startFinish and apiRequest serve IHyBridBrowserView: apiRequest parses the
 * page's JSON, sends it through a private Business subclass and always answers the handler with a
 * JSON text, whether the call failed or succeeded. The other view methods are left to subclasses.
 */
package com.tuya.smart.jsbridge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Map;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * A page showing the web page of the "Uri" extra (mUrl) under a tool bar, with the JS bridge
 * calls every web page has: close the page, call a cloud API. Subclasses expose their bridges
 * and may load the page later than onCreate by overriding loadWebUrl.
 */
public abstract class BaseBrowserActivity extends BaseActivity implements IHyBridBrowserView {

    /**
     * Created in onCreate and null before it, so subclasses must not touch it earlier.
     */
    protected DWebView mTuyaWebview;
    protected String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null or empty when the extra is absent; loadWebUrl then loads nothing.
        mUrl = getIntent().getStringExtra("Uri");
        RelativeLayout root = new RelativeLayout(this);
        Toolbar toolbar = new Toolbar(this);
        // The ids are set before the BELOW rules read them through getId; without them the rules
        // would have no anchor.
        toolbar.setId(com.syteno.stencil.R.id.toolbar_top_view);
        toolbar.setBackgroundColor(Color.WHITE);
        // Read once here, so a later change in the answer of isShowTitle does not affect this
        // page.
        toolbar.setVisibility(isShowTitle() ? View.VISIBLE : View.GONE);
        root.addView(toolbar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(this);
        line.setId(com.tuya.smart.personal.R.id.v_title_down_line);
        line.setBackgroundColor(Color.LTGRAY);
        // The height of 1 is in raw pixels, because LayoutParams takes pixels, not dp.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.BELOW, toolbar.getId());
        root.addView(line, lineParams);
        mTuyaWebview = new DWebView(this);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParams.addRule(RelativeLayout.BELOW, line.getId());
        root.addView(mTuyaWebview, webParams);
        setContentView(root);
        loadWebUrl();
    }

    /** Whether the tool bar shows. */
    protected boolean isShowTitle() {
        return true;
    }

    public void loadWebUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            mTuyaWebview.loadUrl(mUrl);
        }
    }

    /** The tool bar's navigation button, with what it does. */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        Toolbar toolbar = getToolBar();
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(listener);
    }

    @Override
    public void startFinish() {
        finish();
    }

    @Override
    public void apiRequest(Object data, final CompletionHandler<String> handler) {
        // The message arrives as an Object and String.valueOf turns it into text before parsing.
        // Example: {"api":"a.b","version":"1.0","postData":{"k":1}} gives params for a.b at
        // version 1.0 with the post entry k=1.
        JSONObject request = JSON.parseObject(String.valueOf(data));
        ApiParams params = new ApiParams(request.getString("api"), request.getString("version"));
        // Every request made for a page is marked as needing a session.
        params.setSessionRequire(true);
        JSONObject postData = request.getJSONObject("postData");
        // Without a postData object the request goes out with no post entries.
        if (postData != null) {
            for (Map.Entry<String, Object> entry : postData.entrySet()) {
                params.putPostData(entry.getKey(), entry.getValue());
            }
        }
        new PageApiBusiness().request(params, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                // The failure answer is success false plus the errorCode and errorMsg of the
                // response.
                JSONObject answer = new JSONObject();
                answer.put("success", false);
                answer.put("errorCode", response.getErrorCode());
                answer.put("errorMsg", response.getErrorMsg());
                handler.complete(answer.toJSONString());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // The success answer is success true plus the result object, serialized together
                // into one JSON text for the handler.
                JSONObject answer = new JSONObject();
                answer.put("success", true);
                answer.put("result", result);
                handler.complete(answer.toJSONString());
            }
        });
    }

    /** The cloud API a page names. */
    private static class PageApiBusiness extends Business {
        void request(ApiParams params, ResultListener<JSONObject> listener) {
            asyncRequest(params, listener);
        }
    }
}
