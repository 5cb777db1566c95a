/*
 * Shared mesh constants: the out-of-mesh device name and default password bytes built with a
 * length argument of 16.
 */
package com.tuya.smart.common;

public class MeshConstants2 {

    public final static String OUT_OF_MESH_NAME = "out_of_mesh";
    public final static byte[] DEFAULT_PASSWORD = TextBytesUtils.stringToBytes("123456",16);



}
