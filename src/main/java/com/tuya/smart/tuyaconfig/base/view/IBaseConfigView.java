/*
 * Lets a presenter control the layers of a gateway pairing page: the background, with or without
 * its animation, the message tip and the stack of step fragments. It can also end the flow or the
 * activity.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.event.type.MessageTipRequestEventModel;

/**
 * A gateway pairing page: the flow's steps come as fragments over a background layer, with a
 * message tip for questions to the user.
 */
public interface IBaseConfigView {

    void showBackgroundView();

    void showBgViewWithoutAnimation();

    void hideBackgroundView();

    void showMessageTip(MessageTipRequestEventModel model);

    void hideMessageTip();

    void cancelConfigFlow();

    void clearFragments();

    void finishActivity();
}
