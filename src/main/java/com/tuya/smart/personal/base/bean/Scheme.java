/*
 * Mirrors the nested JSON with public fields, so data or data.scheme may be null when absent.
 */
package com.tuya.smart.personal.base.bean;

/**
 * The app's link scheme as a page asks for it: {"data": {"scheme": ...}}.
 */
public class Scheme {

    public Data data;

    public static class Data {
        public String scheme;
    }
}
