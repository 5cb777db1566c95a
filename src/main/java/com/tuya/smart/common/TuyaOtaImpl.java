/*
 * Runs firmware upgrades for one device against the cloud. startOta confirms the upgrade, records
 * the returned firmware types in upgrading and reports 0% for each. From then on, one poll at a
 * time is queued on a shared scheduler; each poll calls getProgress and queues the next while any
 * type is unfinished. Each type gets at most one onSuccess or onFailure. The listener is read
 * fresh every time, so it can be set or cleared during an upgrade.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * newOTAInstance 的实现：确认升级后按固定间隔向云端查进度，直到每个固件成功或失败
 */
public class TuyaOtaImpl implements ITuyaOta {

    private static final String TAG = "TuyaOta";

    public static final String ERROR_UPGRADE_FAILED = "UPGRADE_FAILED";

    /** 查进度的间隔 */
    static long pollIntervalMillis = 300;

    /**
     * A single thread shared by every instance, so polls for different devices run one after
     * another.
     */
    private static final ScheduledExecutorService POLLER = Executors.newSingleThreadScheduledExecutor();

    private final String devId;
    private final OtaBusiness business = new OtaBusiness();
    /**
     * Firmware types still waiting for a final state; access is guarded by locking on the set
     * itself, because network callbacks and the poller both touch it.
     */
    private final Set<Integer> upgrading = new HashSet<>();
    /**
     * volatile, so a change made on one thread is seen by callbacks running on others.
     */
    private volatile IOtaListener listener;
    private volatile boolean destroyed;

    public TuyaOtaImpl(String devId) {
        this.devId = devId;
    }

    @Override
    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        business.getUpgradeInfo(devId, new Business.ResultListener<ArrayList<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<UpgradeInfoBean> infos, String apiName) {
                callback.onSuccess(infos);
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<UpgradeInfoBean> infos, String apiName) {
                callback.onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    /**
     * 确认失败（没有新固件、设备离线）时 onFailure 的类型为 -1
     */
    @Override
    public void startOta() {
        business.confirmUpgrade(devId, new Business.ResultListener<ArrayList<Integer>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<Integer> types, String apiName) {
                synchronized (upgrading) {
                    // With an empty list nothing is reported, but one poll still runs and stops
                    // when it finds nothing pending.
                    upgrading.addAll(types);
                }
                for (Integer type : types) {
                    progress(type, 0);
                }
                schedulePoll();
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<Integer> types, String apiName) {
                IOtaListener l = listener;
                if (l != null) {
                    l.onFailure(-1, response.getErrorCode(), response.getErrorMsg());
                }
            }
        });
    }

    private void schedulePoll() {
        // Only new polls are stopped; a poll that is already queued still calls poll when it
        // fires.
        if (destroyed) {
            return;
        }
        POLLER.schedule(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, pollIntervalMillis, TimeUnit.MILLISECONDS);
    }

    private void poll() {
        business.getProgress(devId, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<JSONObject> items, String apiName) {
                for (JSONObject item : items) {
                    onProgressItem(item);
                }
                boolean more;
                synchronized (upgrading) {
                    // Another poll is queued only while some type is unfinished. For example, with
                    // upgrading {1,2} and items type 1 "upgrading" 40 and type 2 "success", the
                    // listener gets 1→40, then 2→100 and onSuccess(2); the set becomes {1}, and
                    // another poll is queued.
                    more = !upgrading.isEmpty();
                }
                if (more) {
                    schedulePoll();
                }
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<JSONObject> items, String apiName) {
                L.e(TAG, "progress of " + devId + ": " + response.getErrorCode() + " " + response.getErrorMsg());
                // A failed progress query ends the whole upgrade: every pending type fails with
                // the cloud's error, and no further poll is queued.
                List<Integer> types;
                synchronized (upgrading) {
                    types = new ArrayList<>(upgrading);
                    upgrading.clear();
                }
                IOtaListener l = listener;
                for (Integer type : types) {
                    if (l != null) {
                        l.onFailure(type, response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        });
    }

    private void onProgressItem(JSONObject item) {
        int type = item.getIntValue("type");
        synchronized (upgrading) {
            // Items for types that are not pending, such as one that already finished, are
            // ignored.
            if (!upgrading.contains(type)) {
                return;
            }
        }
        String state = item.getString("state");
        IOtaListener l = listener;
        // The "upgrading" state keeps the type pending and reports its percent; any other state is
        // final.
        if ("upgrading".equals(state)) {
            progress(type, item.getIntValue("progress"));
            return;
        }
        synchronized (upgrading) {
            // Removed even when no listener is set, so the poll chain still ends.
            upgrading.remove(type);
        }
        if (l == null) {
            return;
        }
        if ("success".equals(state)) {
            l.onProgress(type, 100);
            l.onSuccess(type);
        } else {
            l.onFailure(type, ERROR_UPGRADE_FAILED, "firmware " + type + " of " + devId + " failed to upgrade");
        }
    }

    private void progress(int type, int percent) {
        IOtaListener l = listener;
        if (l != null) {
            l.onProgress(type, percent);
        }
    }

    @Override
    public void onDestroy() {
        // Stops further polls from being queued and drops the listener, so results that arrive
        // later reach no one.
        destroyed = true;
        listener = null;
        business.onDestroy();
    }
}
