/*
 * Sends a command string as the post field command to one versioned cloud API, and delivers the
 * reply, parsed as a String, asynchronously to the listener.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

/**
 * 语音指令：把识别出的文字发给云端，云端在用户的家庭设备上执行，返回执行结果的文字
 */
public class VoiceBusiness extends Business {

    private static final String API_VOICE_COMMAND = "tuya.m.voice.command.send";

    public void sendVoiceCommand(String command, Business.ResultListener<String> listener) {
        TuyaApiParams params = new TuyaApiParams(API_VOICE_COMMAND, "1.0");
        params.putPostData("command", command);
        asyncRequest(params, String.class, listener);
    }
}
