/*
 * Three maps keyed by gateway id hold the known gateways, their TCP connections and the ids
 * reported online. UDP discovery, manual addDevice calls and connection callbacks keep them up to
 * date. init must run first: until then connect does nothing and sendData reports ERROR_NOT_INIT.
 * A discovery flows through dataReceived, addDevice and connect, which registers a TcpConnection
 * and runs it on a daemon pool; its callback fans responses and online changes out to
 * DevEventListener objects. release shuts everything down, and init can then start again.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.bean.TuyaFrame;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

/**
 * 局域网网关：监听网关的 UDP 广播，对每个发现（或手工加入）的网关开一条 TCP 连接（TcpConnection），
 * 经连接收发帧，把回来的帧和上下线交给 DevEventListener。
 * <p>
 * 广播监听的端口默认 ConfigPorts.LOCAL_PORT（6670），可用系统属性 tuya.lan.udp.port 改（小于 0 不监听），
 * 监听地址默认全部网卡，可用 tuya.lan.host 限定（例如回环）。
 */
public class GatewayManager implements GwDataListener {
    private static final String TAG = "TuyaGatewayManager";

    public static final String PROP_UDP_PORT = "tuya.lan.udp.port";
    public static final String PROP_HOST = "tuya.lan.host";

    public static final String ERROR_OFFLINE = "1002";
    public static final String ERROR_NOT_INIT = "1003";

    private final Map<String, HgwBean> gateways = new ConcurrentHashMap<>();
    private final Map<String, TcpConnection> connections = new ConcurrentHashMap<>();
    /**
     * Only true values are stored; sendData checks only whether an id is present.
     */
    private final Map<String, Boolean> online = new ConcurrentHashMap<>();
    private final List<DevEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Shared across all gateways, so the first frame sent gets seq 1 and numbers keep rising over
     * all of them.
     */
    private final AtomicInteger sequence = new AtomicInteger();

    private EventLoopGroup tcpGroup;
    private EventLoopGroup udpGroup;
    private Channel udpChannel;
    private ExecutorService connectExecutor;
    /**
     * A non-null tcpGroup marks an initialised manager, so repeated calls do nothing until release
     * clears it.
     */
    public synchronized void init(Context context) {
        if (tcpGroup != null) {
            return;
        }
        tcpGroup = new NioEventLoopGroup();
        // Daemon threads, so running connections do not keep the process alive.
        connectExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "tuya-gw-tcp-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Integer.getInteger falls back to the default when the property is missing or not a
        // number. A negative value skips listening, leaving addDevice as the only way to add
        // gateways.
        int port = Integer.getInteger(PROP_UDP_PORT, ConfigPorts.LOCAL_PORT);
        if (port >= 0) {
            startListening(port, System.getProperty(PROP_HOST));
        }
    }

    private void startListening(int port, String host) {
        udpGroup = new NioEventLoopGroup(1);
        try {
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(udpGroup)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(new UdpBroadcastHandler(this));
            InetSocketAddress address = TextUtils.isEmpty(host)
                    ? new InetSocketAddress(port) : new InetSocketAddress(host, port);
            // Blocks until the bind finishes. A failure is only logged, which leaves udpChannel
            // null while udpGroup stays for release to shut down.
            udpChannel = bootstrap.bind(address).sync().channel();
            L.d(TAG, "listening for gateways on " + address);
        } catch (Exception e) {
            L.e(TAG, "udp listen failed: " + e.getMessage());
        }
    }

    /**
     * 一次网关广播：记下网关，没有连接时连上
     */
    @Override
    public void dataReceived(HgwBean gwDevBean) {
        if (gwDevBean == null || TextUtils.isEmpty(gwDevBean.getGwId())) {
            return;
        }
        // Caching and notifying run on every broadcast, even for a gateway that is already
        // connected.
        HardwareCacheManager.getInstance().putHgwBean(gwDevBean.getGwId(), gwDevBean);
        EventListenerManager.notifyGwFound(gwDevBean);
        addDevice(gwDevBean);
    }

