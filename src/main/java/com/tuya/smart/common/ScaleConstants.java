package com.tuya.smart.common;

/**
 * 缩放常量
 *
 */

public class ScaleConstants {



    //放大三倍
    public final static float SCALE_FACTOR = 3;

}
