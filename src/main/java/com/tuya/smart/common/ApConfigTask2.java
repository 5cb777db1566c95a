/*
 * Keeps the ApConfigBuilder2 that built it; no other state or behaviour here.
 */
package com.tuya.smart.common;

/**
 * 由 ApConfigBuilder2 建出的网关配网任务；持有建它的 builder（网关 id、token、超时和监听）。
 */
public class ApConfigTask2 {

    private final ApConfigBuilder2 builder;

    public ApConfigTask2(ApConfigBuilder2 builder) {
        this.builder = builder;
    }
}
