package com.syteno.stencil.config;

import android.content.Context;

/**
 * What the app build offers. Voice control (speech) has no service here, so it is off.
 */
public class TuyaAppConfig {

    private static final AppConfigBean BEAN = new AppConfigBean();

    public static AppConfigBean getAppConfigBean(Context context) {
        return BEAN;
    }

    public static class AppConfigBean {
        private boolean supportSpeech;

        public boolean isSupportSpeech() {
            return supportSpeech;
        }
    }
}
