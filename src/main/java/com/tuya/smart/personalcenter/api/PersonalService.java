/*
 * Other modules reach the personal centre through this service. It gives guide page addresses,
 * runs the gesture password check with a request code, and adds the enter-app message.
 */
package com.tuya.smart.personalcenter.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * The personal centre's service for other modules: the addresses of the voice-assistant guide
 * pages, titled as the caller's menu entry, the gesture-password check and the enter-app message.
 */
public abstract class PersonalService extends BaseService {

    public abstract String getEchoUrl(String title);

    public abstract String getGoogleUrl(String title);

    public abstract void checkGesturePassword(Context context, int requestCode);

    public abstract void addEnterAppMessage();
}
