package com.tuya.smart.personalcenter.api;

import unnamed.BaseService;

/**
 * The personal centre's service for other modules: the addresses of the voice-assistant guide
 * pages, titled as the caller's menu entry.
 */
public abstract class PersonalService extends BaseService {

    public abstract String getEchoUrl(String title);

    public abstract String getGoogleUrl(String title);
}
