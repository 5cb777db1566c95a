/*
 * Three pairing modes; ordinal() follows their order, with TY_EZ as 0.
 */
package com.tuya.smart.sdk.enums;

/**
 * 配网方式
 */
public enum ActivatorModelEnum {
    TY_EZ,
    TY_AP,
    TY_QR
}
