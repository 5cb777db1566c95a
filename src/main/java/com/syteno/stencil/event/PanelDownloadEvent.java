/*
 * Subscriber contract taking PanelDownloadEventModel progress updates through its main-thread
 * method.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PanelDownloadEventModel;

/**
 * 面板下载进度的订阅接口（主线程）
 */
public interface PanelDownloadEvent {

    void onEventMainThread(PanelDownloadEventModel event);
}
