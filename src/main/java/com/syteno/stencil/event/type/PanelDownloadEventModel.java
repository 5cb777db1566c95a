/*
 * Immutable progress report for one panel download. It pairs the DownloaderBean of whoever asked
 * with a status, a progress and an error message, all fixed at construction. Progress matters only
 * with status 2 and error only with status 3.
 */
package com.syteno.stencil.event.type;

/**
 * 面板下载进度事件：status 1 成功，2 下载中（progress 0-99），3 失败（error 为提示）
 */
public class PanelDownloadEventModel {

    private final DownloaderBean downloaderBean;
    private final int status;
    private final int progress;
    private final String error;

    public PanelDownloadEventModel(DownloaderBean downloaderBean, int status, int progress, String error) {
        this.downloaderBean = downloaderBean;
        this.status = status;
        this.progress = progress;
        this.error = error;
    }

    public DownloaderBean getDownloaderBean() {
        return downloaderBean;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getError() {
        return error;
    }

    /**
     * 发起下载的设备或群组，from 为下载的来源（1 为首页点击）
     */
    public static class DownloaderBean {

        private final String devId;
        /**
         * A boxed Long, so it can hold null; TuyaUIDownloadManager passes its primitive long
         * groupId, which is -1 when there is no group.
         */
        private final Long groupId;
        /**
         * 1 marks a device and any other value a group; the download manager's pairing path always
         * passes 1.
         */
        private final int type;
        /**
         * Who started the download: 1 for a tap on the home list, 3 for pairing.
         */
        private final int from;

        public DownloaderBean(String devId, Long groupId, int type, int from) {
            this.devId = devId;
            this.groupId = groupId;
            this.type = type;
            this.from = from;
        }

        public String getDevId() {
            return devId;
        }

        public Long getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }

        public int getFrom() {
            return from;
        }
    }
}
