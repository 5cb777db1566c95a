/*
 * Eagerly created shared instance of the feedback interface; the class declares nothing besides
 * getInstance.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.ITuyaFeedback;

/**
 * 用户反馈，由 HomeServicesProvider 交出
 */
public class FeedbackImpl implements ITuyaFeedback {

    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }
}
