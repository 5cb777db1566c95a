/*
 * Holds MQTT error codes as string constants. They fall into families by leading digits (102xx,
 * 110xx, 120xx) plus one code that begins with F1. Callers compare these strings with codes they
 * receive, or pass them on.
 */
package com.tuya.smart.common;

/**
 * MQTT Error Codes
 */
public class ErrorCodes2 {

    /**
     * Error Code Prefixes
     */
    private static final String ERROR_PREFIX_F1 = "F1";

    public static final String ERROR_CODE_10201 = "10201";
    public static final String ERROR_CODE_10202 = "10202";
    public static final String ERROR_CODE_10203 = "10203";

    public static final String ERROR_CODE_11001 = "11001";
    public static final String ERROR_CODE_11002 = "11002";
    public static final String ERROR_CODE_11003 = "11003";
    public static final String ERROR_CODE_11004 = "11004";
    public static final String ERROR_CODE_11005 = "11005";
    public static final String ERROR_CODE_11009 = "11009";

    public static final String ERROR_CODE_12001 = "12001";
    public static final String ERROR_CODE_12002 = "12002";

    public static final String ERROR_CODE_12003 = "12003";
    public static final String ERROR_CODE_12004 = "12004";

    /**
     * Equals the private F1 prefix followed by 01. The prefix itself is not exposed outside this
     * class.
     */
    public static final String ERROR_CODE_F101 = "F101";

}
