/*
 * Holds the parsed tab list, which stays null until something assigns it.
 */
package com.tuya.smart.appshell.model;

import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

/**
 * tab_config.json: {"tabList": [...]}.
 */
public class TabModule {
    public List<TabConfig> tabList;
}
