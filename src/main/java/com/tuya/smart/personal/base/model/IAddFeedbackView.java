/*
 * Gives the feedback text and the contact the user typed.
 */
package com.tuya.smart.personal.base.model;

/**
 * The page where a feedback is written.
 */
public interface IAddFeedbackView {

    String getFeedbackMessage();

    String getFeedbackContact();
}
