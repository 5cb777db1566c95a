/*
 * Drives light colour from microphone sound. A 16-bit mono recorder at 8000 Hz is polled on one
 * dedicated thread, and each chunk is run through an in-place FFT. The spectrum is reduced to a
 * brightness by LightBrightnessHelper, and a palette colour is passed to the registered listener.
 * resumeRecord starts the recorder and a 120 ms polling stream, pauseRecord stops both, and
 * releaseRecord pauses and then frees the recorder. The recording flag and subscription are
 * changed under the instance lock, while the per-chunk work runs under the lock on audioBuffers.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.bean.Complex;
import com.tuya.smart.panel.base.listener.IMusicRgbListener;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MusicRecorderManager {
    /**
     * A single-thread scheduler, so each read and FFT runs in order on one named thread and never
     * overlaps another.
     */
    private Scheduler recordScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "recorderThread");
        }
    }));
    private AudioRecord audioRecord;
    private int sampleStep = 4;
    private ArrayList<short[]> audioBuffers = new ArrayList<>(); // array of byte arrays that might be appended to make one recording
    private ArrayList<int[]> fftBuffers = new ArrayList<>(); // array of fft buffers corresponding to the audioBuffers
    private int fftSize = 256;
    /**
     * Minimum recorder buffer size in bytes for 8000 Hz mono 16-bit; the read buffer is later
     * allocated as that many shorts.
     */
    private int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private boolean recording = false;
    private IMusicRgbListener rgbListener;
    private Disposable subscription;

    public MusicRecorderManager(int bufferSize) {
        this.bufferSize = bufferSize;
        this.bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.sampleStep = this.bufferSize > 128 ? this.bufferSize / 128 : 1;
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, this.bufferSize);
    }

    public MusicRecorderManager() {
        this(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));

    }

    // Cooley-Tukey FFT algorithm
    public void fft(Complex[] xin, int N) {
        // Works in place on xin, whose length N must be a power of two. It first reorders the
        // elements into bit-reversed index order, then runs log2(N) butterfly stages. The negated
        // sine in the twiddle makes this the forward transform, with no scaling.
        Complex temp;
        Complex Wn= new Complex();
        Complex tmp= new Complex();

        int bottom ;
        int le;
        int le2;

        //calculate the number of stages
        int stages=0;
        // Counts log2(N) by halving, e.g. N = 256 gives 8 stages.
        for(int e=N;e>1;e/=2)
            stages++;

        //bit-reverse
        //i2 is index of low bits, j is index of high bits, bit-reversed
        int j=N/2;
        // j holds the bit-reversed value of i, and swapping only when i < j exchanges each pair
        // once. For N = 8, i = 1 (001) pairs with j = 4 (100), and i = 3 (011) pairs with j = 6
        // (110).
        for(int i=1,i2;i<=N-2;i++){
            if (i<j) {
                temp = xin[j];
                xin[j] = xin[i];
                xin[i] = temp;
            }
            //change j, to j+1, bit reversed
            i2=N/2;
            // Adds one to j in reversed bit order: set bits are cleared from the top down, then
            // the first clear bit is set.
            while(j>=i2){
                j-=i2;
                i2/=2;
            }
            j+=i2;
        }


        //for each stage
        for(int stage=1;stage<=stages;stage++){
            // calculate 2^stage
            le= (int) Math.pow(2,stage);
            // le is this stage's butterfly span and le2 the distance between the two inputs of
            // each butterfly, e.g. stage 3 gives le 8 and le2 4.
            le2= (int) (le/2);

            for(int sub=0;sub<le2;sub++){
                    //calculate W^n
                    float arg=(sub)*(6.2831855F/le);
                    // The twiddle is exp(-i·arg), with arg equal to sub times a float
                    // approximation of 2π over le, hence the negated sine.
                    Wn.real = Math.cos(arg);

                       Wn.image = (Math.sin(arg))*-1.0;
                       temp=Wn;
                //inner loop, do the calc
                for(int i=sub;i<N;i+=le){
                    // Each butterfly pairs index i with i + le2 and writes both results back into
                    // xin.
                    bottom=i+le2;
                    tmp=xin[bottom].cc(temp);
                    xin[bottom]= xin[i].cut(tmp);
                    xin[i]=xin[i].sum(tmp);

                }
            }
        }
    }


    /**
     * Returns the largest power of two not above i, e.g. 300 gives 256 and 256 gives 256; 0 or a
     * negative value gives 0.
     */
    private int highestPowerOfTwo (int i) {
        int p = 1;
        while (p <= i) {
            p <<= 1;
        }
        return p >> 1;
    }

    /**
     * Clearing recording first makes any tick already queued skip its read. The recorder is
     * stopped only if it is actually recording.
     */
    public void pauseRecord(){
        synchronized (this) {
            L.i("RecorderManager", "Start to pause record!");
            if (recording) {
                recording = false;
                if (subscription != null) {
                    subscription.dispose();
                }
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }
    }

    public void releaseRecord(){
        synchronized (this) {
            L.i("RecorderManager", "Start to release record!");
            // Pausing first disposes the polling stream, so no tick reads from the recorder after
            // release. The monitor is re-entrant, so the nested synchronized block does not
            // deadlock.
            pauseRecord();

            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
        }
    }

    public void resumeRecord() {
        synchronized (this) {
            L.i("RecorderManager", "Start to resume record!");
            // Restarts the recorder only when it is stopped, so calling this while it is recording
            // leaves it running.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.startRecording();
            }
            recording = true;
            // Ticks every 120 ms and hands each tick to recordScheduler. There the RateLimiter,
            // with its default 120 ms interval, drops ticks that arrive too close together.
            subscription = Observable.interval(120, TimeUnit.MILLISECONDS)
                    .observeOn(recordScheduler)
                    .subscribe(new Consumer<Long>() {
                        short[] readBuffer = new short[bufferSize];//每次记录的数据大小为bufferSize 的8分之一
                        RateLimiter limiter = new RateLimiter();

                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (recording && limiter.tryTick() && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                // Reads bufferSize/8 samples into the front of readBuffer. With a
                                // bufferSize of 640 that is 80 samples, which highestPowerOfTwo
                                // cuts to an FFT of 64.
                                int numberRead = audioRecord.read(readBuffer, 0, bufferSize/8);
                                L.i("RecorderManager", "buffer==" + readBuffer.length);
                                // fftSize is shared state, so it is set and used only inside this
                                // lock.
                                synchronized (audioBuffers) {
                                    audioBuffers.add(readBuffer);
                                    fftSize = highestPowerOfTwo(numberRead);
                                    //the readBuffer might have extra zeroes at the end if we didn't get a full read
                                    short[] tmpBuf = new short[fftSize];
                                    System.arraycopy(readBuffer, 0, tmpBuf, 0, fftSize);

                                    Complex[] complexs = new Complex[fftSize];
                                    int[] outInt = new int[fftSize];
                                    for (int i = 0; i < fftSize; i++) {
                                        complexs[i] = new Complex((double) tmpBuf[i]);
                                    }

                                    //fill out the spectrum in Complex form
                                    fft(complexs, fftSize);

                                    for (int i = 0; i < fftSize; i++) {
                                        outInt[i] = (int) complexs[i].getIntValue();
                                    }
                                    int musicData = LightBrightnessHelper.computeBrightnessFromSums(outInt);
                                    L.e("RecorderManager", "brightness2==" + musicData);
                                    // A brightness of 0 sends no colour. Otherwise the first three
                                    // palette values go to the listener, with a fixed 100 as the
                                    // last argument.
                                    if (musicData != 0) {
                                        int[] color = LightBrightnessHelper.paletteAt(musicData);
                                        if (rgbListener != null) {
                                            rgbListener.onRgbChange(color[0], color[1], color[2], 100);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }

    }

    /**
     * The listener is called from the recorder thread, not from the thread that set it.
     */
    public void setRgbListener(IMusicRgbListener rgbChangeListener) {
        rgbListener = rgbChangeListener;
    }

    public void clearRgbListener() {
        rgbListener = null;
    }
}
