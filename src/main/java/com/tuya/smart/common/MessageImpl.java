/*
 * A single instance, created eagerly and returned by getInstance, serves every caller of the
 * message center.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.ITuyaMessage;

/**
 * 消息中心，由 HomeServicesProvider 交出
 */
public class MessageImpl implements ITuyaMessage {

    private static final MessageImpl INSTANCE = new MessageImpl();

    public static MessageImpl getInstance() {
        return INSTANCE;
    }
}
