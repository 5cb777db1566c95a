/*
 * Keeps one BLE mesh connection at a time, with all state guarded by the instance lock.
 * startClient records the mesh and starts searchNode. The first node found goes through
 * connectNode, login and enableNotify, and each step's callback checks connectedMac, so late
 * callbacks from an abandoned node do nothing. Once connected, onNodeData marks reporting nodes
 * online and feeds the dp parser, while sendDps and editGroup encrypt commands with the login's
 * session key and write them one by one through writeFrames. Losing the link clears the node set
 * and starts a fresh search; stopClient tears everything down and runs before any new start.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.telink.crypto.Opcode;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * getTuyaBlueMeshClient() 的实现：startClient 用 BlueMeshSearcher 按 mesh 名（mesh 的 code）找节点，
 * 找的时候是 CONNECTING，到时没找到就回到 DISCONNECTED；找到就连上它、用 mesh 名和密码登录、打开通知，成了就是 CONNECTED。
 * 连着的节点断了（走出了范围）就再找 mesh 里还在范围内的节点；节点经 mesh 上下线时更新设备缓存并发 MeshSubDeviceStatusEvent
 */
public class TuyaBlueMeshClient implements ITuyaBlueMeshClient {
    private static final String TAG = "TuyaBlueMeshClient";

    /** startSearch 一次找多久 */
    private static final int SEARCH_TIME = 10 * 1000;

    private static final TuyaBlueMeshClient INSTANCE = new TuyaBlueMeshClient();

    /**
     * Set by initMesh or startClient; sendDps, editGroup and isNodeOnline refuse any other mesh
     * id.
     */
    private String meshId;
    private String meshName;
    /**
     * Moves to CONNECTING in searchNode and to CONNECTED only in the notify onComplete. It returns
     * to DISCONNECTED when a search ends still connecting, and in connectFailed or stopClient.
     */
    private MeshClientStatusEnum status = MeshClientStatusEnum.DISCONNECTED;
    /**
     * The search that picks a node to connect to. It is kept apart from searcher, which only logs,
     * so startSearch and stopSearch never touch it.
     */
    private BlueMeshSearcher clientSearcher;
    private BlueMeshSearcher searcher;
    /**
     * Hex node addresses heard since the current link came up. The set is cleared on every
     * teardown, so a node counts as online only while a link holds.
     */
    private final java.util.Set<String> onlineNodes = new java.util.HashSet<>();
    private String meshPassword;
    /** 正在连或已连上的节点 */
    private String connectedMac;
    private MeshLoginAction loginAction;
    private NotificationAction notificationAction;
    /**
     * The key from the last login. stopClient does not clear it, but sendDps and editGroup read it
     * only while CONNECTED.
     */
    private byte[] sessionKey;

    public static TuyaBlueMeshClient getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void initMesh(String meshId) {
        L.d(TAG, "initMesh " + meshId);
        // Only a change to a different mesh drops the current connection; a first call or the same
        // id keeps it.
        if (this.meshId != null && !this.meshId.equals(meshId)) {
            stopClient();
        }
        this.meshId = meshId;
    }

    @Override
    public synchronized void destroyMesh() {
        stopClient();
        stopSearch();
        // With meshName cleared, startSearch refuses to run until the next startClient.
        meshId = null;
        meshName = null;
    }

    @Override
    public synchronized void startClient(BlueMeshBean meshBean, long searchTime) {
        if (meshBean == null) {
            return;
        }
        // A repeat start for the mesh that is already connecting or connected is ignored. Any
        // other case first tears down the old link.
        if (status != MeshClientStatusEnum.DISCONNECTED && meshBean.getMeshId().equals(meshId)) {
            return;
        }
        stopClient();
        meshId = meshBean.getMeshId();
        // meshName, the mesh code, is both the search filter and the login name; meshPassword is
        // the login password.
        meshName = meshBean.getCode();
        meshPassword = meshBean.getPassword();
        L.d(TAG, "startClient " + meshId + ", search " + searchTime + "ms");
        searchNode(searchTime);
    }

