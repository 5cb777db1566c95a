/*
 * Receives an operation's result as text, with its session and request ids.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

/**
 * Outcome of a player operation.
 */
public interface OperationCallBack {
    void onResult(int sessionId, int requestId, String data);
}
