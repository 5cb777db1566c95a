/*
 * Connects and logs in through three asynchronous stages: a BlueMeshSearcher scan filtered by mesh
 * name, a BLE connect through the shared BluetoothClient, and a MeshLoginAction using 16-byte keys
 * made from the mesh name and password. Each stage starts from the previous stage's callback. The
 * outcome is posted through BaseModel's resultSuccess and resultError with the codes listed on the
 * class. The fields searcher, loginAction and connectedMac hold what stop must undo, and start
 * calls stop first so only one attempt is live at a time.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;

/**
 * 连上 mesh 里某个节点地址的节点：按 mesh 名（BlueMeshBean 的 code）扫描，找到这个地址的节点就连接，
 * 用 mesh 名和密码登录。成功报 246（Result 里是带 sessionKey 的 SearchDeviceBean）；
 * 扫描到时没找到报 241，连不上报 244，登录被拒报 245
 */
public class MeshConnector extends BaseModel {
    private static final String TAG = "MeshConnector";

    public static final int searchFailure = 241;
    public static final int connectFailure = 244;
    public static final int loginFailure = 245;
    public static final int connectSuccess = 246;

    /**
     * Scan timeout in milliseconds. When the scan finishes without the node having shown up,
     * onSearchFinish reports 241.
     */
    private static final int SEARCH_TIME = 10 * 1000;

    private final String meshName;
    private final String meshPassword;
    private final int meshAddress;
    private BlueMeshSearcher searcher;
    private MeshLoginAction loginAction;
    private String connectedMac;
    /**
     * Guards against connecting twice when the scan reports the same address more than once.
     */
    private boolean found;

    public MeshConnector(BlueMeshBean meshBean, int meshAddress, SafeHandler handler) {
        super(TuyaSdk.getApplication(), handler);
        meshName = meshBean.getCode();
        meshPassword = meshBean.getPassword();
        this.meshAddress = meshAddress;
    }

    public void start() {
        // Tears down any earlier attempt, including a connected node, before scanning again.
        stop();
        found = false;
        searcher = new BlueMeshSearcher(new SearchBuilder().setMeshName(meshName).setTimeOut(SEARCH_TIME)
                .setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean deviceBean) {
                        if (!found && deviceBean.getMeshAddress() == meshAddress) {
                            found = true;
                            searcher.stopSearch();
                            connect(deviceBean);
                        }
                    }

                    @Override
                    public void onSearchFinish() {
                        if (!found) {
                            resultError(searchFailure, "search_error", "node " + meshAddress + " not found");
                        }
                    }
                }));
        searcher.startSearch();
    }

    private void connect(final SearchDeviceBean node) {
        final String mac = node.getMacAdress();
        // Recorded before connecting, so stop can disconnect the node and the callback can
        // recognise a stale response.
        connectedMac = mac;
        L.d(TAG, "connect node " + meshAddress + " at " + mac);
        BluetoothClient client = BluetoothClientManager.getInstance().getClient();
        // The client retries the connection up to twice before reporting a failure code.
        client.connect(mac, new BleConnectOptions.Builder().setConnectRetry(2).build(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // The late response is dropped once stop has cleared connectedMac or another
                // connect has replaced it.
                if (!mac.equals(connectedMac)) {
                    return;
                }
                if (code != 0) {
                    resultError(connectFailure, "connect_error", "connect " + code);
                    return;
                }
                loginAction = new MeshLoginAction(KeyUtils.toKey(meshName, 16), KeyUtils.toKey(meshPassword, 16),
                        new MeshLoginAction.Callback() {
                            @Override
                            public void onSuccess(byte[] sessionKey) {
                                // The session key is stored on the scanned node, so the caller
                                // gets it inside the success result.
                                node.setSessionKey(sessionKey);
                                resultSuccess(connectSuccess, node);
                            }

                            @Override
                            public void onFailure(String code, String error) {
                                resultError(loginFailure, code, error);
                            }
                        });
                loginAction.start(mac);
            }
        });
    }

    /**
     * 停止扫描和登录，断开连上的节点
     */
    public void stop() {
        if (searcher != null) {
            searcher.stopSearch();
            searcher = null;
        }
        if (loginAction != null) {
            // Nulls the login callback, so a login still in progress reports nothing.
            loginAction.stop();
            loginAction = null;
        }
        if (connectedMac != null) {
            BluetoothClientManager.getInstance().getClient().disconnect(connectedMac);
            connectedMac = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
