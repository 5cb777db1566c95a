/*
 * String constants for numeric error codes, so callers can match a code by string equality.
 */
package com.tuya.smart.common;

public class ErrorCodes3 {
     public static final String CODE_107 = "107";
     public static final String CODE_13003 = "13003";
     public static final String CODE_13004 = "13004";
     public static final String CODE_13005 = "13005";
     public static final String CODE_13006 = "13006";
     public static final String CODE_13007 = "13007";
     public static final String CODE_13008 = "13008";
     public static final String CODE_13009 = "13009";
     public static final String CODE_13010 = "13010";
     public static final String CODE_13011 = "13011";
     public static final String CODE_10201 = "10201";
     public static final String CODE_10202 = "10202";
     public static final String CODE_10203 = "10203";
     public static final String CODE_11001 = "11001";
     public static final String CODE_11002 = "11002";
     public static final String CODE_11003 = "11003";
     public static final String CODE_11004 = "11004";
     public static final String CODE_11005 = "11005";
     public static final String CODE_11009 = "11009";
     public static final String CODE_13001 = "13001";
     public static final String CODE_13002 = "13002";
     /**
      * The _ALT constants repeat the values of CODE_13003 to CODE_13006, so an equality check
      * cannot tell which of the two names a code came from.
      */
     public static final String CODE_13003_ALT = "13003";
     public static final String CODE_13004_ALT = "13004";
     public static final String CODE_13005_ALT = "13005";
     public static final String CODE_13006_ALT = "13006";
     public static final String CODE_14000 = "14000";
     public static final String CODE_14001 = "14001";
}
