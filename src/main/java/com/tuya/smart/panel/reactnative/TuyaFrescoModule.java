/*
 * Exposes Fresco to RN panels under the name "TuyaFrescoModule". It starts Fresco when the module
 * initializes, if nothing has started it yet, and offers JS a call to clear Fresco's memory
 * caches.
 */
package com.tuya.smart.panel.reactnative;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * RN 模块 "TuyaFrescoModule"：面板图片用的 Fresco，模块初始化时按需初始化，面板可清内存缓存
 */
public class TuyaFrescoModule extends ReactContextBaseJavaModule {

    public TuyaFrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaFrescoModule";
    }

    @Override
    public void initialize() {
        super.initialize();
        // The check keeps Fresco from being started twice when the app or another module has
        // already done it.
        if (!Fresco.hasBeenInitialized()) {
            // Uses the application context, so Fresco does not hold on to the React context.
            Fresco.initialize(getReactApplicationContext().getApplicationContext());
        }
    }

    @ReactMethod
    public void clearMemoryCaches() {
        // When Fresco was never started there is no pipeline, so the call does nothing.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
