/*
 * Start and stop contract for a log uploader; LogUploadTask implements it.
 */
package com.tuya.smart.common;

/**
 * 日志上传接口
 */
public interface LogUploader {

    void start();

    void stop();
}
