/*
 * Loads one feedback conversation on request and keeps its messages for getFeedbackList, which the
 * page reads after the loaded result.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackMsgBean;

import java.util.List;

/**
 * The messages of one feedback conversation: 0 failed, 1 loaded (then in getFeedbackList).
 */
public interface IFeedbackListModel {

    void requestFeedbackList();

    /** The messages last loaded, oldest first; empty before the first load. */
    List<FeedbackMsgBean> getFeedbackList();

    void onDestroy();
}
