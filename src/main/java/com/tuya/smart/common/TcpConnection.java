/*
 * Keeps one Netty TCP connection to a LAN gateway. run connects to the gateway IP, blocks until
 * the channel closes, then tears down. The pipeline frames bytes, encodes and decodes Tuya frames,
 * applies a read timeout, adds a heartbeat handler, and ends in a RouterHandler that is given this
 * session. bindChannel stores the context and reports the gateway online, and handleFrame turns
 * each frame into an HResponse for the callback. close reports offline, while shutdown closes the
 * channel and drops the callback so later events go nowhere.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.ReadTimeoutHandler;

public class TcpConnection implements TcpSession, Runnable {

    public static final String TAG = "TCPConnect";

    /**
     * Set by bindChannel and cleared by shutdown, always under this object's lock.
     */
    private io.netty.channel.ChannelHandlerContext channelContext;
    private HgwBean gwBean;
    private EventLoopGroup eventLoopGroup;
    private GwEventCallback callback;
    /**
     * Volatile so that run's finally block sees a shutdown made on another thread and skips a
     * second teardown.
     */
    private volatile boolean closed;

    public TcpConnection(EventLoopGroup eventLoopGroup, HgwBean gwDevBean, GwEventCallback callback) {
        this.gwBean = gwDevBean;
        this.eventLoopGroup = eventLoopGroup;
        this.callback = callback;
    }

    @Override
    public void run() {
        L.d(TAG, "TCPConnect run: " + gwBean.toString());
        try {
            Bootstrap bootstrap = new Bootstrap();
            // The connect timeout is 10000 ms. The shared event loop group is not shut down here;
            // shutdown closes only the channel.
            bootstrap.group(eventLoopGroup)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                    .handler(new ChannelInitializer() {
                        @Override
                        protected void initChannel(Channel ch) throws Exception {
                            initPipeline((SocketChannel) ch);
                        }

                        // Netty runs inbound handlers front to back, so bytes are framed before
                        // TuyaResponseDecoder sees them.
                        protected void initPipeline(final SocketChannel channel) throws Exception {
                            //1:decode package Length
                            channel.pipeline().addLast(new LengthFieldBasedFrameDecoder(4096, 12, 4));
                            //2:Request encode
                            channel.pipeline().addLast(new TuyaFrameEncoder(gwBean));
                            //3:timeout channel
                            channel.pipeline().addLast(new ReadTimeoutHandler(Integer.getInteger("tuya.lan.read.timeout", 30)));
                            //4:Response decode
                            channel.pipeline().addLast(new TuyaResponseDecoder(gwBean));
                            //5:Heartbeat
                            channel.pipeline().addLast(new HeartBeatHandler());
                            //6:Handle response
                            channel.pipeline().addLast(new RouterHandler(TcpConnection.this,gwBean));
                        }
                    });
            // Port is 6668 unless the tuya.lan.tcp.port property holds an integer. A failed
            // connect throws and goes straight to finally.
            ChannelFuture future = bootstrap.connect(gwBean.getIp(), Integer.getInteger("tuya.lan.tcp.port", 6668)).sync();
            future.channel().closeFuture().sync();
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, "TCPConnect Exception: " +e.getMessage());
        }finally {
            // After shutdown, teardown is skipped; otherwise the gateway is reported offline and
            // the channel is released.
            if(!closed) {
                close();
                shutdown();
            }
        }
    }

    @Override
    public synchronized void close() {
        L.d(TAG, "TCPConnect close: " + gwBean.getGwId());
        // Only reports offline and does not close the channel. A NullPointerException thrown from
        // the callback is printed and swallowed.
        try {
            if (callback!=null)
                callback.onGwOnlineChanged(gwBean.getGwId(), false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public synchronized void shutdown() {
        closed = true;
        L.d(TAG, "TCPConnect finally shutdownGracefully");
        if (channelContext != null) {
            // Closing the channel releases closeFuture().sync() in run.
            channelContext.channel().close();
        }
        channelContext = null;
        callback = null;
    }

    @Override
    public synchronized void bindChannel(ChannelHandlerContext channel) {
        this.channelContext = channel;
        // After shutdown the callback is null, so no online event fires.
        if (callback!=null)
            callback.onGwOnlineChanged(gwBean.getGwId(), true);
    }

    @Override
    public synchronized void send(TuyaFrame frame) {
        // Frames are dropped before bindChannel and after shutdown.
        if (channelContext != null) {
            channelContext.writeAndFlush(frame);
        }
    }

    @Override
    public synchronized void handleFrame(TuyaFrame frame) {
        if (callback != null) {
            HResponse hResponse = new HResponse();
            hResponse.setCode(frame.getCode());
            hResponse.setDataBinary(frame.getData());
            // The device id and version come from the gateway bean, not from the frame.
            hResponse.setDevId(gwBean.getGwId());
            hResponse.setSeq(frame.getSeq());
            hResponse.setType(frame.getType());
            hResponse.setVersion(gwBean.getVersion());
            callback.onResult(hResponse);
        }
    }
}
