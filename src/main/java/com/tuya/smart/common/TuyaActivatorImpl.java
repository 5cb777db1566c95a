/*
 * Creates pairing tokens and activators for homes. A token request goes through TokenBusiness, and
 * each token returned is remembered with its home in TOKEN_HOMES. TokenActivator later calls
 * cacheActivated with that token, so a newly activated device lands in that home's cached device
 * list. Wi-Fi activators wrap the builder in a TokenActivator; the QR code activator first fetches
 * a token for the device's uuid; gateway activators come from GwActivatorFactory.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.api.ITuyaGwActivator;
import com.tuya.smart.home.sdk.api.ITuyaHomeActivator;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TuyaHomeSdk.getActivatorInstance(): pairing tokens from the cloud ("tuya.m.device.token.create"
 * for a home), and the activators, which hand the device the Wi-Fi credentials and the token and
 * wait for the cloud to list the devices that registered with it.
 */
public class TuyaActivatorImpl implements ITuyaHomeActivator {

    private static final String API_TOKEN_CREATE = "tuya.m.device.token.create";
    private static final TuyaActivatorImpl INSTANCE = new TuyaActivatorImpl();
    /** pairing token -> the home it was made for */
    private static final Map<String, Long> TOKEN_HOMES = new ConcurrentHashMap<>();

    public static TuyaActivatorImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Builds one request per call with API version "1.0". homeId is always posted; pid and uuid
     * are posted only when not empty.
     */
    private static class TokenBusiness extends Business {
        void createToken(long homeId, String pid, String uuid, ResultListener<JSONObject> listener) {
            ApiParams params = new ApiParams(API_TOKEN_CREATE, "1.0");
            params.putPostData("homeId", homeId);
            if (!TextUtils.isEmpty(pid)) {
                params.putPostData("pid", pid);
            }
            if (!TextUtils.isEmpty(uuid)) {
                params.putPostData("uuid", uuid);
            }
            asyncRequest(params, listener);
        }
    }

    @Override
    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        // Both public overloads end in the private method, with no uuid.
        getActivatorToken(homeId, null, callback);
    }

    @Override
    public void getActivatorToken(long homeId, String pid, final ITuyaActivatorGetToken callback) {
        getActivatorToken(homeId, pid, null, callback);
    }

    /**
     * A token for the device of the uuid (read from its QR code): the cloud hands it to that device.
     */
    private void getActivatorToken(final long homeId, String pid, String uuid, final ITuyaActivatorGetToken callback) {
        // A fresh TokenBusiness is used for each request.
        final TokenBusiness business = new TokenBusiness();
        business.createToken(homeId, pid, uuid, ActivatorTokenService.tokenAnswer(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The token is recorded before the caller gets it, so an activator started from
                // onSuccess already finds its home.
                TOKEN_HOMES.put(token, homeId);
                callback.onSuccess(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // callback is called with no null check on both paths, so it must not be null.
                callback.onFailure(errorCode, errorMsg);
            }
        }));
    }

    /**
     * A device activated with the token joins the data of the token's home before the activator
     * reports it, so the pairing pages find it there (its panel is fetched, its room chosen).
     */
    static void cacheActivated(String token, DeviceBean bean) {
        // Nothing changes for an unknown or null token, for a home missing from the relation
        // cache, or for a device the relation cache already returns for its id. The last check
        // keeps a device reported twice from being added twice.
        Long homeId = token == null ? null : TOKEN_HOMES.get(token);
        HomeBean home = homeId == null ? null : TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
        if (home != null && home.getDeviceList() != null
                && TuyaHomeRelationCacheManager.getInstance().getDeviceBean(bean.getDevId()) == null) {
            home.getDeviceList().add(bean);
        }
    }

    @Override
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        // Multi mode keeps reporting new devices until the timeout.
        return new TokenActivator(builder, true);
    }

    @Override
    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        // Single mode ends at the first device.
        return new TokenActivator(builder, false);
    }

    @Override
    public ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder) {
        // Gateway sub-device pairing is delegated to a new GwActivatorFactory.
        return newTuyaGwActivator().newDevActivator(builder);
    }

    /**
     * The device of the uuid is bound through a token of the home asked for that uuid; the cloud
     * hands the token to the device, which registers with it.
     */
    @Override
    public ITuyaActivator newQRCodeDevActivator(final TuyaQRCodeActivatorBuilder builder) {
        return new ITuyaActivator() {
            // Set only once the token arrives, and null until then.
            private TokenActivator waiting;
            private boolean stopped;

            @Override
            public void start() {
                // Cleared on every start, so a restart after stop can go ahead.
                stopped = false;
                getActivatorToken(builder.getHomeId(), null, builder.getUuid(), new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        // A stop before the token arrived means no activator is ever created.
                        if (stopped) {
                            return;
                        }
                        // No mode is set on this TokenActivator, so it sends nothing and only
                        // polls for the device the cloud gave the token to.
                        waiting = new TokenActivator(token, builder.getTimeOut(), false, builder.getListener());
                        waiting.start();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Errors arriving after stop are not reported.
                        if (!stopped && builder.getListener() != null) {
                            builder.getListener().onError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void stop() {
                stopped = true;
                // Before the token arrives, only the flag needs setting.
                if (waiting != null) {
                    waiting.stop();
                }
            }

            @Override
            public void onDestroy() {
                stop();
                // The polling activator's resources are released as well.
                if (waiting != null) {
                    waiting.onDestroy();
                }
            }
        };
    }

    @Override
    public ITuyaGwActivator newTuyaGwActivator() {
        // A new factory is returned on every call.
        return new GwActivatorFactory();
    }
}
