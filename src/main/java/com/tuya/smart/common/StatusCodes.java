/*
 * Holds status codes as decimal strings, where each CODE_N name carries the text N. Compare them
 * with equals or a String switch, because == on strings from other sources can fail even when the
 * text matches. They are inlined as compile-time constants, so code that uses them must be
 * recompiled if a value changes.
 */
package com.tuya.smart.common;

/**
 * 状态码
 *
 */
public class StatusCodes {
    /**
     * The order here does not matter; CODE_107 comes before CODE_101 and nothing depends on
     * position.
     */
    public static final String CODE_107 = "107";
    public static final String CODE_101 = "101";
    public static final String CODE_102 = "102";
    public static final String CODE_103 = "103";
    public static final String CODE_104 = "104";
    public static final String CODE_105 = "105";
    public static final String CODE_106 = "106";
    public static final String CODE_1001 = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1003 = "1003";
    public static final String CODE_1004 = "1004";
    public static final String CODE_1005 = "1005";
    public static final String CODE_1006 = "1006";
    public static final String CODE_1007 = "1007";
    public static final String CODE_1100 = "1100";
    public static final String CODE_1101 = "1101";

    public static final String CODE_1102 = "1102";
    /**
     * The codes run from three to five digits, so a check on length or prefix has to allow each
     * width.
     */
    public static final String CODE_10201 = "10201";

    public static final String CODE_10202 = "10202";
    public static final String CODE_10203 = "10203";
    public static final String CODE_11001 = "11001";
    public static final String CODE_11002 = "11002";
    public static final String CODE_11003 = "11003";
    public static final String CODE_11004 = "11004";
    public static final String CODE_11005 = "11005";
    public static final String CODE_11009 = "11009";
    public static final String CODE_12001 = "12001";
    public static final String CODE_12002 = "12002";
    public static final String CODE_12003 = "12003";
    public static final String CODE_12004 = "12004";
    public static final String CODE_14001 = "14001";
    public static final String CODE_14000 = "14000";

}
