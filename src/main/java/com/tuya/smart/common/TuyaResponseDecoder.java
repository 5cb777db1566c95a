/*
 * Decodes incoming byte buffers into frames for one gateway connection, using the primary or
 * secondary format according to the gateway's protocol version, and passes each decoded frame to
 * the next handler.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

public class TuyaResponseDecoder extends ChannelHandlerAdapter {
    private static final String TAG = "TuyaResponseHandler";
    private final HgwBean gateway;

    public TuyaResponseDecoder(HgwBean gateway) {
        this.gateway = gateway;
    }

    @Override
    public void channelRead(ChannelHandlerContext channelHandlerContext, Object o) throws Exception {
        try {
            ByteBuf byteBuf = (ByteBuf) o;

            TuyaFrame tuyaFrame;
            if (ProtocolVersionChecker.isPrimaryVersion(gateway.getVersion())) {
                tuyaFrame = FrameEncoder.decodePrimary(byteBuf);
            } else {
                tuyaFrame = FrameEncoder.decodeSecondary(byteBuf);
            }

            // A null result from the decoder is dropped silently instead of being forwarded.
            if (null != tuyaFrame) {
                channelHandlerContext.fireChannelRead(tuyaFrame);
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            // The buffer is released here whether decoding succeeds or fails, because this handler
            // consumes it and forwards only the new frame.
            if (null != o) ReferenceCountUtil.release(o);
        }
    }
}
