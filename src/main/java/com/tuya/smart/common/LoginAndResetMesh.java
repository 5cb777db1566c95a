/*
 * Drives one device through joining a Bluetooth mesh and reports each outcome through BaseModel's
 * resultSuccess or resultError, tagged with the int codes declared at the top of the class. login
 * connects to the scanned device. When the link reports connected, it logs in with the device's
 * current mesh name and the original password, which stores a session key on the bean and reports
 * loginSuccess. The caller then runs resolveNodeAddress: the cloud assigns a node address, or a
 * random free local address is used if the cloud has none. That address is written to the device,
 * and the device is renamed to the target mesh keys. After that the link is closed and
 * resetNameSuccess is reported. addNodeToCloud then registers the device, and it needs
 * setAuthKeyUuid to have been called first. The searchDevice, meshNodeIds and action fields carry
 * state between these steps.
 */
package com.tuya.smart.common;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LoginAndResetMesh extends BaseModel {
    /**
     * Result codes passed as the first argument to resultSuccess and resultError, so the handler's
     * receiver can tell which step produced the result.
     */
    public static final int resetNameSuccess = 1;
    public static final int loginFailure = 2;
    public static final int addSubDevSuccess = 7;
    public static final int addSubDevFailure = 8;

    public static final int addressFull = 81;//地址满了
    public static final int resetNameFailure = 82;
    public static final int connectFailure = 83;
    public static final int loginSuccess = 84;
    public static final int resetAddressFailure = 85; //重设地址失败


    /**
     * Bound to the builder's mesh id and used by addNodeToCloud to register the sub-device.
     */
    private final ITuyaBlueMesh tuyaBlueMesh;
    /**
     * 16-byte keys for the target mesh name and password, built once in the constructor and
     * written into the device by resetMeshName. Login does not use them; it uses the device's
     * advertised name and the original password instead.
     */
    final private byte[] meshNameKey;
    final private byte[] meshPasswordKey;
    private BluetoothClient bluetoothClient;//蓝牙模块

    private String productKey;
    private String version;

    /**
     * Must be set through setAuthKeyUuid before addNodeToCloud reads its uuid and md5; onDestroy
     * clears it.
     */
    private DeviceAuth.AuthKey authKeyUuid;

    /**
     * Kept so stopLogin can stop an action that is still running.
     */
    private MeshLoginAction loginAction;
    private MeshResetNameAction resetNameAction;

    /**
     * Both fields come from the latest connectDevice call; unregisterConnectListener does nothing
     * until both are set.
     */
    private BleConnectStatusListener connectStatusListener;
    private SearchDeviceBean searchDevice;

    //节点
    private SparseBooleanArray meshNodeIds;

    private MeshBusiness meshBusiness;//分配节点地址接口业务
    private String meshId;//网络 meshId

    private static final String LOG_TAG = "LoginAndResetMesh";

    /**
     * productKey and version start as defaults here, and addNodeToCloud replaces each one only
     * when it is given a non-empty value.
     */
    public LoginAndResetMesh(TuyaBlueMeshActivatorBuilder builder, SafeHandler handler) {
        super(TuyaSdk.getApplication(), handler);
        tuyaBlueMesh = new BlueMeshPresenter(builder.getMeshId());
        bluetoothClient = BluetoothManager.getInstance().getBluetoothClient();
        L.d(LOG_TAG, "reset " + builder.getMeshName());
        meshNameKey = KeyUtils.toKey(builder.getMeshName(), 16);
        meshPasswordKey = KeyUtils.toKey(builder.getMeshPassword(), 16);
        productKey = "do2ft2xC";
        uuid = builder.getUuid();
        version = builder.getVersion();
        meshBusiness = new MeshBusiness();
        meshId = builder.getMeshId();
    }

    private final String uuid;

    /**
     * 加载已有节点地址集合，并连接设备然后登录
     *
     * @param searchDeviceBean scan的对象
     */
    public void login(SearchDeviceBean searchDeviceBean, String OriginalPaw) {
        L.d(LOG_TAG, "login");
        // The known node addresses are loaded only on the first login. Later logins reuse the same
        // set, so addresses marked by resetMeshAddress earlier in this instance stay taken.
        if (meshNodeIds == null) {
            List<DeviceBean> mMeshSubDevList = ServiceLocator.get(DevicePlugin.class).getMeshManager().getMeshDeviceList(meshId);
            loadMeshNodes(mMeshSubDevList);
        }
        //连接设备
        connectDevice(searchDeviceBean, OriginalPaw);

    }

    /**
     * 连接设备
     *
     * @param searchDeviceBean searchBean
     * @param originalPaw      密码
     */
    private void connectDevice(SearchDeviceBean searchDeviceBean, String originalPaw) {
        // Kept for stopLogin and addNodeToCloud, which act on the last device that was connected.
        searchDevice = searchDeviceBean;
        // Login starts from the status listener rather than from the connect response, which only
        // handles failure.
        connectStatusListener = new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                L.d(LOG_TAG, "onConnectStatusChanged: " + mac + " status: " + status);
                // 16: 已连接
                if (status == 16) {
                    L.d(LOG_TAG, "connect onSuccess");
                    loginMesh(searchDeviceBean, originalPaw);//连接成功开始登录
                }
            }
        };
        // The listener is registered before connect is called, so the connected event for this MAC
        // reaches it.
        bluetoothClient.registerConnectStatusListener(searchDeviceBean.getMacAdress(), connectStatusListener);

        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接如果失败重试3次
                .setConnectTimeout(2000)   // 连接超时2s
                .setServiceDiscoverRetry(2)  // 发现服务如果失败重试2次
                .setServiceDiscoverTimeout(2000)  // 发现服务超时2s
                .build();

        bluetoothClient.connect(searchDeviceBean.getMacAdress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.d(LOG_TAG, "connect LoginAndResetMesh: " + code);
                // On success nothing is done here, because the status listener starts loginMesh.
                if (code == 0) {
                    return;
                }
                // Any non-zero code is reported as connectFailure, and the link is not closed
                // here.
                resultError(connectFailure, "connect_error", "\u8fde\u63a5\u5931\u8d25");
            }
        });
    }


    /**
     * 加载已添加的节点地址
     *
     * @param mMeshSubDevList sub列表
     */
    public void loadMeshNodes(List<DeviceBean> mMeshSubDevList) {
        // A null list is treated as empty. The minimum of 10 only sets the initial capacity: 3
        // devices give a capacity of 10, and 25 devices give 25.
        if (mMeshSubDevList == null)
            mMeshSubDevList = new ArrayList<>();
        int size = mMeshSubDevList.size();
        if (size < 10) {
            size = 10;
        }
        meshNodeIds = new SparseBooleanArray(size);
        for (DeviceBean devBean : mMeshSubDevList) {
            try {
                // A node id that fails to parse is logged and skipped, so its address stays free
                // for findFreeAddress.
                meshNodeIds.put(ByteUtils.hexToInt(devBean.getNodeId()), true);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录
     *
     * @param searchDeviceBean searchBean
     * @param OriginalPaw      密码
     */
    private void loginMesh(SearchDeviceBean searchDeviceBean, String OriginalPaw) {
        // The device still belongs to its old network, so login uses the name it advertised and
        // the original password, not the target keys.
        String meshName = searchDeviceBean.getMeshName();
        byte[] mMeshOriganalPassword = KeyUtils.toKey(OriginalPaw, 16);

        loginAction = new MeshLoginAction(
                KeyUtils.toKey(meshName, 16), mMeshOriganalPassword,
                new MeshLoginAction.Callback() {
                    @Override
                    public void onSuccess(byte[] sessionKey) {
                        L.d(LOG_TAG, "login onSuccess");
                        // resetMeshAddress and resetMeshName both read this session key from the
                        // bean later.
                        searchDeviceBean.setSessionKey(sessionKey);//保存sessionKey
                        // Removing the listener after login means a later connected event for this
                        // MAC does not start another login.
                        unregisterConnectListener(searchDeviceBean);
                        resultSuccess(loginSuccess, searchDeviceBean);
                    }

                    @Override
                    public void onFailure(String code, String s1) {
                        L.d(LOG_TAG, "login onFailure code: " + code + " error: " + s1);
                        // The connection stays open here; stopLogin closes it.
                        resultError(loginFailure, code, s1);
                    }
                });
        loginAction.start(searchDeviceBean.getMacAdress());//请求登录
    }


    /**
     * 通过cloud接口获取设备地址 如果返回地址已满 则手动自己生成一个未使用地址
     *
     * @param searchDeviceBean searchDevice
     */
    public void resolveNodeAddress(SearchDeviceBean searchDeviceBean) {
        // Masked to the range 0 to 255 and used only in the log line.
        final int meshAddress = searchDeviceBean.getMeshAddress() & 0xFF;
        //请求cloud 接口获取节点地址
        requestNodeId(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String errorCode) {
                // On both paths the result object is cast to Integer, which is the node address.
                handleFailure(bizResponse, (Integer) o, errorCode);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String errorCode) {
                handleSuccess(bizResponse, (Integer) o, errorCode);
            }

            public void handleFailure(BusinessResponse bizResponse, Integer integer, String s) {
                // Only NO_AVAILABLE_NODE_ID falls back to a locally chosen address. Any other
                // error closes the link and passes on the server's code and message.
                if ("NO_AVAILABLE_NODE_ID".equals(bizResponse.getErrorCode())) {
                    int localNodeId = findFreeAddress();
                    // If all addresses from 1 to 254 are already marked, findFreeAddress returns
                    // -1 and addressFull is reported.
                    if (localNodeId == -1) {

                        disconnect(searchDeviceBean.getMacAdress());
                        resultError(addressFull,
                                "13005",
                                "\u5730\u5740\u5df2\u6ee1");
                    } else {
                        searchDeviceBean.setMeshAddress(localNodeId);
                        resetMeshAddress(searchDeviceBean);
                    }
                } else {
                    disconnect(searchDeviceBean.getMacAdress());
                    resultError(addSubDevFailure, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void handleSuccess(BusinessResponse bizResponse, Integer integer, String s) {
                L.d(LOG_TAG, "meshAddress: " + meshAddress + "   deviceAddress:" + integer);
                // The address from the cloud replaces the one from the scan before it is written
                // to the device.
                searchDeviceBean.setMeshAddress(integer);
                resetMeshAddress(searchDeviceBean);
            }
        });
    }

    /**
     * 重设设备地址
     *
     * @param searchDeviceBean searchDevice
     */
    private void resetMeshAddress(final SearchDeviceBean searchDeviceBean) {
        // Takes the address, vendor id, session key and MAC from the bean, so login and address
        // resolution must already have filled them in.
        ResetMeshAddressAction resetMeshAddressAction = new ResetMeshAddressBuilder().setMeshAddress(searchDeviceBean.getMeshAddress())
                .setVendorId(searchDeviceBean.getVendorId())
                .setSessionKey(searchDeviceBean.getSessionKey())
                .setCallback(new ResetMeshAddressAction.Callback() {
                    @Override
                    public void onSuccess() {
                        L.d(LOG_TAG, "reset mesh Address Success");
                        //本地集合添加
                        meshNodeIds.put(searchDeviceBean.getMeshAddress(), true);
                        //重设名称
                        resetMeshName(searchDeviceBean);
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        L.d(LOG_TAG, "reset mesh onError " + errorCode + "  " + error);
                        // A failed address write is reported with the loginFailure code.
                        resultError(loginFailure, errorCode, error);
                    }
                })
                .setMacAddress(searchDeviceBean.getMacAdress()).build();
        resetMeshAddressAction.start();
    }


    /**
     * 请求cloud接口获取节点地址
     */
    private void requestNodeId(Business.ResultListener listener) {
        meshBusiness.requestNodeId(meshId, listener);
    }

    /**
     * 找到未使用的节点地址
     *
     * @return 地址
     */
    private int findFreeAddress() {
        L.e(LOG_TAG, "getLocalDeviceAddress");
        List<Integer> temp = new ArrayList<>();

        // Scans addresses 1 to 254, leaving out 0 and 255, and collects every one not marked in
        // meshNodeIds. For example, if 1 and 2 are marked, there are 252 candidates.
        for (int i = 1; i < 255; i++) {
            if (!meshNodeIds.get(i)) {
                temp.add(i);
            }
        }
        // Math.random() returns a value in [0, 1), so the index lies between 0 and size minus 1,
        // and the pick is uniform. With 252 candidates, a draw of 0.5 picks index 126, which is
        // address 129.
        return temp.size() == 0 ? -1 : temp.get((int) (Math.random() * temp.size()));
    }

    /**
     * 断开连接
     *
     * @param mac 断开连接设备 的mac地址
     */
    private void disconnect(String mac) {
        // A null or empty MAC is ignored.
        if (!TextUtils.isEmpty(mac))
            bluetoothClient.disconnect(mac);
    }

    /**
     * 重设名字
     *
     * @param searchDeviceBean searchDevice
     */
    private void resetMeshName(final SearchDeviceBean searchDeviceBean) {
        // Writes the target name and password keys to the device using the session key from login.
        resetNameAction = new MeshResetNameAction(searchDeviceBean.getMacAdress(),
                meshNameKey,
                meshPasswordKey,
                null,
                searchDeviceBean.getSessionKey(),
                new ActivatorListener.ActivatorCallback() {

                    @Override
                    public void onSuccess() {
                        L.d(LOG_TAG, "reset mesh Name Success");
                        // Closes the link before reporting, and the reported bean carries the new
                        // mesh address that addNodeToCloud later reads.
                        disconnect(searchDeviceBean.getMacAdress());//断开连接
                        resultSuccess(resetNameSuccess, searchDeviceBean);
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        L.d(LOG_TAG, "onFailure");
                        // The link stays open on failure until stopLogin runs.
                        resultError(resetNameFailure, errorCode, error);
                    }
                }
        );
        resetNameAction.start();

    }


    /**
     * 解除蓝牙连接监听
     *
     * @param searchDeviceBean searchDevice
     */
    private void unregisterConnectListener(SearchDeviceBean searchDeviceBean) {
        // Does nothing until connectDevice has set both searchDevice and the listener.
        if (searchDevice != null && connectStatusListener != null)
            bluetoothClient.unregisterConnectStatusListener(searchDeviceBean.getMacAdress(), connectStatusListener);
    }


    /**
     * 添加节点到cloud
     *
     * @param version    版本
     * @param productKey 产品 key
     */
    public void addNodeToCloud(String version, String productKey) {
        // Empty arguments keep the current values, which start as the constructor defaults.
        if (!TextUtils.isEmpty(version)) {
            this.version = version;
        }
        if (!TextUtils.isEmpty(productKey)) {
            this.productKey = productKey;
        }
        // The mesh address set by resolveNodeAddress is sent as a hex string. This needs
        // searchDevice from login and authKeyUuid from setAuthKeyUuid.
        String nodeId = ByteUtils.intToHex(searchDevice.getMeshAddress());
        L.d(LOG_TAG, "nodeId: " + nodeId + " md5:" + authKeyUuid.getMd5());
        tuyaBlueMesh.addSubDev(authKeyUuid.getUuid(), nodeId, authKeyUuid.getMd5(), this.productKey, this.version, new IAddSubDevCallback() {
            @Override
            public void onSuccess(DeviceBean blueMeshSubDevBean) {
                L.d(LOG_TAG, "addNodeIdToCloud onSuccess");
                resultSuccess(addSubDevSuccess, blueMeshSubDevBean);
            }

            @Override
            public void onError(String s, String s1) {
                L.d(LOG_TAG, "addNodeIdToCloud onError:" + s + "  " + s1);

                resultError(addSubDevFailure, s, s1);
            }
        });
    }

    /**
     * 停止登录流程
     */
    public void stopLogin() {
        L.d(LOG_TAG, "stopLogin");
        // Each action is stopped and then set to null, so calling stopLogin again skips them.
        if (loginAction != null) {
            loginAction.stop();
            loginAction = null;
        }
        if (resetNameAction != null) {
            resetNameAction.stop();
            resetNameAction = null;
        }

        // After the actions stop, the status listener is removed so a later connected event cannot
        // restart login, and then the link is closed.
        if (searchDevice != null) {
            L.d(LOG_TAG, "finish mac: " + searchDevice.getMacAdress());
            unregisterConnectListener(searchDevice);
            disconnect(searchDevice.getMacAdress());
        }
    }

    @Override
    public void onDestroy() {
        L.d(LOG_TAG, "onDestroy");
        // Clears the auth key and shuts down the cloud business before the same teardown that
        // stopLogin performs.
        authKeyUuid = null;
        if (meshBusiness != null)
            meshBusiness.onDestroy();
        stopLogin();
    }


    /**
     * Must be called before addNodeToCloud, which dereferences this value.
     */
    public void setAuthKeyUuid(DeviceAuth.AuthKey authKeyUuid) {
        this.authKeyUuid = authKeyUuid;
    }

    public DeviceAuth.AuthKey getAuthKeyUuid() {
        return authKeyUuid;
    }

    public String getProductKey() {
        return productKey;
    }

}
