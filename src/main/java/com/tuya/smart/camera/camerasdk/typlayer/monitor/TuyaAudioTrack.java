/*
 * Wraps a single Android AudioTrack for streaming 8 kHz mono 16-bit PCM. init creates and starts
 * the track, replacing any earlier one; doAudioTrack writes samples to it; release stops and frees
 * it. getPrimePlaySize reports twice the minimum buffer size computed in init.
 */
package com.tuya.smart.camera.camerasdk.typlayer.monitor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * 优化 Audio Track 对象的获取和创建
 */
public class TuyaAudioTrack {
    private static final String TAG = "TuyaAudioTrack";
    int mSampleRateInHz = 8000;
    int mMinBufferSize; // 所需最好缓冲buffer大小
    int mChannel = AudioFormat.CHANNEL_OUT_MONO; // 单声道
    int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    AudioTrack mAudioTrack;

    // 初始化audioTrack,使数据能够直接写入
    public void init() {
        if (mAudioTrack != null) {
            release();
        }
        // The track is created with exactly this platform minimum buffer size for the chosen rate,
        // channel and encoding.
        mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz, mChannel, AudioFormat.ENCODING_PCM_16BIT);
        // Failures are only printed, so afterwards mAudioTrack may be null if construction threw,
        // or may hold a track if play threw.
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRateInHz, mChannel,
                    mAudioFormat, mMinBufferSize, AudioTrack.MODE_STREAM);
            // 开始播放
            mAudioTrack.play();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    // 播放声音
    public void doAudioTrack(byte[] pcms, int samples) {

        if (pcms == null || pcms.length == 0) {
            return;
        }
        try {
            // samples is passed as the byte count to write. Any exception, including one from a
            // null track, is logged rather than thrown.
            mAudioTrack.write(pcms,0,samples);
        } catch (Exception e) {
            Log.e(TAG,"do Audio Track exception " + e.getMessage());
        }
    }

    // 释放资源
    public void release() {
        // The reference is cleared after release, so a second call does nothing.
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public int getPrimePlaySize() {
        return mMinBufferSize * 2;
    }
}
