/*
 * Encodes outgoing frames into bytes for one gateway connection, choosing the primary or secondary
 * wire format from the gateway's protocol version on every write.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.smart.android.hardware.bean.HgwBean;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class TuyaFrameEncoder extends MessageToByteEncoder {

    private final HgwBean gateway;

    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, Object o, ByteBuf byteBuf) throws Exception {
        encodeFrame(channelHandlerContext, (TuyaFrame) o, byteBuf);
    }

    public TuyaFrameEncoder(HgwBean gateway) {
        this.gateway = gateway;
    }

    protected void encodeFrame(ChannelHandlerContext channelHandlerContext, TuyaFrame message, ByteBuf bytebuf) {
        try {
            ByteBuf result;
            // The version is read on each call, so the format is chosen per frame rather than
            // fixed at construction.
            if (ProtocolVersionChecker.isPrimaryVersion(gateway.getVersion())) {
                result = FrameEncoder.encodePrimary(message);
            } else {
                result = FrameEncoder.encodeSecondary(message);
            }
            bytebuf.writeBytes(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
