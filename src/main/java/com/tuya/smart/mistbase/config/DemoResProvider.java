package com.tuya.smart.mistbase.config;

import com.tuya.android.mist.api.Config;

/**
 * The app's ResProvider for the template renderer (MistConfig.applyProviders); the renderer asks it for
 * nothing yet.
 */
public class DemoResProvider implements Config.ResProvider {
}
