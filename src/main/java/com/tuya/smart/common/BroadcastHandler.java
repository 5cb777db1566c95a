/*
 * Netty inbound handler for the AP UDP channel. Each datagram is decoded with
 * FrameEncoder.decodeBroadcast and logged with its frame type and sender; packets that do not
 * decode are ignored.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.smart.android.common.utils.L;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/**
 * AP 配网 UDP 通道的入站处理：设备对配网广播的回复只记日志，出错时通道保持打开
 */
public class BroadcastHandler extends SimpleChannelInboundHandler {
    private static final String TAG = "TuyaAPConfig";

    public BroadcastHandler() {
        // true turns on auto-release, so the base class releases the packet after messageReceived
        // returns.
        super(true);
    }

    @Override
    protected void messageReceived(ChannelHandlerContext ctx, Object o) throws Exception {
        DatagramPacket packet = (DatagramPacket) o;
        TuyaFrame frame = FrameEncoder.decodeBroadcast(packet.content());
        if (frame != null) {
            L.d(TAG, "udp reply type " + frame.getType() + " from " + packet.sender());
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception is only logged: it is not passed on and the channel is not closed.
        L.e(TAG, "udp exceptionCaught " + cause.getMessage());
    }
}
