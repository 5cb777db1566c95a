/*
 * Session interface that TcpConnection implements: send and handle TuyaFrames, close, and bind a
 * Netty channel context.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.TuyaFrame;

import io.netty.channel.ChannelHandlerContext;

public interface TcpSession {
    void send(TuyaFrame frame);
    void close();
    void handleFrame(TuyaFrame frame);
    void bindChannel(ChannelHandlerContext channel);
}