    private void searchNode(long searchTime) {
        // Set before the search so that connectNode, which accepts nodes only while CONNECTING,
        // takes the first node found.
        status = MeshClientStatusEnum.CONNECTING;
        final BlueMeshSearcher started = new BlueMeshSearcher(new SearchBuilder()
                .setMeshName(meshName)
                .setTimeOut((int) searchTime)
                .setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean deviceBean) {
                        L.d(TAG, "mesh node found: " + deviceBean.getMacAdress());
                        connectNode(deviceBean);
                    }

                    @Override
                    public void onSearchFinish() {
                        synchronized (TuyaBlueMeshClient.this) {
                            // A search that ends while still CONNECTING leaves the client
                            // DISCONNECTED, and nothing here restarts it.
                            if (status == MeshClientStatusEnum.CONNECTING) {
                                L.d(TAG, "no mesh node to connect to");
                                status = MeshClientStatusEnum.DISCONNECTED;
                            }
                        }
                    }
                }));
        // Stored before startSearch so connectNode can stop it even when a node is reported during
        // that call.
        clientSearcher = started;
        started.startSearch();
    }

    /**
     * 连上找到的第一个节点：连接、用 mesh 名和密码登录、打开通知；之后节点报来的数据点经 BlueMeshDpParser 进设备缓存
     */
    private synchronized void connectNode(final SearchDeviceBean node) {
        // Later nodes from the same search, or nodes reported after a teardown, are ignored, which
        // keeps one link at a time.
        if (status != MeshClientStatusEnum.CONNECTING || connectedMac != null) {
            return;
        }
        // Claimed before connecting, so every later callback can compare its mac with connectedMac
        // and drop itself if this node was abandoned.
        connectedMac = node.getMacAdress();
        if (clientSearcher != null) {
            clientSearcher.stopSearch();
            clientSearcher = null;
        }
        final String mac = node.getMacAdress();
        final BluetoothClient client = BluetoothClientManager.getInstance().getClient();
        // The link listener is registered before connecting, so a drop after login reaches
        // onLinkLost.
        client.registerConnectStatusListener(mac, linkListener);
        client.connect(mac, new BleConnectOptions.Builder().setConnectRetry(2).build(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Any non-zero code ends this attempt through connectFailed, which leaves the
                // client DISCONNECTED without searching again.
                if (code != 0) {
                    connectFailed(mac, "connect " + code);
                    return;
                }
                // Login uses the name and password turned into keys by KeyUtils.toKey with length
                // 16; the session key it yields encrypts all later commands.
                loginAction = new MeshLoginAction(KeyUtils.toKey(meshName, 16), KeyUtils.toKey(meshPassword, 16),
                        new MeshLoginAction.Callback() {
                            @Override
                            public void onSuccess(byte[] sessionKey) {
                                // The node's own mesh address becomes the first entry in
                                // onlineNodes once notify completes.
                                enableNotify(mac, node.getMeshAddress(), sessionKey);
                            }

                            @Override
                            public void onFailure(String code, String error) {
                                connectFailed(mac, error);
                            }
                        });
                loginAction.start(mac);
            }
        });
    }

    private void enableNotify(final String mac, final int nodeAddress, byte[] sessionKey) {
        synchronized (this) {
            // Written under the lock because sendDps and editGroup read it under the same lock.
            this.sessionKey = sessionKey;
        }
        notificationAction = new NotificationAction(mac, sessionKey, new NotificationAction.ActionCallback() {
            @Override
            public void onData(byte[] frame) {
                onNodeData(frame);
            }

            @Override
            public void onComplete() {
                String connectedMesh;
                NotificationAction probe;
                synchronized (TuyaBlueMeshClient.this) {
                    // A completion for a node that is no longer current, after a stop or a link
                    // loss, is dropped.
                    if (!mac.equals(connectedMac)) {
                        return;
                    }
                    status = MeshClientStatusEnum.CONNECTED;
                    onlineNodes.add(ByteUtils.intToHex(nodeAddress));
                    // meshId and the action are copied under the lock so the events and the probe
                    // run outside it.
                    connectedMesh = meshId;
                    probe = notificationAction;
                }
                L.d(TAG, "mesh " + connectedMesh + " connected through " + mac);
                MeshEventSender.sendConnectionState(true);
                notifyNodes(connectedMesh, java.util.Collections.singletonList(ByteUtils.intToHex(nodeAddress)), true);
                if (probe != null) {
                    // Probing right after connecting fills onlineNodes with the other in-range
                    // nodes as their reports arrive.
                    probe.sendProbe();
                }
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String code, String error) {
                connectFailed(mac, error);
            }
        });
        notificationAction.enableNotify();
    }

    /**
     * 一帧：5..6 校验，7 opcode，8..9 厂商，10..19 参数；3..4 是报告的节点地址
     */
    private void onNodeData(byte[] frame) {
        // Frames shorter than 20 bytes are dropped.
        if (frame.length < 20) {
            return;
        }
        String currentMesh;
        // The address is little-endian: bytes 0x05 and 0x01 give 0x0105, which is 261, before
        // intToHex.
        String nodeId = ByteUtils.intToHex((frame[3] & 0xFF) + ((frame[4] & 0xFF) << 8));
        boolean heard;
        synchronized (this) {
            currentMesh = meshId;
            // add returns true only the first time a node is heard since connecting, so the online
            // event fires once per node.
            heard = onlineNodes.add(nodeId);
        }
        if (heard) {
            notifyNodes(currentMesh, java.util.Collections.singletonList(nodeId), true);
        }
        byte[] params = new byte[10];
        System.arraycopy(frame, 10, params, 0, 10);
        // The parser gets the opcode byte and the 10 parameter bytes; a new parser is created for
        // each frame.
        new BlueMeshDpParser().parseMeshData(currentMesh, frame[7], params, nodeId);
    }

    /**
     * 经连上的节点把数据点发给 mesh 里的节点：dst 是节点地址（0xFFFF 为全 mesh），vendorId 是设备的厂商 id（pcc），
     * 每帧最多两个点（bool 或数值）；帧用 sessionKey 和 mac + 序号的 nonce 加密后写命令特征
     */
    public void sendDps(String meshId, int dst, int vendorId, JSONObject dps, final IResultCallback callback) {
        final String mac;
        final byte[] sessionKey;
        synchronized (this) {
            // A command for another mesh, or sent while not CONNECTED, fails at once; callback
            // must not be null.
            if (status != MeshClientStatusEnum.CONNECTED || !TextUtils.equals(meshId, this.meshId)) {
                callback.onError(MeshManagerImpl.ERROR_MESH_NOT_CONNECTED, "mesh " + meshId + " is not connected");
                return;
            }
            // mac and key are copied as a pair so the writes can run outside the lock.
            mac = connectedMac;
            sessionKey = this.sessionKey;
        }
        java.util.List<byte[]> frames = new java.util.ArrayList<>();
        byte[] params = new byte[10];
        int i = 0;
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            // Each dp takes 5 bytes: its id, two type bytes and two value bytes. After two dps i
            // is 10, and 10 + 5 > 10, so a third dp starts a new frame; three dps give two frames.
            if (i + 5 > params.length) {
                frames.add(params);
                params = new byte[10];
                i = 0;
            }
            Object value = dp.getValue();
            // The dp id is its key parsed as a decimal integer and kept to the low byte. A
            // non-numeric key throws NumberFormatException.
            params[i++] = (byte) Integer.parseInt(dp.getKey());
            if (value instanceof Boolean) {
                params[i++] = 1;
                params[i++] = 1;
                params[i++] = (byte) ((Boolean) value ? 1 : 0);
                params[i++] = 0;
            } else if (value instanceof Number) {
                int number = ((Number) value).intValue();
                params[i++] = 2;
                params[i++] = 2;
                params[i++] = (byte) (number >> 8);
                params[i++] = (byte) number;
            } else {
                callback.onError(ERROR_DP_TYPE, "dp " + dp.getKey() + " can't go over the mesh");
                return;
            }
        }
        frames.add(params);
        // All frames share the control opcode, dst and vendorId; each gets its own sequence number
        // when it is encrypted.
        writeFrames(mac, sessionKey, dst, Opcode.BLE_GATT_OP_CTRL_EB.getValue(), vendorId, frames, 0, callback);
    }

    /**
     * 让节点（地址 dst）加入（add）或退出群组地址 groupAddress（0x8001..0x8008），经连上的节点发出
     */
    public void editGroup(String meshId, int dst, int vendorId, boolean add, int groupAddress, IResultCallback callback) {
        final String mac;
        final byte[] sessionKey;
        synchronized (this) {
            if (status != MeshClientStatusEnum.CONNECTED || !TextUtils.equals(meshId, this.meshId)) {
                callback.onError(MeshManagerImpl.ERROR_MESH_NOT_CONNECTED, "mesh " + meshId + " is not connected");
                return;
            }
            mac = connectedMac;
            sessionKey = this.sessionKey;
        }
        byte[] params = new byte[10];
        // Byte 0 is 1 to add and 0 to remove. The group address follows little-endian, so 0x8001
        // is sent as 0x01, 0x80.
        params[0] = (byte) (add ? 1 : 0);
        params[1] = (byte) groupAddress;
        params[2] = (byte) (groupAddress >> 8);
        writeFrames(mac, sessionKey, dst, Opcode.BLE_GATT_OP_CTRL_D7.getValue(), vendorId,
                java.util.Collections.singletonList(params), 0, callback);
    }

    /**
     * Reported by sendDps for a dp value that is neither Boolean nor Number; ERROR_SEND is
     * reported for a write answered with a non-zero code.
     */
    public static final String ERROR_DP_TYPE = "DP_TYPE_NOT_SUPPORTED";
    private static final String ERROR_SEND = "MESH_SEND_FAILED";

    private void writeFrames(final String mac, final byte[] sessionKey, final int dst, final byte opcode, final int vendorId,
                             final java.util.List<byte[]> frames, final int index, final IResultCallback callback) {
        // Frames go out strictly one after another: the next write starts only from the previous
        // write's response.
        if (index == frames.size()) {
            callback.onSuccess();
            return;
        }
        byte[] data = encryptCommand(mac, sessionKey, dst, opcode, vendorId, frames.get(index));
        BluetoothClientManager.getInstance().getClient().write(mac,
                Manufacture.getDefault().getUUID(Manufacture.UUIDType.SERVICE),
                Manufacture.getDefault().getUUID(Manufacture.UUIDType.COMMAND), data, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code != 0) {
                            // The first failed write ends the chain. Frames already written stay
                            // sent, and later ones are never written.
                            callback.onError(ERROR_SEND, "write " + code);
                        } else {
                            writeFrames(mac, sessionKey, dst, opcode, vendorId, frames, index + 1, callback);
                        }
                    }
                });
    }

    /**
     * Shared by all meshes and all calls, and advanced only through nextSequence.
     */
    private static int sequence;

    /**
     * 写命令特征的一帧：序号、目的地址 dst、opcode、厂商 id 和至多 10 字节的参数，用 sessionKey 和 mac + 序号的
     * nonce 加密
     */
    static byte[] encryptCommand(String mac, byte[] sessionKey, int dst, byte opcode, int vendorId, byte[] params) {
        int sn = nextSequence();
        byte[] frame = new byte[20];
        // The sequence is written little-endian in bytes 0 to 2, dst little-endian in bytes 3 and
        // 4, and vendorId high byte first in bytes 8 and 9. Bytes 5 and 6 are left zero here.
        frame[0] = (byte) sn;
        frame[1] = (byte) (sn >> 8);
        frame[2] = (byte) (sn >> 16);
        frame[3] = (byte) dst;
        frame[4] = (byte) (dst >> 8);
        frame[7] = opcode;
        frame[8] = (byte) (vendorId >> 8);
        frame[9] = (byte) vendorId;
        System.arraycopy(params, 0, frame, 10, params.length);
        // The nonce is built from the mac and the same sn that is written into the frame.
        return AES.encrypt(sessionKey, NonceFactory.macToIvWithSn(mac, sn), frame);
    }

    private static synchronized int nextSequence() {
        // A 24-bit counter: the first call returns 1, and after 0xFFFFFF it wraps to 0.
        sequence = (sequence + 1) & 0xFFFFFF;
        return sequence;
    }

    private synchronized void connectFailed(String mac, String error) {
        L.d(TAG, "mesh connect through " + mac + " failed: " + error);
        // Failures from a node that was already replaced or torn down are ignored.
        if (!mac.equals(connectedMac)) {
            return;
        }
        BluetoothClientManager.getInstance().getClient().unregisterConnectStatusListener(mac, linkListener);
        BluetoothClientManager.getInstance().getClient().disconnect(mac);
        // After a failure the client stays DISCONNECTED, and no new search starts until
        // startClient.
        connectedMac = null;
        status = MeshClientStatusEnum.DISCONNECTED;
    }

    @Override
    public synchronized void stopClient() {
        // The search stops first, then the login, then the notify callbacks are dropped so no late
        // frame or completion acts on the old link, and only then does the disconnect happen.
        if (clientSearcher != null) {
            clientSearcher.stopSearch();
            clientSearcher = null;
        }
        if (loginAction != null) {
            loginAction.stop();
            loginAction = null;
        }
        if (notificationAction != null) {
            notificationAction.clearCallback();
            notificationAction = null;
        }
        if (connectedMac != null) {
            BluetoothClientManager.getInstance().getClient().unregisterConnectStatusListener(connectedMac, linkListener);
            BluetoothClientManager.getInstance().getClient().disconnect(connectedMac);
            connectedMac = null;
            // The disconnect event goes out whenever a node had been claimed, even if login had
            // not finished.
            MeshEventSender.sendConnectionState(false);
        }
        onlineNodes.clear();
        status = MeshClientStatusEnum.DISCONNECTED;
    }

    private final BleConnectStatusListener linkListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 32: 连接断了
            if (status == 32) {
                onLinkLost(mac);
            }
        }
    };

    /**
     * 连着的节点断了：经它连上的节点都连不上了，再找 mesh 里还在范围内的节点连上
     */
    private void onLinkLost(String mac) {
        java.util.List<String> lost;
        String lostMesh;
        synchronized (this) {
            // Drops of an old mac, or drops while not yet CONNECTED, are ignored here.
            if (status != MeshClientStatusEnum.CONNECTED || !mac.equals(connectedMac)) {
                return;
            }
            L.d(TAG, "mesh link through " + mac + " lost");
            BluetoothClientManager.getInstance().getClient().unregisterConnectStatusListener(mac, linkListener);
            // Callbacks are cleared and the node set is copied before searching again, so the new
            // link starts from an empty set.
            notificationAction.clearCallback();
            notificationAction = null;
            connectedMac = null;
            lost = new java.util.ArrayList<>(onlineNodes);
            onlineNodes.clear();
            lostMesh = meshId;
            // The new search runs for SEARCH_TIME, not for the searchTime given to startClient.
            searchNode(SEARCH_TIME);
        }
        // Events are sent after the lock is released and list every node that had been online as
        // lost.
        MeshEventSender.sendConnectionState(false);
        notifyNodes(lostMesh, lost, false);
    }

    /**
     * 节点经 mesh 上线或连不上了：设备缓存里它们的在线状态按 DeviceOnlineStatus 更新，再告诉 mesh 设备的监听者
     */
    private void notifyNodes(String meshId, java.util.List<String> nodeIds, boolean online) {
        // Only devices of this mesh whose node id is in the list are touched.
        for (DeviceBean device : HomeDataManager.getInstance().getMeshDeviceList(meshId)) {
            if (nodeIds.contains(device.getNodeId())) {
                // Both values come from the device's isOnline as it stood before this update,
                // since setIsOnline runs second.
                device.setIsLocalOnline(DeviceOnlineStatus.getInstance().getOnlineState(device, device.getIsOnline()));
                device.setIsOnline(DeviceOnlineStatus.getInstance().isOnline(device, device.getIsOnline()));
            }
        }
        java.util.List<String> none = java.util.Collections.emptyList();
        // Online calls fill the online list and leave the offline list empty; offline calls do the
        // reverse.
        MeshEventSender.sendSubDeviceStatus(meshId, "", online ? nodeIds : none, online ? none : nodeIds);
    }

    /**
     * 经连上的节点问一遍：mesh 里在范围内的节点都报上自己的状态（onNodeData）
     */
    public synchronized void queryNodes() {
        if (status == MeshClientStatusEnum.CONNECTED && notificationAction != null) {
            notificationAction.sendProbe();
        }
    }

    /**
     * 找当前 mesh 里的节点，只记日志；没有 startClient 过的 mesh 时不找
     */
    @Override
    public synchronized void startSearch() {
        // meshName is set only by startClient and cleared by destroyMesh.
        if (meshName == null) {
            L.d(TAG, "startSearch: no mesh started");
            return;
        }
        // Any earlier logging search is stopped, so at most one runs at a time.
        stopSearch();
        searcher = new BlueMeshSearcher(new SearchBuilder()
                .setMeshName(meshName)
                .setTimeOut(SEARCH_TIME)
                .setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean deviceBean) {
                        L.d(TAG, "searched " + deviceBean.getMacAdress());
                    }

                    @Override
                    public void onSearchFinish() {
                        L.d(TAG, "search finished");
                    }
                }));
        searcher.startSearch();
    }

    @Override
    public synchronized void stopSearch() {
        if (searcher != null) {
            searcher.stopSearch();
            searcher = null;
        }
    }

    @Override
    public synchronized MeshClientStatusEnum getStatus() {
        return status;
    }

    public synchronized String getMeshId() {
        return meshId;
    }

    /**
     * 节点经连上的 mesh 在线：客户端连着这个 mesh，节点最近一次报的是在线
     */
    public synchronized boolean isNodeOnline(String meshId, String nodeId) {
        // A node counts only while connected to that same mesh and after it has been heard; a null
        // meshId is never online.
        return status == MeshClientStatusEnum.CONNECTED && meshId != null && meshId.equals(this.meshId)
                && onlineNodes.contains(nodeId);
    }
}
