/*
 * Gives tap feedback: a 50 ms vibration when the device has a vibrator, and an 80 ms beep on the
 * system stream at volume 80 of 100.
 */
package com.syteno.stencil.component.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * 操作反馈：按设置震动一下和 / 或响一声
 */
public class MediaUtils {

    public static void playMedia(Context context, boolean shake, boolean voice) {
        if (shake) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(50);
            }
        }
        if (voice) {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 80);
            // The generator is released 200 ms later on the main looper, after the beep has
            // played, so playMedia never waits for the tone.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, 200);
        }
    }
}
