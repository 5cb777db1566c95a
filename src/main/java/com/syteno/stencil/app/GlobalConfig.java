package com.syteno.stencil.app;

/**
 * Build-wide switches.
 */
public class GlobalConfig {

    /**
     * Debug builds keep the last login input and show error codes with the error texts.
     */
    public static boolean DEBUG = false;
}
