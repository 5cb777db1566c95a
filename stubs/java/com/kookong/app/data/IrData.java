/*
 * Stand-in for the Kookong IR remote SDK (com.hzy.tvmao / com.kookong.*), which no registry serves:
 * only the members the panel's Kookong modules call.
 */
package com.kookong.app.data;

import java.util.HashMap;
import java.util.Map;

/** One remote's IR code set: its id, type and the key codes by function id. */
public class IrData {
    public int rid;
    public int type;
    public Map<Integer, String> keys = new HashMap<>();
}
