/*
 * An immutable pair: both values are set once in the constructor and only read afterwards.
 */
package com.tuya.smart.common;

/**
 * 发布一条加密消息时的序号和超时
 */
public class SecretParams {
    private int sequenceNumber;
    private int timeout;

    public SecretParams(int sequenceNumber, int timeout) {
        this.sequenceNumber = sequenceNumber;
        this.timeout = timeout;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public int getTimeout() {
        return timeout;
    }
}
