/*
 * Public fields with no logic; unset strings stay null and index stays 0.
 */
package com.tuya.smart.appshell.config;

/**
 * One entry of tab_config.json.
 */
public class TabConfig {
    public String name;
    public int index;
    public String url;
    public String tabGetter;
}
