/*
 * Receives the messages of one feedback conversation, oldest first, to show.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackMsgBean;

import java.util.List;

/**
 * The page of one feedback conversation.
 */
public interface IFeedbackListView {

    void updateData(List<FeedbackMsgBean> messages);
}
