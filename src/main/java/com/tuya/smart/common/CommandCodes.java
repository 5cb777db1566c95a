/*
 * Holds int command codes, where each CODE_N name carries the value N. They are compile-time
 * constants, so code that uses them gets the value inlined and must be recompiled if a value
 * changes.
 */
package com.tuya.smart.common;

/**
 * 命令码
 *
 */
public class CommandCodes {

    public static final int CODE_200 = 200;

    public static final int CODE_201 = 201;

    public static final int CODE_202 = 202;

    public static final int CODE_203 = 203;

    public static final int CODE_204 = 204;

    public static final int CODE_205 = 205;

    public static final int CODE_206 = 206;

    public static final int CODE_44 = 44;

    public static final int CODE_43 = 43;

    public static final int CODE_37 = 37;

    public static final int CODE_47 = 47;


    public static final int CODE_401 = 401;

    public static final int CODE_5 = 5;

    public static final int CODE_4 = 4;

    public static final int CODE_24 = 24;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;


    public static final int CODE_25 = 25;

    public static final int CODE_30 = 30;

    public static final int CODE_22 = 22;

    public static final int CODE_23 = 23;

    public static final int CODE_33 = 33;

    public static final int CODE_34 = 34;


    public static final int CODE_40 = 40;


    /**
     * These four share their values with the _ALT group below, so a switch cannot use a constant
     * and its _ALT twin as case labels together.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;


    public static final int CODE_9 = 9;
    public static final int CODE_16 = 16;

    public static final int CODE_14 = 14;
    public static final int CODE_35 = 35;
    public static final int CODE_39 = 39;


    // 另一组命令码，取值与上面部分重合
    public static final int CODE_0_ALT = 0;
    public static final int CODE_1_ALT = 1;
    public static final int CODE_3_ALT = 3;
    public static final int CODE_2_ALT = 2;
    /**
     * Equal to CODE_5, so the same duplicate-case rule applies.
     */
    public static final int CODE_5_ALT = 5;
}
