/*
 * Serves one shared AppConfigBean whatever Context is passed; the bean has no setter, so
 * isSupportSpeech always returns true.
 */
package com.syteno.stencil.config;

import android.content.Context;

/**
 * What the app build offers: voice control (speech, the cloud's voice API) is on.
 */
public class TuyaAppConfig {

    private static final AppConfigBean BEAN = new AppConfigBean();

    public static AppConfigBean getAppConfigBean(Context context) {
        return BEAN;
    }

    public static class AppConfigBean {
        private boolean supportSpeech = true;

        public boolean isSupportSpeech() {
            return supportSpeech;
        }
    }
}
