/*
 * Uploads an AES-encrypted log file to the server chunk by chunk on a background thread. start
 * checks that the file exists and, if required, that Wi-Fi is up, then runs uploadFile. uploadFile
 * reads a chunk with readChunk, which decrypts each line, sends it through LogReportBusiness and
 * blocks on an UploadLatch until the network callback or stop releases it. The byte offset
 * advances only after a chunk succeeds, so a failed chunk is read and sent again.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 上传日志的异步任务
 */
public class LogUploadTask implements LogUploader {
    private static final String TAG = "LogUpload";
    /**
     * 日志文件的路径
     */
    private final String filePath;
    /**
     * 仅在wifi网络才能上传日志，防止流量
     */
    private final boolean onlyWifiUpload;
    /**
     * 每次上传的日志行数
     */
    private final int numLinesPerUpload;
    private final boolean uploadObject;
    private int retryTimes;
    private static final int BUFFER_SIZE = 1024 * 4;
    private Context context;
    /**
     * Set by start and cleared by stop or when uploadFile ends. The worker checks it before each
     * chunk, and start will not launch a second worker while it is set.
     */
    private boolean running;
    private LogReportBusiness business;
    /**
     * Replaced for every chunk; the network callback and stop both act on whichever latch is
     * current.
     */
    private UploadLatch latch;
    private String fileKey;


    public LogUploadTask(LogUploadBuilder logUploadBuilder) {
        this.filePath = logUploadBuilder.getFilePath();
        this.numLinesPerUpload = logUploadBuilder.getNumLinesPerUpload();
        this.context = logUploadBuilder.getContext();
        this.onlyWifiUpload = logUploadBuilder.isOnlyWifiUpload();
        this.retryTimes = logUploadBuilder.getRetryTimes();
        this.uploadObject = logUploadBuilder.isUploadObject();
        this.fileKey = MD5Util.md5AsBase64(filePath);
    }

    /**
     * 读取文件的内容（4k），每行解密
     */
    private static String readChunk(File file, int startPosition, int[] readLen) {
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "r");
            randomFile.seek(startPosition);
            StringBuilder content = new StringBuilder();
            // Reset first, so an empty read or a file that ends at startPosition reports zero
            // bytes, which uploadFile takes as the end of the file.
            readLen[0] = 0;
            // Checked before each line, so a chunk can exceed 4096 characters by up to one decoded
            // line. The count is of decoded text, not of file bytes.
            while (content.length() < 4096) {
                String readData = randomFile.readLine();
                if (readData == null) {
                    break;
                }
                L.d("LogUpload", "readData: " + readData);
                // readLine drops the terminator, whatever its length, so the bytes consumed are
                // taken from the file pointer.
                readLen[0] = (int) (randomFile.getFilePointer() - startPosition);
                // A line that fails to decrypt adds an empty line, since decrypt returns an empty
                // string on error.
                content.append(decrypt(readData)).append("\n");
            }
            return content.toString();
        } catch (IOException e) {

        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an IOException; uploadFile treats null as the end of the upload.
        return null;
    }


    /**
     * Builds a fresh AESUtil for every line, and returns an empty string instead of throwing when
     * decryption fails.
     */
    private static String decrypt(String data) {
        /** 创建AESUtil */
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue("AES_KEY_16_BYTES".getBytes());

        String decrypt = "";
        try {
            decrypt = aesUtil.decrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypt;
    }

    private void uploadAndWait(String readData) {
        // Created before sending, so a callback that fires at once still finds this chunk's latch.
        latch = new UploadLatch(1);
        try {
            sendLogChunk(readData);
            // After 100 seconds without a callback the wait gives up. success keeps its default of
            // false, so the chunk counts as a failure and is retried.
            latch.await(100, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void sendLogChunk(String readData) {
        L.d("LogUpload", "uploadLog");
        business.uploadLog(readData, new Business.ResultListener() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String s) {
                handleFailure(bizResponse, (Boolean) o, s);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String s) {
                handleSuccess(bizResponse, (Boolean) o, s);
            }

            public void handleFailure(BusinessResponse bizResponse,
                                      Boolean bizResult, String apiName) {
                // The flag is set before countDown, so the worker, once released, reads the
                // outcome of this chunk.
                latch.setSuccess(false);
                latch.countDown();
            }

            public void handleSuccess(BusinessResponse bizResponse,
                                      Boolean bizResult, String apiName) {
                // Any success callback counts as accepted, whatever Boolean result the server
                // returned.
                latch.setSuccess(true);
                latch.countDown();
            }
        });
    }

    @Override
    public void start() {
        final File file = new File(filePath);
        L.d("LogUpload", "startUpload: " + filePath + " size: " + file.length());
        // A second start while a worker runs is ignored, as is a start when the file is missing or
        // Wi-Fi is required but absent.
        if (!running) {
            if (isUploadable() && file.exists()) {
                running = true;
                business = new LogReportBusiness();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(file);
                    }
                }, TAG).start();
            }
        }
    }

    /**
     * Uploads the file chunk by chunk, moving on only after a chunk is accepted; a chunk is tried
     * retryTimes more times before the upload gives up.
     */
    private void uploadFile(File file) {
        int position = 0;
        int failures = 0;
        int[] readLen = new int[1];
        while (running) {
            String chunk = readChunk(file, position, readLen);
            if (chunk == null || readLen[0] == 0) {
                break;
            }
            uploadAndWait(chunk);
            if (latch.isSuccess()) {
                // The offset moves by the file bytes the chunk consumed; for example, a first
                // chunk of 5000 bytes makes the next read start at 5000.
                position += readLen[0];
                failures = 0;
            } else if (++failures > retryTimes) {
                break;
            }
        }
        // Cleared so that a later start can upload the file again from offset zero.
        running = false;
    }

    private boolean isUploadable() {
        return FileUtil.isExists(filePath) && (!onlyWifiUpload || NetworkUtil.isWifiConnected(context));
    }

    @Override
    public void stop() {
        running = false;
        if (business != null) {
            business.onDestroy();
        }
        // Releasing the latch ends the worker's wait early without setting success, so the worker
        // counts the chunk as failed, then sees running false and exits.
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * A single-use latch that also records whether the chunk it guards was accepted.
     */
    public static class UploadLatch extends CountDownLatch {
        private boolean success;

        public UploadLatch(int count) {
            super(count);
        }

        /**
         * Counts down until zero, releasing every waiter whatever count the latch began with.
         */
        public void drain() {
            while (0 < getCount()) {
                countDown();
            }
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

}
