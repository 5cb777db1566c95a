/*
 * Runs EZ-mode setup by handing ssid, password and token to TuyaSmartLink on a fresh background
 * thread, and stops it through TuyaSmartLink. One instance serves the process via getInstance.
 */
package com.tuya.smart.common;

import android.util.Log;

import com.tuya.smart.android.device.TuyaSmartLink;

/**
 * EZ配置
 */
public class EzConfigImpl implements EzConfigurator {


    private static volatile EzConfigImpl instance;
    private static final String TAG= "TuyaEZConfig";

    private EzConfigImpl() {
    }

    public static EzConfigImpl getInstance() {
        if (instance == null) {
            synchronized (EzConfigImpl.class) {
                if (instance == null) {
                    instance = new EzConfigImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public void start2(final String ssid, final String passwrd, final String token) {


        // smartLink runs on its own thread so start2 returns at once; each call starts another
        // thread, and the end log appears only when smartLink returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"startConfig");
                TuyaSmartLink.smartLink(ssid, passwrd, token, 5, 2, 1000, 1,1);
                Log.d(TAG,"endConfig");
            }
        }).start();



    }

    @Override
    public void stop() {
        // Holds no reference to the thread from start2 and does not interrupt it; stopping is left
        // to TuyaSmartLink.
        TuyaSmartLink.sendStatusStop();
    }
}
