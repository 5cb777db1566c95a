/*
 * Sits at the end of a gateway connection pipeline and hands decoded frames to a TCP session. The
 * session gets the channel context when the channel becomes active, then receives each frame
 * through handleFrame. Any exception in the pipeline closes the channel.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

public class RouterHandler extends ChannelHandlerAdapter {
    private TcpSession tcpConnect;
    private final HgwBean gateway;

    private static final String TAG = "TuyaRouterHandler";

    public RouterHandler(TcpSession tcpConnect, HgwBean gateway) {
        this.tcpConnect = tcpConnect;
        this.gateway = gateway;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Activation is not fired further, so handlers after this one never see channelActive.
        tcpConnect.bindChannel(ctx);
    }

    @Override
    public void close(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        // Closes through the context and passes the given promise along.
        ctx.close(promise);
    }

    @Override
    public void channelRead(ChannelHandlerContext channelHandlerContext, Object o) throws Exception {
        TuyaFrame tuyaFrame = (TuyaFrame) o;
        try {
            // An error from handling one frame is printed and dropped, so the channel stays open;
            // the frame is not passed on.
            tcpConnect.handleFrame(tuyaFrame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        L.d("TCPConnect", "TCPConnect handler Exception  " + cause.getMessage());
        ctx.close();
    }
}
