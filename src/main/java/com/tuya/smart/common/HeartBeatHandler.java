/*
 * Keeps a Netty channel alive by sending heartbeat frames on the channel's executor while it is
 * active, and drops incoming heartbeat frames so later handlers see only the other frames. The
 * task starts when the channel becomes active and is cancelled when the channel goes inactive or
 * an exception is caught.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.sdk.hardware.bean.TuyaFrameBuilder;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartBeatHandler extends ChannelHandlerAdapter {
    private volatile ScheduledFuture<?> heartBeatFuture;

    /**
     * Schedules the task with no initial delay and a 10000 ms period, so the first heartbeat goes
     * out at once and another follows every 10 seconds.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // 定时主动发送心跳消息
        heartBeatFuture = ctx.executor().scheduleAtFixedRate(new HeartBeatTask(ctx),
                0, 10000, TimeUnit.MILLISECONDS);
        ctx.fireChannelActive();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg)
            throws Exception {
        TuyaFrame message = (TuyaFrame) msg;
        // Heartbeat frames are consumed here and not forwarded.
        if (FrameTypeEnum.to(message.getType()) == FrameTypeEnum.HEART_BEAT) {
            return;
        }
        ctx.fireChannelRead(message);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (heartBeatFuture != null) {
            // cancel(true) may interrupt a send that is running; clearing the field stops a later
            // inactive or exception event from cancelling again.
            heartBeatFuture.cancel(true);
            heartBeatFuture = null;
        }
        ctx.fireChannelInactive();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(true);
            heartBeatFuture = null;
        }
        ctx.fireExceptionCaught(cause);
    }

    class HeartBeatTask implements Runnable {
        private ChannelHandlerContext context;

        public HeartBeatTask(ChannelHandlerContext ctx) {
            context = ctx;
        }

        @Override
        public void run() {
            TuyaFrame heartBeatMsg = TuyaFrameBuilder.heartBeat();
            context.writeAndFlush(heartBeatMsg);
        }
    }
}
