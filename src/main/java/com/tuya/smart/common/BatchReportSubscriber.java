/*
 * Receives each BatchReportEvent through one callback method.
 */
package com.tuya.smart.common;

public interface BatchReportSubscriber {
    void onEventMainThread(BatchReportEvent reportEvent);
}
