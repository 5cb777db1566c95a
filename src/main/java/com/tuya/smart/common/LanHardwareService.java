/*
 * Serves both hardware manager interfaces from one object on top of a HardwareService, and both
 * getters return this. Before a command is sent, its callback is queued in pendingReplies under
 * gateway id and frame type. Each device answer completes the oldest callback waiting under its
 * key, and a gateway going offline fails every callback waiting on it. onlineGateways and
 * pendingActivation let activateHgw send the activation instruction either on the next online
 * event or at once. Search callbacks hear found gateways and link changes; status listeners hear
 * only link changes.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HardwareService2 over the LAN hardware service: commands become frames built by RequestBuilder
 * and sent through HardwareService.sendData, and a command's callback waits for the device's answer
 * of the same frame type (return code 0: success); gateways found by broadcast go to the search callbacks.
 * It also serves DevicePlugin's hardware managers (gateway online status and command replies).
 */
public class LanHardwareService implements HardwareService2, HardwareService2.CommandManager,
        HardwareService2.HgwManager, DevicePlugin.HardwareStatusManager, DevicePlugin.HardwareResponseManager {

    private final HardwareService hardwareService;
    /**
     * Receive found gateways one at a time, plus link changes.
     */
    private final List<GwSearchCallback> searchCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Hear link changes only; a callback also in searchCallbacks is told just once.
     */
    private final List<GwSearchCallback> statusListeners = new CopyOnWriteArrayList<>();
    /**
     * Each response listener mapped to the frame type it listens for.
     */
    private final Map<DeviceHardwareResponseListener, Integer> responseListeners = new ConcurrentHashMap<>();
    /**
     * Gateway ids waiting for their activation instruction, which is sent once the gateway is
     * online.
     */
    private final Set<String> pendingActivation = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** gateways whose TCP link is up: the LAN service links to every gateway it hears at once */
    private final Set<String> onlineGateways = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Kept in a field so activateHgw can feed it a synthetic online event.
     */
    private final DevEventListener devEventListener;
    /** "gwId/frame type" -> callbacks of the commands sent and not yet answered, oldest first */
    private final Map<String, Queue<IResultCallback>> pendingReplies = new ConcurrentHashMap<>();

    /**
     * For ServiceLocator's "services" map: starts its own LAN hardware service (gateway discovery
     * on the UDP port, TCP links to the gateways found).
     */
    public LanHardwareService() {
        // Starts a new LAN hardware service, so each object built this way runs its own discovery.
        this(startHardwareService());
    }

    private static HardwareService startHardwareService() {
        HardwareService service = new HardwareServiceImpl();
        // Initialized with the network layer's application context before any listener is
        // attached.
        service.init(TuyaSmartNetWork.getAppContext());
        return service;
    }

    public LanHardwareService(HardwareService hardwareService) {
        this.hardwareService = hardwareService;
        hardwareService.addEventListener(new EventListener() {
            @Override
            public void onGwFound(HgwBean gwDevBean) {
                // Each broadcast sighting is wrapped in a one-element list, so a search callback
                // sees one gateway per call.
                for (GwSearchCallback cb : searchCallbacks) {
                    cb.onGwListFound(Collections.singletonList(gwDevBean));
                }
            }
        });
        devEventListener = new DevEventListener() {
            @Override
            public void onResponse(HResponse response) {
                // Answers are matched by gateway id and frame type; for example, a reply of type 5
                // from gw1 completes the oldest command queued under gw1/5.
                Queue<IResultCallback> waiting = pendingReplies.get(response.getDevId() + "/" + response.getType());
                IResultCallback sent = waiting == null ? null : waiting.poll();
                // A nonzero code fails the command and becomes its error code; a reply with no
                // waiting command still reaches the response listeners below.
                if (sent != null && response.getCode() == 0) {
                    sent.onSuccess();
                } else if (sent != null) {
                    sent.onError(String.valueOf(response.getCode()), "device answered " + response.getCode());
                }
                for (Map.Entry<DeviceHardwareResponseListener, Integer> e : responseListeners.entrySet()) {
                    // Listeners are matched on frame type alone, whichever gateway answered.
                    if (e.getValue() == response.getType()) {
                        e.getKey().onDeviceHardwareResponse(response.getDevId(), response.getCode(),
                                response.getCode() == 0, response.getDataBinary());
                    }
                }
            }

            @Override
            public void onGwStatusChanged(HgwBean gwDevBean, boolean online) {
                // A null gateway changes no state, but the callbacks below are still called with
                // null.
                if (gwDevBean != null && online) {
                    onlineGateways.add(gwDevBean.getGwId());
                } else if (gwDevBean != null) {
                    onlineGateways.remove(gwDevBean.getGwId());
                }
                for (Map.Entry<String, Queue<IResultCallback>> e : pendingReplies.entrySet()) {
                    IResultCallback sent;
                    // On offline, every queue whose key starts with the gateway id and a slash is
                    // drained with ERROR_OFFLINE, and the slash keeps gw1 from matching gw10's
                    // queues. Online events drain nothing.
                    while (!online && gwDevBean != null && e.getKey().startsWith(gwDevBean.getGwId() + "/")
                            && (sent = e.getValue().poll()) != null) {
                        sent.onError(GatewayManager.ERROR_OFFLINE, "gateway offline: " + gwDevBean.getGwId());
                    }
                }
                // remove returns true only once, so the activation instruction goes out at most
                // once per pending mark, on the first online event after it.
                if (online && gwDevBean != null && pendingActivation.remove(gwDevBean.getGwId())) {
                    String[] mqUrls = TuyaSmartNetWork.getMqttUrl();
                    HardwareConfigManager.activateDevice(gwDevBean.getGwId(), TuyaSmartNetWork.getServiceHostUrl(),
                            mqUrls != null && mqUrls.length > 0 ? mqUrls : new String[]{""}, null);
                }
                for (GwSearchCallback cb : searchCallbacks) {
                    cb.onGwStatusChanged(gwDevBean, online);
                }
                for (GwSearchCallback cb : statusListeners) {
                    // Skips callbacks already told above, so an object registered both ways hears
                    // each change once.
                    if (!searchCallbacks.contains(cb)) {
                        cb.onGwStatusChanged(gwDevBean, online);
                    }
                }
            }
        };
        hardwareService.addListener(devEventListener);
    }

    @Override
    public CommandManager getHardwareManager() {
        return this;
    }

    @Override
    public HgwManager getHgwManager() {
        return this;
    }

    @Override
    public void send(DeviceMessageBuilder message, final IResultCallback callback) {
        // The builder turns the message into a frame and reports it through the request callback;
        // nothing is sent if building fails.
        new RequestBuilder()
                .setFrameType(message.getType())
                .setDevId(message.getDevId())
                .setData(message.getData())
                .setLocalKey(message.getLocalKey())
                .setLocalProtocolVersion(message.getProtocolVersion())
                .build()
                .request(new ResultCallback<HRequest>() {
                    @Override
                    public void onSuccess(HRequest request) {
                        if (request == null) {
                            // A null frame goes through onFailure with code 1004, so the caller's
                            // callback gets onError exactly once.
                            onFailure("1004", "request not built");
                            return;
                        }
                        // The callback is queued before sending, so an answer that arrives while
                        // sendData is still running finds it waiting.
                        final Queue<IResultCallback> waiting = pendingReplies.computeIfAbsent(
                                request.getDevId() + "/" + request.getType(), k -> new ConcurrentLinkedQueue<>());
                        // A null callback is not queued, so the reply to such a command reaches
                        // only the response listeners.
                        if (callback != null) {
                            waiting.add(callback);
                        }
                        hardwareService.sendData(request.getDevId(), request.getType(), request.getData(), new DataCallback() {
                            @Override
                            public void onSuccess() {
                                // the device's answer of the same type reports the outcome (onResponse)
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // remove succeeds only while the callback is still waiting, so a
                                // send error after an answer or an offline failure is not reported
                                // a second time.
                                if (callback != null && waiting.remove(callback)) {
                                    callback.onError(errorCode, errorMsg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Forgets the gateway: later commands to it fail until it is found again.
     */
    @Override
    public void cancelConfig(String gwId) {
        pendingActivation.remove(gwId);
        // Dropping the link record means a later activateHgw waits for a fresh online event
        // instead of activating at once.
        onlineGateways.remove(gwId);
        hardwareService.removeDevice(gwId);
    }

    @Override
    public void activateHgw(HgwBean bean) {
        // Marked pending before the device is added, so an online event raised while adding still
        // finds the mark.
        pendingActivation.add(bean.getGwId());
        hardwareService.addDevice(bean);
        if (onlineGateways.contains(bean.getGwId())) {
            // linked already when it was first heard: no later "online" event comes, so it goes on line now
            devEventListener.onGwStatusChanged(bean, true);
        }
    }

    @Override
    public void addSearchCallback(GwSearchCallback callback) {
        // Duplicates are ignored, so one callback hears each event once.
        if (!searchCallbacks.contains(callback)) {
            searchCallbacks.add(callback);
        }
    }

    @Override
    public void removeSearchCallback(GwSearchCallback callback) {
        searchCallbacks.remove(callback);
    }

    @Override
    public void registerTuyaHardwareOnlineStatusListener(GwSearchCallback listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void unRegisterTuyaHardwareOnlineStatusListener(GwSearchCallback listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void registerDeviceHardwareResponseListener(int type, DeviceHardwareResponseListener listener) {
        // One frame type per listener; registering again with another type replaces the first.
        responseListeners.put(listener, type);
    }

    @Override
    public void unRegisterDeviceHardwareResponseListener(DeviceHardwareResponseListener listener) {
        responseListeners.remove(listener);
    }
}
