/*
 * Runs a network check for one device and shows it as rows of NetworkCheckBean in the view. The
 * presenter gets the rows from NetworkCheckModel and hands them, the view and the context to a
 * NetworkCheckTask; "check again" starts a new task with fresh rows. The task marks row 0 as
 * loading and then waits on timers, LAN discovery and device callbacks. If the device is found on
 * the LAN, it goes on to a signal query and latency pings. If not, it pings the MQTT host and
 * stops at step 1. Each result is sent as a publishProgress code. onProgressUpdate changes rows by
 * index, pushes the list to the view, and on END_SIGNAL removes the rows that did not apply and
 * releases its listeners.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkCheckPresenter extends BasePresenter {

    private INetworkCheck.INetworkCheckModelView modelView;
    private INetworkCheck.INetworkCheckView view;
    private NetworkCheckTask checkTask;
    private Context context;
    /**
     * Replaced by a new list from the model on each run. The task holds the same list object and
     * removes rows from it at the end.
     */
    private List<NetworkCheckBean> checkItems = new ArrayList<>();
    /**
     * This presenter never changes it, so each run starts with the view in its "not finished"
     * state.
     */
    private boolean checkEnded = false;
    private String devId;

    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView view) {
        modelView = new NetworkCheckModel(context);
        this.view = view;
        this.context = context;
        // Read from the "devId" extra; it is null if that extra is missing.
        this.devId = intent.getStringExtra("devId");
        L.d("NetworkCheckPresenter", "devId=" + devId);
        // The list from modelView.getCheckItems() is indexed 0, 1 and 2 by the task, so it must hold
        // at least three items.
        checkItems = modelView.getCheckItems();
        view.setCheckData(checkItems, checkEnded);
        checkTask = new NetworkCheckTask(devId);
        // The three arguments must keep this order, because doInBackground casts params 0, 1 and 2
        // as context, view and list.
        checkTask.execute(context, view, checkItems);
    }

    /**
     * Only the "check again" button is handled; other ids are ignored.
     */
    public void onItemClick(int id) {
        if (id == R.id.btn_check_again) {
            checkItems = modelView.getCheckItems();
            view.setCheckData(checkItems, checkEnded);
            checkTask = null;
            checkTask = new NetworkCheckTask(devId);
            checkTask.execute(context, view, checkItems);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 异步请求任务
     */
    static class NetworkCheckTask extends AsyncTask<Object, Object, Object> {
        private String devId;
        private INetworkCheck.INetworkCheckView view;
        private Context context;
        private List<NetworkCheckBean> checkList = new ArrayList<>();
        /**
         * Written from the timer thread and the discovery callback. Whichever sets it first goes
         * on; the other sees true and does nothing.
         */
        private volatile boolean udpChecked = false;
        /**
         * Starts true. Any failing stage sets it to false, and END_SIGNAL passes it to the view as
         * the overall result.
         */
        private volatile boolean checkPassed = true;
        /**
         * Set to false by SIGNAL_QUERY_SUCCESS_OTHERS, which makes END_SIGNAL remove the signal
         * row.
         */
        private boolean signalNormal = true;
        /**
         * Cleared when the signal query reports an error, so reportLatency does not also publish
         * SIGNAL_QUERY_SUCCESS_OTHERS.
         */
        private boolean signalPending = true;
        private Timer timer;
        private TimerTask timerTask;
        /**
         * Codes 111, 222 and 333 mark rows 0, 1 and 2 as loading. Result codes are 0 to 2 for row
         * 0, 4 to 6 for row 2, 7 to 9 for row 1, and 555 to finish. The NET_* values are return
         * values of measureLatency, not progress codes, even where their numbers overlap.
         */
        private static final int STEP_1_SIGNAL = 111;
        private static final int STEP_2_SIGNAL = 222;
        private static final int STEP_3_SIGNAL = 333;
        private static final int SIGNAL_ABNORMAL = 0;
        private static final int NET_NORMAL = 1;
        private static final int NET_NG = 0;
        private static final int NET_DROP = -1;
        private static final int SIGNAL_QUERY_SUCCESS_NORMAL = 7;
        private static final int SIGNAL_QUERY_SUCCESS_ABNORMAL = 8;
        private static final int SIGNAL_QUERY_SUCCESS_OTHERS = 9;
        private static final int UDP_LOCAL_NET_NORMAL = 2;
        private static final int UDP_LOCAL_NET_ERROR = 1;
        private static final int LAN_ONLINE = 0;
        private static final int PING_NORMAL = 4;
        private static final int PING_INSTABILITY = 5;
        private static final int PING_ERROR = 6;
        private static final int END_SIGNAL = 555;
        private static final int PING_TIMES = 5;
        /**
         * A one-time gate for scheduleProgress: only the first scheduled result is published and
         * followed by reportLatency.
         */
        private volatile boolean canSendProgress = true;
        private boolean checkDone = false;
        /**
         * Stays 0 until onSignalValueFind stores a reading during step 2; reportLatency treats 0
         * as "no reading".
         */
        private int wifiSignal = 0;
        /**
         * 0 before any stage, 1 when the check ends after the MQTT ping, and 2 once the device is
         * found on the LAN. END_SIGNAL uses it to choose which rows to remove.
         */
        private int step = 0;
        private boolean hasCheckedRequestSignal = false;

        private ITuyaDevice device;

        /**
         * The signal listener is registered before the task runs, but its callback ignores
         * readings until step 2.
         */
        public NetworkCheckTask(String devId) {
            device = TuyaHomeSdk.newDeviceInstance(devId);
            this.devId = devId;
            hasCheckedRequestSignal = false;
            startSignalCheck();
            L.d("NetCheckAsyncTask", "current=" + Thread.currentThread());
        }

        @Override
        protected Object doInBackground(Object[] params) {
            context = (Context) params[0];
            view = (INetworkCheck.INetworkCheckView) params[1];
            checkList = (List<NetworkCheckBean>) params[2];
            // Marks row 0 as loading and starts the view animation. startDeviceCheck only
            // schedules work, so doInBackground returns at once and the rest runs on timer threads
            // and SDK callbacks.
            publishProgress(STEP_1_SIGNAL);
            startDeviceCheck();
            return "";
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            // values[0] is always one of the int codes above, boxed by publishProgress.
            int msg = (int) values[0];
            switch (msg) {
                case STEP_1_SIGNAL:
                    L.d("NetCheckAsyncTask", "STEP_1_SIGNAL");
                    view.setUIAndAnimation(true, true);
                    NetworkCheckBean bean = checkList.get(0);
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    break;
                case STEP_2_SIGNAL:
                    bean = checkList.get(1);
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    break;
                case STEP_3_SIGNAL:
                    bean = checkList.get(2);
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    break;
                // The device is on the LAN, so row 0 passes.
                case LAN_ONLINE:
                    bean = checkList.get(0);
                    bean.setResId(R.drawable.panel_ok);
                    bean.setResBackId(0);
                    bean.setFinishedCheck(true);
                    break;
                case UDP_LOCAL_NET_ERROR:
                    bean = checkList.get(0);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    bean.setFinishedCheck(true);
                    break;
                // Published when the MQTT host answers the ping but the device was not found
                // locally. Row 0 is shown as an error with the "not around device" text and
                // suggestion.
                case UDP_LOCAL_NET_NORMAL:
                    bean = checkList.get(0);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setCheckTips(context.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_network_not_around_device));
                    bean.setFinishedCheck(true);
                    break;
                case PING_NORMAL:
                    bean = checkList.get(2);
                    bean.setResId(R.drawable.panel_ok);
                    bean.setResBackId(0);
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_network_normal));
                    bean.setFinishedCheck(true);
                    break;
                case PING_INSTABILITY:
                    bean = checkList.get(2);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_network_instability));
                    bean.setCheckTips(context.getString(R.string.ty_dndr_network_instability_suggest));
                    bean.setFinishedCheck(true);
                    break;
                case PING_ERROR:
                    bean = checkList.get(2);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    bean.setCheckTips(context.getString(R.string.ty_dndr_network_error_suggest));
                    bean.setFinishedCheck(true);
                    break;
                case SIGNAL_QUERY_SUCCESS_NORMAL:
                    bean = checkList.get(1);
                    bean.setResId(R.drawable.panel_ok);
                    bean.setResBackId(0);
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    bean.setFinishedCheck(true);
                    break;
                case SIGNAL_QUERY_SUCCESS_ABNORMAL:
                    bean = checkList.get(1);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_signal_error));
                    bean.setCheckTips(context.getString(R.string.ty_dndr_signal_error_suggest));
                    bean.setFinishedCheck(true);
                    break;
                // Row 1 is shown as normal here, but signalNormal becomes false, so END_SIGNAL
                // removes the row.
                case SIGNAL_QUERY_SUCCESS_OTHERS:
                    signalNormal = false;
                    bean = checkList.get(1);
                    bean.setResId(R.drawable.panel_ok);
                    bean.setResBackId(0);
                    bean.setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    bean.setFinishedCheck(true);
                    break;
                // Removal order keeps indices valid. At step 2 with signalNormal false, [0,1,2]
                // becomes [0,2] and then [2]. At step 2 with a real reading, only row 0 is
                // removed, leaving [1,2]. At step 1, index 2 is removed before index 1, leaving
                // [0].
                case END_SIGNAL:
                    if (!signalNormal) {
                        checkList.remove(1);
                    }
                    if (2 == getStep()) {
                        checkList.remove(0);
                    } else if (1 == getStep()) {
                        checkList.remove(2);
                        checkList.remove(1);
                    }
                    for (int i = 0; i < checkList.size(); i++) {
                        checkList.get(i).setShowLeft(true);
                        checkList.get(i).setResBackId(0);
                    }
                    L.d("NetCheckAsyncTask", "size=" + checkList.size());
                    checkDone = true;
                    view.setUIAndAnimation(false, checkPassed);
                    L.d("NetCheckAsyncTask", "z-----END_SIGNAL");
                    release();
                    break;
            }
            // After every code the whole list is pushed to the view together with checkDone.
            view.setCheckData(checkList, checkDone);
        }


        private void startDeviceCheck() {
            // A device with no cached DeviceBean is handled the same as one that is not online on
            // the LAN.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // When the device is not known to be online on the LAN, two paths race. Discovery
            // starts the signal stage when the device is found, and a timer calls checkMqttUrl
            // after 2000 ms. The udpChecked flag lets only the first one proceed.
            if (deviceBean == null || !deviceBean.getIsLocalOnline()) {
                udpChecked = false;
                //add search task
                TuyaHomeSdk.getDataInstance().discoveredLanDevice(deviceSearchListener);

                //add timer task
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (!udpChecked) {
                            L.d("NetCheckAsyncTask", "hasUDPChecked");
                            udpChecked = true;
                            checkMqttUrl();
                        }
                    }
                };
                timer = new Timer();
                // If the timer wins, the latency and signal stages do not run, because
                // checkMqttUrl ends the check at step 1.
                timer.schedule(timerTask, 2000);
            } else {
                // Already online on the LAN: after 2000 ms row 0 passes, the step becomes 2 and
                // the signal query starts. No discovery listener is needed.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        publishProgress(LAN_ONLINE);
                        setStep(2);
                        querySignal();
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 2000);
            }
        }

        private void checkMqttUrl() {
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            L.d("NetCheckAsyncTask", "url=" + PingUtil.extractHost(domain.getMobileMqttUrl()));
            // Either result fails the check. A successful ping publishes UDP_LOCAL_NET_NORMAL and
            // a failed one publishes UDP_LOCAL_NET_ERROR.
            if (PingUtil.ping(PingUtil.extractHost(domain.getMobileMqttUrl()))) {
                publishProgress(UDP_LOCAL_NET_NORMAL);
                L.d("NetCheckAsyncTask", "success");
            } else {
                L.d("NetCheckAsyncTask", "failed");
                publishProgress(UDP_LOCAL_NET_ERROR);
            }
            // Step 1 tells END_SIGNAL to keep only row 0.
            checkPassed = false;
            setStep(1);
            publishProgress(END_SIGNAL);
        }

        /**
         * Runs on a timer thread after the first signal result. measureLatency only returns 1, 0
         * or -1, so one of the three branches always publishes a result for row 2.
         */
        private void reportLatency() {
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            int average = measureLatency(PingUtil.extractHost(domain.getMobileMqttUrl()));
            if (average == NET_NORMAL) {
                publishProgress(PING_NORMAL);
            } else if (average == NET_NG) {//NET NG
                publishProgress(PING_ERROR);
                checkPassed = false;
            } else if (average == NET_DROP) {//NET DROP
                publishProgress(PING_INSTABILITY);
                checkPassed = false;
            }
            // A wifiSignal of 0 means no value was stored. In that case, unless the signal query
            // reported an error, the signal row is marked for removal before the end signal.
            if (wifiSignal == SIGNAL_ABNORMAL && signalPending) {// no signal value was reported
                publishProgress(SIGNAL_QUERY_SUCCESS_OTHERS);
            }
            publishProgress(END_SIGNAL);
        }

        /**
         * Pings the host up to PING_TIMES (5) times. The first result of 0 returns NET_NG, and the
         * third -1 returns NET_DROP. Otherwise the integer average of the successful samples
         * decides. For example, 100, -1, 200, 300, 400 gives 1000 / 4 = 250, so NET_NORMAL. Two
         * -1s with 600, 700, 800 gives 2100 / 3 = 700, so NET_DROP. The divisor is at least 3
         * here.
         */
        private int measureLatency(String url) {
            int total = 0;
            int failCount = 0;
            // Marks row 2 as loading before the pings start.
            publishProgress(STEP_3_SIGNAL);
            for (int i = 0; i < PING_TIMES; i++) {
                int time = PingUtil.pingAverageMillis(url);
                if (time == -1 && ++failCount >= 3) {
                    return NET_DROP;
                }
                if (time == 0) {
                    return NET_NG;
                }
                // A result of -1 that does not end the loop is skipped and not added to the total.
                if (time == -1) {
                    continue;
                }
                total += time;
            }
            // The divisor is the number of successful samples.
            if (total / (PING_TIMES - failCount) <= 500) {
                return NET_NORMAL;
            }
            return NET_DROP;
        }

        /**
         * Three results race through scheduleProgress: a reading from startSignalCheck right away,
         * ABNORMAL 2000 ms after a query error, and the OTHERS fallback after 5000 ms.
         * canSendProgress lets only the first one through. For example, a reading of -70 after 1 s
         * publishes NORMAL, and the 5 s task then finds the gate closed.
         */
        private void querySignal() {
            publishProgress(STEP_2_SIGNAL);
            // onSuccess only logs. The reading itself comes through the listener set in
            // startSignalCheck.
            device.queryData("{\"reqType\": \"sigQry\"} ", new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d("NetCheckAsyncTask", "error=" + code);
                    signalPending = false;
                    scheduleProgress(SIGNAL_QUERY_SUCCESS_ABNORMAL, 2000);
                }

                @Override
                public void onSuccess() {
                    L.d("NetCheckAsyncTask", "send success");
                }
            });
            scheduleProgress(SIGNAL_QUERY_SUCCESS_OTHERS, 5000);
        }

        /**
         * Each call creates its own Timer and overwrites the timer fields. Earlier scheduled tasks
         * still run, and canSendProgress decides which one acts.
         */
        private void scheduleProgress(final int msg, int delay) {
            //prevent double show
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if(canSendProgress) {
                        canSendProgress = false;
                        L.d("NetCheckAsyncTask", "----msg=" + msg);
                        publishProgress(msg);
                        reportLatency();
                    }
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, delay);
        }

        /**
         * Drops the timer references and unregisters the LAN discovery listener and this task from
         * the SDK event bus.
         */
        private void release() {
            timer = null;
            timerTask = null;
            TuyaHomeSdk.getDataInstance().unRegisterDiscoveredLanDeviceListener(deviceSearchListener);
            TuyaSdk.getEventBus().unregister(this);
        }

        private void setStep(int step) {
            this.step = step;
        }

        private int getStep() {
            return step;
        }

        /**
         * Only the first reading during step 2 counts. A value above -80 counts as normal, so -75
         * is normal and -80 is abnormal. A reading that is not a number makes Integer.valueOf
         * throw.
         */
        public void startSignalCheck() {
            device.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String signal) {
                    if (getStep() == 2) {
                        if(hasCheckedRequestSignal) {
                            return;
                        }

                        hasCheckedRequestSignal = true;
                        wifiSignal = Integer.valueOf(signal);
                        L.d("NetCheckAsyncTask", "signal:" + signal);
                        if (wifiSignal > -80) {
                            scheduleProgress(SIGNAL_QUERY_SUCCESS_NORMAL, 0);
                        } else {
                            scheduleProgress(SIGNAL_QUERY_SUCCESS_ABNORMAL, 0);
                        }
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    // Errors are only logged; the 5000 ms fallback in querySignal still produces a
                    // result for row 1.
                    L.i("requestWifiSignal", "error" + s + "," + s1);
                }
            });
        }

        /**
         * Reacts only to the device under test, and only while udpChecked is still false, so it
         * cannot act after the 2000 ms timer has taken over.
         */
        private ITuyaSearchDeviceListener deviceSearchListener = new ITuyaSearchDeviceListener() {
            @Override
            public void onDeviceFind(String devId, DeviceActiveEnum activeEnum) {
                if(NetworkCheckTask.this.devId.equals(devId) && !udpChecked) {
                    udpChecked = true;
                    publishProgress(LAN_ONLINE);
                    setStep(2);
                    querySignal();
                }
            }
        };
    }
}
