/*
 * Holds mesh topic path prefixes and protocol version numbers as compile-time constants.
 */
package com.tuya.smart.common;

/**
 * mesh 相关常量
 *
 */
public class MeshConstants {


    // mesh 主题路径
    public static final String MESH_BASE_PATH = "smart/mb/";
    /**
     * The in and out paths extend MESH_BASE_PATH and end in a slash, so a suffix can be appended
     * with no separator.
     */
    public static final String MESH_IN_PATH = "smart/mb/in/";
    public static final String MESH_OUT_PATH = "smart/mb/out/";

    public static final String MESH_UG_PATH = "m/ug/";

    public static final String MESH_DG_PATH = "m/dg/";

    public static final String MESH_W_PATH = "m/w/";

    // mesh 协议版本
    public static final float FLOAT_2_0 = 2.0f;

    public static final float FLOAT_2_1 = 2.1f;


    public static final float FLOAT_2_2_A = 2.2f;



    public static final float FLOAT_2_2_B = 2.2f;

    public static final float FLOAT_1_1 = 1.1f;



}
