/*
 * Opens SpeechActivity for any target, with the bundle as its extras; requestCode is ignored, so
 * no result comes back.
 */
package com.tuya.smart.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseRouter;

/**
 * "speech": the voice command page (the home page's microphone).
 */
public class SpeechApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, SpeechActivity.class);
        intent.putExtras(bundle);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from outside an Activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
