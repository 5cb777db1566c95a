// Stand-in for the camera SDK's peer-to-peer player (its native P2P library is not to be had): a
// plain client of the camera on loopback (port from the setting "tuya.camera.p2p.port", see
// com.tuya.smart.stub.device.P2pCamera) that shows the frames it gets, records them to a file and
// takes snapshots.
package com.tuya.smart.camera.camerasdk.typlayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.tutk.OnDelegateCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.Monitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TuyaCameraPlayer implements ICameraP2P<Object> {
    private static final String PORT_PROPERTY = "tuya.camera.p2p.port";
    private static final String TIMEOUT_PROPERTY = "tuya.camera.p2p.timeout";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private OnDelegateCameraListener mListener;
    private volatile Socket mSocket;
    private volatile PrintWriter mOut;
    private volatile boolean mConnected;
    /** set by disconnect: the link's end is then no failure to report */
    private volatile boolean mClosed;
    private volatile boolean mTalking;
    private volatile boolean mRecording;
    private volatile boolean mPlayback;
    private volatile boolean mFirstFrame;
    private volatile int mMute = MUTE;
    private volatile int mLastFrame;
    private volatile Monitor mMonitor;
    private volatile Writer mRecordFile;
    private volatile String mRecordPath;
    private volatile String mSnapshotDir;
    private volatile String mDayKey;
    private volatile String mMonthKey;

    @Override
    public void init(Object monitor) {
        generateCameraView(monitor);
    }

    @Override
    public void generateCameraView(Object view) {
        if (view instanceof Monitor) {
            mMonitor = (Monitor) view;
        }
    }

    @Override
    public void generateCloudCameraView(Object view) {
        generateCameraView(view);
    }

    @Override
    public void destroyCameraView() {
        mMonitor = null;
    }

    @Override
    public int checkDeviceOnline(String devId) {
        return mConnected ? 1 : 0;
    }

    @Override
    public int getMute(PLAYMODE playmode) {
        return mMute;
    }

    @Override
    public void setVideoClarity(int clarity) {
        send("CLARITY " + clarity);
    }

    @Override
    public void getVideoClarity() {
        send("CLARITY ?");
    }

    @Override
    public boolean isConnecting() {
        return mConnected;
    }

    @Override
    public boolean isTalking() {
        return mTalking;
    }

    @Override
    public void startPreview() {
        mFirstFrame = true;
        mPlayback = false;
        send("PREVIEW START");
    }

    @Override
    public int startRecordLocalMp4WithoutAudio(String filepath, String filename, Context context) {
        return startRecordLocalMp4(filepath, filename, context);
    }

    @Override
    public void startAudioTalk() {
        send("TALK START");
    }

    @Override
    public int stopAudioTalk() {
        return send("TALK STOP") ? 0 : -1;
    }

    @Override
    public int snapshot(String fileUrl, Context context, PLAYMODE rtspMode) {
        mSnapshotDir = fileUrl;
        return send("SNAP") ? 0 : -1;
    }

    @Override
    public int startRecordLocalMp4(String filepath, String filename, Context context) {
        File dir = new File(filepath);
        dir.mkdirs();
        mRecordPath = new File(dir, filename + ".mp4").getPath();
        return send("RECORD START") ? 0 : -1;
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public void setMute(PLAYMODE modetype, int muteType) {
        mMute = muteType;
        notify(CameraNotifyModel.ACTION.MUTE_SET, CameraNotifyModel.SUB_ACTION.NONE, true, muteType, null);
    }

    @Override
    public void setUnMute(PLAYMODE modeType) {
        setMute(modeType, UNMUTE);
    }

    @Override
    public int stopRecordLocalMp4() {
        return send("RECORD STOP") ? 0 : -1;
    }

    @Override
    public void disconnect() {
        mClosed = true;
        mConnected = false;
        Socket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public int stopPreview() {
        send("PREVIEW STOP");
        notify(CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.STOP, true, null, null);
        return 0;
    }

    @Override
    public void createDevice(String devId, String psk) {
    }

    /**
     * devIds: the camera's P2P id and its password.
     */
    @Override
    public void connect(final String... devIds) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                doConnect(devIds[0], devIds.length > 1 ? devIds[1] : "");
            }
        }, "TuyaCameraPlayer");
        t.setDaemon(true);
        t.start();
    }

    private void doConnect(String p2pId, String password) {
        mClosed = false;
        int timeout = Integer.getInteger(TIMEOUT_PROPERTY, 5000);
        try {
            int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "-1"));
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), timeout);
            socket.setSoTimeout(timeout);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            mOut = new PrintWriter(socket.getOutputStream(), true);
            mOut.println("CONNECT " + p2pId + " " + password);
            String answer = in.readLine();
            if (answer == null || !answer.startsWith("OK")) {
                socket.close();
                notify(CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.NONE, false, null, answer == null ? "-3" : answer);
                return;
            }
            socket.setSoTimeout(0);
            mSocket = socket;
            mConnected = true;
            notify(CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.NONE, true, null, null);
            String line;
            while ((line = in.readLine()) != null) {
                onLine(line);
            }
        } catch (IOException | IllegalArgumentException e) {
            if (!mConnected && !mClosed) {
                notify(CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.NONE, false, null, "-3 " + e.getMessage());
            }
        }
        mConnected = false;
    }

    private void onLine(String line) throws IOException {
        String[] parts = line.split(" ", 3);
        if ("FRAME".equals(parts[0])) {
            mLastFrame = Integer.parseInt(parts[1]);
            Writer record = mRecordFile;
            if (record != null) {
                record.write(line + "\n");
            }
            final Monitor monitor = mMonitor;
            if (monitor != null) {
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        monitor.showFrame(mLastFrame);
                    }
                });
            }
            if (mFirstFrame) {
                mFirstFrame = false;
                notify(CameraNotifyModel.ACTION.FRAME_DATA, CameraNotifyModel.SUB_ACTION.NONE, true, null, null);
            }
            return;
        }
        boolean ok = "OK".equals(parts[0]);
        String request = parts[1];
        String data = parts.length > 2 ? parts[2] : null;
        switch (request) {
            case "PREVIEW":
                if ("START".equals(data)) {
                    notify(CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, ok, null, data);
                }
                break;
            case "CLARITY":
                notify(CameraNotifyModel.ACTION.HD_STATUS, CameraNotifyModel.SUB_ACTION.NONE, ok, ok ? Integer.valueOf(data) : null, data);
                break;
            case "TALK":
                boolean start = data != null && data.startsWith("START");
                if (ok) {
                    mTalking = start;
                }
                notify(CameraNotifyModel.ACTION.TALK, start ? CameraNotifyModel.SUB_ACTION.START : CameraNotifyModel.SUB_ACTION.STOP, ok, null, data);
                break;
            case "RECORD":
                if (data != null && data.startsWith("START")) {
                    if (ok) {
                        mRecordFile = new FileWriter(mRecordPath);
                        mRecording = true;
                    }
                    notify(CameraNotifyModel.ACTION.RECORD, CameraNotifyModel.SUB_ACTION.START, ok, null, data);
                } else {
                    Writer record = mRecordFile;
                    mRecordFile = null;
                    mRecording = false;
                    if (record != null) {
                        record.close();
                    }
                    notify(CameraNotifyModel.ACTION.RECORD, CameraNotifyModel.SUB_ACTION.STOP, ok && record != null, mRecordPath, data);
                }
                break;
            case "SNAP":
                String path = null;
                if (ok) {
                    File dir = new File(mSnapshotDir);
                    dir.mkdirs();
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (Writer w = new FileWriter(file)) {
                        w.write("FRAME " + data + "\n");
                    }
                    path = file.getPath();
                }
                notify(CameraNotifyModel.ACTION.SNAP, CameraNotifyModel.SUB_ACTION.NONE, ok, path, data);
                break;
            case "DAYS":
                notify(CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.REQUEST_MONTH_DATE, ok, data, data);
                break;
            case "SLICES":
                List<TimePieceBean> pieces = new ArrayList<>();
                if (ok) {
                    JSONArray slices = JSON.parseArray(data);
                    for (int i = 0; i < slices.size(); i++) {
                        JSONObject s = slices.getJSONObject(i);
                        TimePieceBean piece = new TimePieceBean();
                        piece.setStartTime(s.getIntValue("startTime"));
                        piece.setEndTime(s.getIntValue("endTime"));
                        pieces.add(piece);
                    }
                }
                notify(CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.REQUEST_DAY_DATE, ok && !pieces.isEmpty(), pieces, data);
                break;
            case "PLAYBACK":
                mFirstFrame = true;
                notify(CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START, ok, null, data);
                break;
            case "PAUSE":
                notify(CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.PAUSE, ok, null, data);
                break;
            case "RESUME":
                notify(CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.RESUME, ok, null, data);
                break;
            case "STOPPLAYBACK":
                notify(CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.STOP, ok, null, data);
                break;
            default:
                break;
        }
    }

    private boolean send(String line) {
        PrintWriter out = mOut;
        if (out == null || !mConnected) {
            return false;
        }
        synchronized (out) {
            out.println(line);
        }
        return true;
    }

    private void notify(CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, boolean success, Object obj, String error) {
        OnDelegateCameraListener listener = mListener;
        if (listener != null) {
            listener.onCameraNotify(action, subAction, success, obj, success ? null : error, success ? null : error);
        }
    }

    @Override
    public void destroyCamera() {
        disconnect();
    }

    /**
     * This stub's body is empty, so no cloud video ever plays here and neither failCallBack nor
     * successCallBack is ever called; the camera SDK's player instead plays the cloud recording
     * between startTime and endTime using the given access id and token, and reports the outcome
     * through those callbacks.
     */
    @Override
    public void playCloudDataWithStartTime(long startTime, long endTime, String accessId, String accessToken, OperationCallBack failCallBack, OperationCallBack successCallBack) {
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month) {
        mMonthKey = String.valueOf(year) + String.valueOf(month);
        send("DAYS " + year + " " + month);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day) {
        mDayKey = String.format("%04d%02d%02d", year, month, day);
        send("SLICES " + year + " " + month + " " + day);
    }

    @Override
    public void setOnDelegateCameraListener(OnDelegateCameraListener listener) {
        mListener = listener;
    }

    /**
     * Recording a cloud video to a local MP4 is not available in this stub: it always returns -1
     * and ignores every argument, where the camera SDK's player records the cloud stream to the
     * given path and returns 0 when recording starts.
     */
    @Override
    public int startCloudRecordLocalMP4(String fileUrl, String path, Context context) {
        return -1;
    }

    @Override
    public int stopCloudRecordLocalMP4() {
        return -1;
    }

    @Override
    public String getDayKey() {
        return mDayKey;
    }

    @Override
    public String getMonthKey() {
        return mMonthKey;
    }

    /**
     * The slice to play: its start, end and the time to play from (epoch seconds).
     */
    @Override
    public void startPlayBack(int startTime, int endTime, int playTime) {
        mPlayback = true;
        send("PLAYBACK " + startTime + " " + endTime + " " + playTime);
    }

    @Override
    public void pausePlayBack() {
        send("PAUSE");
    }

    @Override
    public void resumePlayBack() {
        send("RESUME");
    }

    @Override
    public void stopPlayBack() {
        mPlayback = false;
        send("STOPPLAYBACK");
    }

    @Override
    public int pausePlayCloudVideo() {
        return -1;
    }

    @Override
    public int resumePlayCloudVideo() {
        return -1;
    }

    @Override
    public int stopPlayCloudVideo() {
        return -1;
    }

    @Override
    public void connectPlayback() {
    }

    @Override
    public int configCloudDataTags(String tag) {
        return -1;
    }
}
