package com.tuya.smart.personal.base.hyb;

import com.tuya.smart.jsbridge.IHyBridBrowserView;

/**
 * The personal centre's web pages: besides the common bridge calls, a button on the right of the
 * tool bar that opens a URL, and a phone number to call, copy or save.
 */
public interface ServiceHybridBrowserView extends IHyBridBrowserView {

    /** {"title": ..., "url": ...}; an empty title hides the button. */
    void setRightUrlButton(Object msg);

    /** {"phoneNumber": ...} */
    void handlePhoneNumber(Object msg);
}
