/*
 * Immutable-field carrier that pairs a topic id with a list of batch report beans, delivered to
 * BatchReportSubscriber.onEventMainThread.
 */
package com.tuya.smart.common;

import com.tuya.smart.interior.device.bean.BlueMeshBatchReportBean;

import java.util.List;

public class BatchReportEvent {
    private final String topicId;
    private final List<BlueMeshBatchReportBean> reports;

    public BatchReportEvent(String topicId, List<BlueMeshBatchReportBean> blueMeshBatchReportBeen) {
        this.topicId = topicId;
        // Keeps the caller's list reference without copying, so later changes to that list show
        // through getReports.
        reports = blueMeshBatchReportBeen;
    }

    public List<BlueMeshBatchReportBean> getReports() {
        return reports;
    }

    public String getTopicId() {
        return topicId;
    }
}
