/*
 * Holds only the enum. Wgine.getEnv always returns ONLINE.
 */
package com.syteno.stencil.app;

/**
 * The app's server environments.
 */
public class ApiConfig {

    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }
}