    public void addDevice(HgwBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getGwId())) {
            return;
        }
        HgwBean old = gateways.put(bean.getGwId(), bean);
        HardwareApi.onGwSeen(bean);
        // A first sighting or an unchanged IP keeps any existing connection, and connect below
        // then returns early because the id is still mapped.
        if (old != null && !TextUtils.equals(old.getIp(), bean.getIp())) {
            // 网关换了地址：旧连接不再上报，按新地址重连
            TcpConnection stale = connections.remove(bean.getGwId());
            if (stale != null) {
                stale.shutdown();
            }
        }
        connect(bean);
    }

    private synchronized void connect(final HgwBean bean) {
        // Returning when the id already has a connection keeps repeated broadcasts from opening
        // more; synchronized so two threads cannot both pass this check for one id.
        if (tcpGroup == null || TextUtils.isEmpty(bean.getIp()) || connections.containsKey(bean.getGwId())) {
            return;
        }
        final String gwId = bean.getGwId();
        // The callback is built before the connection exists but must refer to it, so it reads the
        // connection through this holder, which is filled in before the connection starts.
        final TcpConnection[] holder = new TcpConnection[1];
        TcpConnection connection = new TcpConnection(tcpGroup, bean, new GwEventCallback() {
            @Override
            public void onResult(HResponse response) {
                for (DevEventListener l : listeners) {
                    l.onResponse(response);
                }
            }

            @Override
            public void onGwOnlineChanged(String id, boolean isOnline) {
                if (isOnline) {
                    online.put(id, true);
                } else {
                    online.remove(id);
                    // 下次广播或 addDevice 时重连
                    connections.remove(id, holder[0]);
                }
                // Prefers the latest bean for the id and falls back to the one captured at connect
                // time, for example after removeDevice.
                HgwBean gw = gateways.get(id);
                for (DevEventListener l : listeners) {
                    l.onGwStatusChanged(gw != null ? gw : bean, isOnline);
                }
            }
        });
        holder[0] = connection;
        // Registered before it starts running, so an early offline callback finds this same
        // connection in the map.
        connections.put(gwId, connection);
        L.d(TAG, "connect gateway " + gwId);
        connectExecutor.execute(connection);
    }

    /**
     * 网关在线时把帧交给连接写出，写出后 onSuccess；不在线时 onError
     */
    public void sendData(String devId, int value, byte[] data, DataCallback callback) {
        TcpConnection connection = devId == null ? null : connections.get(devId);
        // devId here is a gateway id. After release both maps are empty and tcpGroup is null, so
        // the code is ERROR_NOT_INIT; while the manager runs it is ERROR_OFFLINE.
        if (connection == null || !online.containsKey(devId)) {
            if (callback != null) {
                callback.onError(tcpGroup == null ? ERROR_NOT_INIT : ERROR_OFFLINE, "gateway offline: " + devId);
            }
            return;
        }
        TuyaFrame frame = new TuyaFrame();
        frame.setType(value);
        frame.setSeq(sequence.incrementAndGet());
        frame.setData(data);
        connection.send(frame);
        if (callback != null) {
            // No reply from the gateway is awaited before reporting success.
            callback.onSuccess();
        }
    }

    /**
     * 连接不再上报事件；通道在读超时或 release 时关闭
     */
    public void removeDevice(String devId) {
        if (devId == null) {
            return;
        }
        // Every trace of the gateway is dropped, so a later broadcast from it goes through
        // addDevice and connects again as a new gateway.
        gateways.remove(devId);
        online.remove(devId);
        HardwareApi.onGwRemoved(devId);
        HardwareCacheManager.getInstance().removeHgwBean(devId);
        TcpConnection connection = connections.remove(devId);
        if (connection != null) {
            connection.shutdown();
        }
    }

    public HgwBean getDevice(String devId) {
        return devId == null ? null : gateways.get(devId);
    }

    public List<HgwBean> getDevices() {
        return new ArrayList<>(gateways.values());
    }

    public void addListener(DevEventListener eventListener) {
        if (eventListener != null && !listeners.contains(eventListener)) {
            listeners.add(eventListener);
        }
    }

    public void removeListener(DevEventListener eventListener) {
        listeners.remove(eventListener);
    }

    /**
     * Connections are shut down before the groups they run on. DevEventListener registrations
     * survive, so listeners added before release keep receiving events after a new init.
     */
    public synchronized void release(Context context) {
        for (TcpConnection connection : connections.values()) {
            connection.shutdown();
        }
        connections.clear();
        online.clear();
        gateways.clear();
        if (udpChannel != null) {
            udpChannel.close();
            udpChannel = null;
        }
        if (udpGroup != null) {
            udpGroup.shutdownGracefully();
            udpGroup = null;
        }
        if (tcpGroup != null) {
            tcpGroup.shutdownGracefully();
            tcpGroup = null;
        }
        if (connectExecutor != null) {
            connectExecutor.shutdown();
            connectExecutor = null;
        }
    }
}
