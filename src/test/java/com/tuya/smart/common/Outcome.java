/*
 * Collects the answer of one asynchronous SDK call so a test can wait on it: result() and data()
 * wrap an Outcome in the two callback kinds, whose success and error paths call ok or fail, and
 * await() runs the main looper until one of them has set done, failing with "no answer" after 30
 * s.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** Test helper: what an SDK callback got, a value or an error code, once the main looper ran it. */
final class Outcome<T> {
    /**
     * Written last in ok and fail, so a thread that sees done true also sees the value or code set
     * before it.
     */
    volatile boolean done;
    T value;
    String errorCode;

    void ok(T v) {
        value = v;
        done = true;
    }

    void fail(String code) {
        errorCode = code;
        done = true;
    }

    Outcome<T> await() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer", done);
        return this;
    }

    static IResultCallback result(final Outcome<Boolean> out) {
        return new IResultCallback() {
            public void onSuccess() {
                out.ok(true);
            }

            public void onError(String code, String msg) {
                out.fail(code);
            }
        };
    }

    static <T> ITuyaResultCallback<T> data(final Outcome<T> out) {
        return new ITuyaResultCallback<T>() {
            public void onSuccess(T t) {
                out.ok(t);
            }

            public void onError(String code, String msg) {
                out.fail(code);
            }
        };
    }
}
