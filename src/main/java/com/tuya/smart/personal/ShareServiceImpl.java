/*
 * Sends share requests keyed by a device id to ShareBusiness: removeShare goes through cancelShare
 * to removeSharer, and deviceFrom goes through queryDeviceFrom to findResourceOwner. Each call
 * builds its own ShareBusiness, so requests share no state, and a result comes back only through
 * the listener passed with that request.
 */
package com.tuya.smart.personal;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personalcenter.api.ShareService;

import unnamed.ShareBusiness;

public class ShareServiceImpl extends ShareService {
    public void addShare(Context context, Object bizData) {

    }

    public void removeShare(String devId) {
        cancelShare(devId);
    }

    public void deviceFrom(String devId) {
        queryDeviceFrom(devId);
    }

    private void queryDeviceFrom(String devId) {
        ShareBusiness business = new ShareBusiness();
        // The owner lookup reports its result as a String.
        business.findResourceOwner(devId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {

            }
        });
    }

    private void cancelShare(String devId) {
        ShareBusiness business = new ShareBusiness();
        // The removal reports its result as a Boolean.
        business.removeSharer(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {

            }
        });
    }
}
