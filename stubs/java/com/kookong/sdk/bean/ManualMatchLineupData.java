/*
 * Stand-in for the Kookong IR remote SDK (com.hzy.tvmao / com.kookong.*), which no registry serves:
 * only the members the panel's Kookong modules call.
 */
package com.kookong.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ManualMatchLineupData {
    public List<Object> items = new ArrayList<>();
}
