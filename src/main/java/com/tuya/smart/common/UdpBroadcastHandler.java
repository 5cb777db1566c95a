/*
 * Receives UDP broadcast datagrams, decodes each one into a frame, parses the frame's payload as
 * JSON into a gateway bean stamped with the receive time, and reports the bean to the listener
 * given at construction. Decode and parse failures are logged and the datagram is dropped.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

public class UdpBroadcastHandler extends SimpleChannelInboundHandler {

    private GwDataListener broadcastMonitor;

    public static final String TAG = "UDPBroadcastHandler";

    public UdpBroadcastHandler(GwDataListener broadcastMonitor) {
        // Passing true makes the base class release each datagram after messageReceived returns.
        super(true);
        this.broadcastMonitor = broadcastMonitor;
    }

    @Override
    protected void messageReceived(ChannelHandlerContext channelHandlerContext, Object o) throws Exception {
        DatagramPacket datagram = (DatagramPacket) o;
        decodeBroadcast(channelHandlerContext, datagram);
    }

    protected void decodeBroadcast(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
        // Works on a copy of the packet, so the copy's content is released in the finally block,
        // apart from the original.
        ByteBuf bb = msg.copy().content();
        try {
        TuyaFrame tuyaFrame = FrameEncoder.decodeBroadcast(bb);
        if (tuyaFrame != null) {
            try {
                // The payload bytes become text with the platform default charset before JSON
                // parsing.
                HgwBean bean = (HgwBean) JSONObject.parseObject(
                        new String(tuyaFrame.getData()), HgwBean.class);
                bean.setLastSeenTime(System.currentTimeMillis());
                synchronized (this) {
                    broadcastMonitor.dataReceived(bean);
                }
            } catch (Exception e) {
                L.e(TAG, "UDP decode error: " + e.getMessage());
            }

        } else {
            L.e(TAG, "UDP decode error");
        }
        } finally {
            bb.release();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Only logs: the exception is not passed on and the channel is not closed.
        L.e(TAG, "udp exceptionCaught" + cause.getMessage());
    }

}
