/*
 * Sends a text voice command; a string result comes back through the callback.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * 语音指令
 */
public interface ITuyaHomeSpeech {

    void sendVoiceCommand(String command, ITuyaDataCallback<String> callback);
}
