/*
 * Sends one feedback message with its contact and the hdId and hdType it is about.
 */
package com.tuya.smart.personal.base.model;

/**
 * Sends a feedback: 1 failed, 2 sent (with the FeedbackMsgBean made).
 */
public interface IAddFeedbackModel {

    void addFeedback(String message, String contact, String hdId, int hdType);

    void onDestroy();
}
