// Stand-in for Umeng's Meizu push channel receiver (com.umeng.message.meizu, not served by any
// registry). The app registers a subclass for Meizu's message broadcast; the library turns the
// message's custom keys into the app's push message. The app sets no Umeng message handler of its
// own, so they go to its one push entry, FcmManager, as from the sender "meizu".
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.FcmManager;
import unnamed.PushMessage;

/**
 * Meizu delivers a message as the broadcast "com.meizu.flyme.push.intent.MESSAGE" whose extra
 * "message" is Umeng's message JSON, {"extra": {key: value, ...}, ...}.
 */
public abstract class UmengMeizuPushReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        if (!ACTION_MESSAGE.equals(intent.getAction()) || message == null) {
            return;
        }
        JSONObject extra;
        try {
            extra = JSON.parseObject(message).getJSONObject("extra");
        } catch (RuntimeException e) {
            Log.e("UmengMeizuPushReceiver", "not a Umeng message: " + message);
            return;
        }
        Map<String, String> data = new HashMap<>();
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                data.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        FcmManager.getInstance().onPushReceived(new PushMessage("meizu", data));
    }
}
