/*
 * Samples the microphone as 16-bit PCM at 8 kHz on a background task and pushes a decibel-style
 * level to React as "audioRecorderChange" events. start() keeps the React context weakly and opens
 * a recording session unless one is already running. stop() clears the flag and the context, which
 * ends the worker loop. Each session owns its own AudioRecord and a token object, so a loop exits
 * once stop() runs or a later start() swaps in a new token.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.task.TuyaExecutor;

import java.lang.ref.WeakReference;

/**
 * audio recorder
 *
 */
public class AudioVolumeRecorder {
    /**
     * Minimum buffer size in bytes for this format; the same number serves as the short-array
     * length and as the read request size.
     */
    private static final int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    private volatile boolean recording;
    private AudioRecord recorder;
    /**
     * Identity token of the current session; the worker compares it by reference, so only the
     * newest loop keeps running.
     */
    private volatile Object session;
    private WeakReference<ReactContext> contextRef;
    private final Object lock=new Object();
    private void startRecordingThread() {
        if(!recording){
            final AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder = rec;
            final Object token = new Object();
            session = token;
            recording=true;
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    rec.startRecording();
                    short[] buffer = new short[bufferSize];
                    double volume = 0;
                    while (recording && session == token) {
                        int bufferReadSize = rec.read(buffer, 0, bufferSize);

                        long v = 0;
                        for (short aBuffer : buffer) {
                            v += aBuffer * aBuffer;
                        }

                        if (v != 0) {
                            // Mean square over the samples read, in decibels: v = 1,000,000 over
                            // 1000 samples gives 10 * log10(1000) = 30.
                            volume = 10 * Math.log10(v / (double) bufferReadSize);
                            if (volume < 1000) emitVolume(volume);
                        }

                            synchronized (lock){
                                try {
                                    // Waits up to 100 ms after each read, which sets the event
                                    // pace noted on emitVolume.
                                    lock.wait(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                    // The recorder is stopped and released on the worker thread only after
                    // recording becomes false or a newer start replaces this session.
                    rec.stop();
                    rec.release();
                    synchronized (lock) {
                        // Clears the field only if no newer session has already installed its own
                        // recorder.
                        if (recorder == rec) recorder = null;
                    }
                }
            });
        }
    }

    /**
     * RN can get the info per 100 ms
     * @param volume below 1000
     */
    private void emitVolume(double volume) {
        // stop() nulls contextRef, so any emit still running after it is dropped here.
        if (contextRef == null) return;
        ReactContext context = contextRef.get();
        if (context == null || !context.hasActiveCatalystInstance()) {
            return;
        }

        WritableMap args = Arguments.createMap();
        args.putDouble("volume", volume);
        DataConverter.sendEvent(context, "audioRecorderChange", args);
    }



    public void stop() {
        recording = false;
        contextRef = null;
    }

    public void start(ReactContext context) {
        contextRef = new WeakReference<>(context);
        startRecordingThread();
    }
}
