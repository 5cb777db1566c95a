/*
 * Pairing entry points for a home. getActivatorToken delivers a home's pairing token through a
 * callback, and the new*Activator factories each turn one pairing mode's builder into an
 * ITuyaActivator; newTuyaGwActivator takes no builder and returns an ITuyaGwActivator instead.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

/**
 * Pairing (TuyaHomeSdk.getActivatorInstance()): a pairing token for a home, and the activators of
 * each way of pairing.
 */
public interface ITuyaHomeActivator {

    /**
     * Token request with no product id; the result arrives through the callback, not as a return
     * value.
     */
    void getActivatorToken(long homeId, ITuyaActivatorGetToken callback);

    /** pid: the product being added, or null. */
    void getActivatorToken(long homeId, String pid, ITuyaActivatorGetToken callback);

    /** EZ: one session may pair several devices. */
    ITuyaActivator newMultiActivator(ActivatorBuilder builder);

    /** AP (or EZ with a single device). */
    ITuyaActivator newActivator(ActivatorBuilder builder);

    /**
     * Gateway pairing, set up entirely by the TuyaGwActivatorBuilder passed in.
     */
    ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder);

    /**
     * QR-code pairing, with its settings held in a TuyaQRCodeActivatorBuilder.
     */
    ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder builder);

    ITuyaGwActivator newTuyaGwActivator();
}
