/*
 * updateI18nFromServer records a failure code and message and hands them to the listener.
 * setListener replays a recorded failure at once, so a listener set after the fetch still hears of
 * it. onDestroy drops the listener but keeps the recorded failure.
 */
package com.syteno.stencil.global.model;

import com.tuya.smart.android.common.utils.L;

/**
 * Fetches a product's panel translations. No translation store is served, so a fetch reports
 * failure to the listener.
 */
public class I18nUpdateModel {

    private I18nUpdateListener listener;
    private String failCode;
    private String failMsg;

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String code, String msg);
    }

    public void setListener(I18nUpdateListener listener) {
        this.listener = listener;
        if (failCode != null && listener != null) {
            listener.onFailure(failCode, failMsg);
        }
    }

    public void updateI18nFromServer(String productId, long i18nTime) {
        // productId and i18nTime only go to the log.
        L.d("I18nUpdateModel", "no translations for " + productId + " " + i18nTime);
        failCode = "I18N_NONE";
        failMsg = "no panel translations";
        if (listener != null) {
            listener.onFailure(failCode, failMsg);
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
