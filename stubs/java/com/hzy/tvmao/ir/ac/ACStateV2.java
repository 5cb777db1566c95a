/*
 * Stand-in for the Kookong IR remote SDK (com.hzy.tvmao / com.kookong.*), which no registry serves:
 * only the members the panel's Kookong modules call.
 */
package com.hzy.tvmao.ir.ac;

public class ACStateV2 {

    public enum UDWindDirectType {
        UDDIRECT_FULL, UDDIRECT_ONLY_SWING, UDDIRECT_ONLY_FIX, UDDIRECT_NONE
    }

    public enum UDWindDirectKey {
        UDDIRECT_KEY_SWING, UDDIRECT_KEY_FIX
    }
}
