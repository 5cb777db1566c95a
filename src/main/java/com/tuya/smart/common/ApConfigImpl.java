/*
 * Broadcasts Wi-Fi credentials for AP-mode setup: start packs ssid, password and token into a JSON
 * frame and launches a thread that sends the same UDP datagram every two seconds until stop is
 * called. The frame and the stopped flag are shared between the caller's thread and the broadcast
 * thread. One instance serves the whole process through getInstance.
 */
package com.tuya.smart.common;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.smart.config.bean.APConfigBeanUDP;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

/**
 * AP配置
 */
public class ApConfigImpl implements ApConfigurator {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ApConfigImpl instance;

    private static final String TAG= "TuyaAPConfig";
    private TuyaFrame frame;
    private Thread thread;
    private boolean stopped;

    public static ApConfigImpl getInstance() {
        if (instance == null) {
            synchronized (ApConfigImpl.class) {
                if (instance == null) {
                    instance = new ApConfigImpl();
                }
            }
        }
        return instance;
    }


    private ApConfigImpl() {

    }

    @Override
    public void start(String ssid, String passwrd, String token) {
        APConfigBeanUDP bean = new APConfigBeanUDP();
        bean.setSsid(ssid);
        bean.setPasswd(passwrd);
        bean.setToken(token);
        // WriteMapNullValue keeps null fields in the JSON, so a null password still appears as a
        // key with a null value.
        final String jsonString = JSONObject.toJSONString(bean, SerializerFeature.WriteMapNullValue);
        frame = FrameEncoder.encode(FrameTypeEnum.AP_CONFIG.type, jsonString);
        // Reset before the new thread starts, so an earlier stop does not end the new broadcast at
        // once.
        stopped = false;
        thread = new Thread(new BroadcastTask());
        thread.start();
    }


    class BroadcastTask implements Runnable {


        /**
         * Each task owns its event loop group and shuts it down in finally, so every start builds
         * and frees its own group.
         */
        private NioEventLoopGroup group = new NioEventLoopGroup();
        private Bootstrap bootstrap = new Bootstrap();


        public BroadcastTask() {

        }

        @Override
        public void run() {
            try {
                bootstrap.group(group)
                        .channel(NioDatagramChannel.class)
                        .option(ChannelOption.SO_BROADCAST, true)
                        .handler(new BroadcastHandler());

                // Ports and address are settings (tuya.ap.local.port, tuya.ap.host, tuya.ap.port)
                Channel ch = bootstrap.bind(Integer.getInteger("tuya.ap.local.port", ConfigPorts.LOCAL_PORT)).sync().channel();
                DatagramPacket datagramPacket = new DatagramPacket(FrameEncoder.toBytes(frame), new InetSocketAddress(
                        System.getProperty("tuya.ap.host", "255.255.255.255"), Integer.getInteger("tuya.ap.port", ConfigPorts.REMOTE_PORT)));

                while (!stopped){
                    Log.d(TAG,"send msg");
                    // Netty releases a packet after writing it; retain raises its reference count
                    // so the same packet can be sent again on the next pass. Each send waits for
                    // completion, then the loop sleeps 2000 ms.
                    ch.writeAndFlush(datagramPacket.retain()).sync();
                    Thread.sleep(2000);
                }
                // Waits at most 50 ms for the channel to close before the finally block shuts the
                // group down.
                ch.closeFuture().await(50L);

            } catch (Throwable e) {
                // An interrupt from stop during the sleep lands here as an InterruptedException,
                // which ends the loop without waiting out the two seconds.
                e.printStackTrace();
            } finally {
                if (group != null) {
                    group.shutdownGracefully();
                }
            }
        }

    }



    public void stop() {
        // The flag ends the loop at its next check; the interrupt wakes a sleeping broadcast
        // thread at once.
        stopped = true;
        if (thread != null) {
            thread.interrupt();
        }
    }


}
