package com.tuya.smart.api;

import com.tuya.smart.api.bean.PushBean;

/**
 * The push center as a micro-service: looked up by this class's name in the service registry
 * (the app config's "services" names the class that serves it). Every push channel (FCM, Meizu)
 * hands its messages to it.
 */
public abstract class PushCenterService {

    /** Shows a received push message to the user. */
    public abstract void onPostData(PushBean pushBean);
}
