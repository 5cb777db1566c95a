package com.tuya.smart.mistbase.config;

import com.tuya.android.mist.api.Config;

/**
 * The app's ClientInfoProvider for the template renderer (MistConfig.applyProviders); the renderer asks it for
 * nothing yet.
 */
public class DemoClientInfoProvider implements Config.ClientInfoProvider {
}
