/*
 * Sends the builder's Wi-Fi name, password and token through the shared AP configurator. A running
 * flag makes repeated start or cancel calls do nothing, and onDestroy is just cancel.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.config.IConfig;

/**
 * AP 配网的下发：start 把 Wi-Fi 名称、密码和 token 经设备热点发给设备（ApConfigurator，每 2 秒一次），
 * cancel 停止发送。
 */
public class ApConfigTask implements IConfig {

    private final ApConfigBuilder builder;
    private volatile boolean running;

    public ApConfigTask(ApConfigBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The values are read from the builder at this moment, so changes made after start are not
        // sent.
        ConfiguratorFactory.getApConfigurator().start(builder.getSsid(), builder.getPasswd(), builder.getToken());
    }

    @Override
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        ConfiguratorFactory.getApConfigurator().stop();
    }

    @Override
    public void onDestroy() {
        cancel();
    }
}
