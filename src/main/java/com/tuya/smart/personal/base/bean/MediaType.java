/*
 * Two attachment kinds; MessageMediaBean carries one of them as its type.
 */
package com.tuya.smart.personal.base.bean;

/**
 * What a message attachment is.
 */
public enum MediaType {
    PIC, VIDEO
}
