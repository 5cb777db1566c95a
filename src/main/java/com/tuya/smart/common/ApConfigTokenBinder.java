/*
 * Sends a device's token to it again and again through HardwareConfigManager.bindByToken until the
 * hardware response manager reports that device as found, then stops. startBinding stores the
 * device id and token, registers this object as a listener for TOKEN_BIND responses, and starts an
 * interval timer whose disposable is kept for stopBinding. The started flag turns repeated
 * startBinding calls into no-ops until stopBinding runs.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import unnamed.HardwareCommandType;

public class ApConfigTokenBinder implements DeviceHardwareResponseListener  {
    private String token;
    private String devId;
    /**
     * Guards both startBinding and stopBinding so each runs only once per cycle; volatile makes a
     * write from one thread visible to others.
     */
    private volatile boolean started = false;
    private static final String TAG = "TuyaAPConfig";
    private Disposable intervalDisposable;
    private static volatile ApConfigTokenBinder INSTANCE;
    private DevicePlugin sdkFacade = ServiceLocator.get(DevicePlugin.class);

    public void startBinding(String devId, String token) {
        // A second call while started ignores its new devId and token, so the first pair keeps
        // being sent.
        if (!started) {
            started = true;
            this.token = token;
            this.devId = devId;
            L.d(TAG, "token received");

            if (sdkFacade != null) {
                sdkFacade.getHardwareResponseManager().registerDeviceHardwareResponseListener(HardwareCommandType.TOKEN_BIND.getValue(), this);
            }
            // Resend the token every 5 seconds until the device confirms the binding
            Observable.interval( 0, 5, TimeUnit.SECONDS).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Kept so stopBinding can cancel the timer.
                    intervalDisposable = disposable;
                }

                @Override
                public void onNext(Object o) {
                    // Ticks come at 0, 5, 10 seconds and so on, the first at once because the
                    // initial delay is 0; each tick sends the same stored devId and token.
                    bindToken((Long) o);
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onComplete() {

                }

                public void bindToken(Long aLong) {
                    HardwareConfigManager.bindByToken(ApConfigTokenBinder.this.devId, ApConfigTokenBinder.this.token, null);
                }
            });
        }
    }

    public void stopBinding() {
        if (started) {
            started = false;
            if(sdkFacade != null) {
                sdkFacade.getHardwareResponseManager().unRegisterDeviceHardwareResponseListener(this);
            }
            if (intervalDisposable != null) {
                intervalDisposable.dispose();
            }
        }
    }

    @Override
    public void onDeviceHardwareResponse(String model, int returnCode, boolean isFound, byte[] data) {
        L.d(TAG, "model: " + model);
        // A response for another device, or one with isFound false, is only logged, so resending
        // goes on.
        if (TextUtils.equals(model, devId) && isFound) {
            L.d(TAG, "bind token Success " + model);
            stopBinding();
        }
    }
}
