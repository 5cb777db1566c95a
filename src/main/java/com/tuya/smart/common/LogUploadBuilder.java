/*
 * Collects the settings of one log upload and passes itself to LogUploadTask, whose constructor
 * copies each value. Setters return the builder so calls can be chained, and build can be called
 * again to make further independent tasks.
 */
package com.tuya.smart.common;

import android.content.Context;

/**
 * 日志上传构造类
 */
public class LogUploadBuilder {
    private String filePath;
    private int numLinesPerUpload = 1;
    /**
     * 仅在wifi网络才能上传日志，防止流量
     */
    private boolean onlyWifiUpload = true;
    /**
     * Needed only for the Wi-Fi check, which the task skips when onlyWifiUpload is false.
     */
    private Context context;
    /**
     * Extra attempts per chunk after its first failure; with the default of 3, a chunk is sent at
     * most four times before the upload stops.
     */
    private int retryTimes = 3;
    private boolean uploadObject;


    public int getNumLinesPerUpload() {
        return numLinesPerUpload;
    }

    public LogUploadBuilder setNumLinesPerUpload(int numLinesPerUpload) {
        this.numLinesPerUpload = numLinesPerUpload;
        return this;
    }

    public boolean isOnlyWifiUpload() {
        return onlyWifiUpload;
    }

    public LogUploadBuilder setOnlyWifiUpload(boolean onlyWifiUpload) {
        this.onlyWifiUpload = onlyWifiUpload;
        return this;
    }


    /**
     * 待上传的日志文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    public LogUploadBuilder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Later setter calls do not affect a task that is already built, because the task copies the
     * values here.
     */
    public LogUploadTask build() {
        return new LogUploadTask(this);
    }

    public Context getContext() {
        return context;
    }

    public LogUploadBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public LogUploadBuilder setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public boolean isUploadObject() {
        return uploadObject;
    }

    public LogUploadBuilder setUploadObject(boolean uploadObject) {
        this.uploadObject = uploadObject;
        return this;
    }
}
