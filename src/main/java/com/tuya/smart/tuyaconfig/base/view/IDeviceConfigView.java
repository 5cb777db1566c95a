/*
 * Lets the pairing presenter run this page. It can push or clear step fragments and fill the tips
 * with button texts, a bottom tip and a guide image. It can also show message tips and end the
 * flow by cancelling, switching mode or exiting, or start another activity for a result.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.content.Intent;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

/**
 * The pairing page that hosts the steps of one mode as fragments over its tips.
 */
public interface IDeviceConfigView {
    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void clearFragments();

    void showBackgroundView();

    void showBgViewWithoutAnimation();

    /** The texts of the add and help buttons of the tips. */
    void setTvTip(String addButtonText, String helpButtonText);

    void setScrollBottomTip(String tip);

    void showImageGuide(String iconUrl);

    void showMessageTip(MessageTipRequestEventModel event);

    void hideMessageTip();

    void cancelConfigFlow();

    /** The user switched to a mode this page does not host. */
    void changeToOtherMode();

    void exit();

    void startActivityForResult(Intent intent, int requestCode, int transition, boolean finish);
}
