/*
 * Wraps a server-side sharing API in callback-style methods for relations, device and mesh shares,
 * shared users, remark names and shared devices or groups. Each public method passes its arguments
 * to the matching call on one held ShareBusiness and supplies an anonymous
 * Business.ResultListener. That listener turns the outcome into a call on the caller's
 * IResultCallback or ITuyaResultCallback. Failures pass the response's error code and message
 * through unchanged. Successes either signal plain completion, build a SharedUserInfoBean on the
 * spot, or convert the raw result through ShareBeanConverter. Every listener checks for a null
 * caller callback before using it.
 */
package com.tuya.smart.common;

import com.tuya.sdk.personal.bean.AddShareInfoBean;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.sdk.personal.bean.UserReceivedShareBean;
import com.tuya.sdk.personal.bean.UserReceivedShareInfoBean;
import com.tuya.sdk.personal.bean.UserShareInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.PersonBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.bean.SharerInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton holding one ShareBusiness, so every request made through getInstance
 * goes through the same business object until onDestroy releases it.
 */
public class ShareServiceImpl implements ShareService2 {

    /**
     * The single shared instance. It stays null until the first getInstance call and is never
     * reset afterwards, including after onDestroy.
     */
    private static ShareServiceImpl mInstnace;
    /**
     * The one request object behind every method here. It is created with the instance and belongs
     * to it, which is why onDestroy only forwards to it.
     */
    private final ShareBusiness shareBusiness = new ShareBusiness();

    /**
     * Private so that instances can only be obtained through getInstance.
     */
    private ShareServiceImpl() {

    }

    /**
     * Returns the cached instance and creates it on first use. Every later call returns that same
     * object, so its ShareBusiness is shared by all callers.
     */
    public static ShareServiceImpl getInstance() {
        if (mInstnace == null) {
            mInstnace = new ShareServiceImpl();
        }
        return mInstnace;
    }

    @Override
    public void onDestroy() {
        // Forwards teardown to the held ShareBusiness only. The singleton reference in mInstnace
        // is kept, so getInstance returns this same object afterwards.
        shareBusiness.onDestroy();
    }

    @Override
    public void removeRelation(long relationId, IResultCallback callback) {
        // The Boolean result from the server is ignored here: any response routed to onSuccess is
        // reported as success, whatever value bizResult carries.
        shareBusiness.removeRelation(relationId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    // The caller gets the response's own error code and message with no local
                    // mapping, so error handling upstream sees exactly what the business layer
                    // reported.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void cancelReceivedShare(long relationId, final IResultCallback callback) {
        // Same pass-through as removeRelation, but for a share the current user received. The
        // Boolean result is ignored on success.
        shareBusiness.cancelReceivedShare(relationId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addDeviceShare(long relationId, String devId, long startTime, long endTime, final IResultCallback addShareCallback) {
        // Unlike the remove methods, success here also depends on the Boolean the server returns.
        // A request that completes but returns false is still treated as an error.
        shareBusiness.addDeviceShare(relationId, devId, startTime, endTime, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (addShareCallback != null) {
                    addShareCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Success is reported only when the callback exists and the server returned true.
                // For example, a completed response with aBoolean false goes to the else branch
                // and the caller receives onError, with the error code and message read from that
                // same response.
                if (addShareCallback != null && aBoolean) {
                    addShareCallback.onSuccess();
                } else {
                    // The else branch is also reached when the callback is null, so it is checked
                    // again before onError is called.
                    if (addShareCallback != null) {
                        addShareCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void addMeshShare(long relationId, String meshId, long startTime, long endTime, final IResultCallback addShareCallback) {
        // Mesh counterpart of addDeviceShare, with the same rule: only a true server result counts
        // as success, and a false one is turned into onError.
        shareBusiness.addMeshShare(relationId, meshId, startTime, endTime, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (addShareCallback != null) {
                    addShareCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (addShareCallback != null && aBoolean) {
                    addShareCallback.onSuccess();
                } else {
                    if (addShareCallback != null) {
                        addShareCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void removeDeviceFromShare(String devId, long relationId, final IResultCallback callback) {
        // The Boolean result is not checked, so any response delivered to onSuccess counts as a
        // successful removal.
        shareBusiness.removeDeviceFromShare(devId, relationId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }

            }
        });
    }

    @Override
    public void removeDevicesFromShare(long relationId, List<String> devIds, final IResultCallback callback) {
        // Removes several devices from one relation in a single request. The whole list succeeds
        // or fails as one result, and there is no per-device outcome.
        shareBusiness.removeDevicesFromShare(relationId, devIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeMeshFromShare(String devId, long relationId, final IResultCallback callback) {
        // Like removeDeviceFromShare, the server's Boolean is ignored and any successful response
        // is reported as success.
        shareBusiness.removeMeshFromShare(devId, relationId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void updateMeshShare(String meshId, long relationId, final IResultCallback callback) {
        // Applies the strict rule used by the add methods: completion alone is not enough, and the
        // returned Boolean must also be true.
        shareBusiness.updateMeshShare(meshId, relationId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // A false result, or a null callback, leads to the else branch. Only the non-null
                // case actually reports onError, using the response's code and message.
                if (callback != null && aBoolean) {
                    callback.onSuccess();
                } else {
                    if (callback != null) {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void addMeshToShare(String meshId, long relationId, final IResultCallback callback) {
        // Same strict true-only success rule as updateMeshShare and addDeviceShare.
        shareBusiness.addMeshToShare(meshId, relationId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null && aBoolean) {
                    callback.onSuccess();
                } else {
                    if (callback != null) {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }
        });


    }

    @Override
    public void removeDevice(final String devId, final IResultCallback callback) {
        // Removes the device on the server. Only when that succeeds is the local device cache also
        // cleared for the same devId.
        shareBusiness.removeDevice(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                // The caller is notified before the cache entry is removed, so code running inside
                // onSuccess may still find devId in the device cache.
                if (callback != null) {
                    callback.onSuccess();
                }
                // drop the removed device from the local device cache
                DevicePlugin iTuyaDevicePlugin = PluginManager.getPlugin(DevicePlugin.class);
                // The device plugin lookup may return null. In that case the cache step is skipped
                // and the caller has already been told the call succeeded. The cache removal runs
                // even when no callback was given.
                if (null != iTuyaDevicePlugin) {
                    iTuyaDevicePlugin.getDevCacheManager().removeDevCache(devId);
                }

            }
        });
    }

    @Override
    public void shareDevicesToUser(long homeId, String countryCode, final String userAccount, final List<String> devIds, final ITuyaResultCallback<SharedUserInfoBean> callback) {
        // Shares a list of devices with the account identified by countryCode and userAccount
        // within homeId. The server's AddShareInfoBean is reshaped into a SharedUserInfoBean
        // before it reaches the caller.
        shareBusiness.shareDevicesToUser(homeId, countryCode, userAccount, devIds, new Business.ResultListener<AddShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AddShareInfoBean addShareInfoBean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AddShareInfoBean addShareInfoBean, String s) {

                if (callback != null) {
                    // The result is assembled here rather than converted. The user name is the
                    // account string the caller passed in, the member id is the relation id the
                    // server returned, and the remark name is the server's receiverName. For
                    // example, sharing to account "a@x" that returns relation 42 yields userName
                    // "a@x" and memberId 42.
                    SharedUserInfoBean mSharedUserInfoBean = new SharedUserInfoBean();
                    mSharedUserInfoBean.setUserName(userAccount);
                    mSharedUserInfoBean.setMemeberId(addShareInfoBean.getRelationId());
                    mSharedUserInfoBean.setRemarkName(addShareInfoBean.getReceiverName());
                    callback.onSuccess(mSharedUserInfoBean);
                }
            }
        });


    }

    @Override
    public void getDeviceSharedUsers(final String devId, final ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        // The server's DevShareUserBean list is mapped to SharedUserInfoBean entries by
        // ShareBeanConverter before delivery. Nothing is mapped when there is no callback.
        shareBusiness.getDeviceSharedUsers(devId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DevShareUserBean> shareUserBeen, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DevShareUserBean> shareUserBeen, String s) {

                if (callback != null) {
                    callback.onSuccess(ShareBeanConverter.fromDevShareUsers(shareUserBeen));
                }
            }
        });
    }

    @Override
    public void shareByShareId(long homeId, String countryCode, final String userAccount, ShareIdBean bean, boolean autoSharing, final ITuyaResultCallback<SharedUserInfoBean> callback) {
        // Unpacks the ShareIdBean into device ids and mesh ids for addShare. The argument between
        // them is passed as null, and autoSharing is forwarded as given.
        shareBusiness.addShare(homeId, countryCode, userAccount,
                bean.getDevIds(), null,
                bean.getMeshIds(), autoSharing, new Business.ResultListener<AddShareInfoBean>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, AddShareInfoBean s, String s1) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, AddShareInfoBean adddShareInfoModel, String s1) {

                        if (callback != null) {
                            // Builds the result the same way as shareDevicesToUser: the caller's
                            // userAccount, the returned relation id, and the returned receiver
                            // name.
                            SharedUserInfoBean mSharedUserInfoBean = new SharedUserInfoBean();
                            mSharedUserInfoBean.setUserName(userAccount);
                            mSharedUserInfoBean.setMemeberId(adddShareInfoModel.getRelationId());
                            mSharedUserInfoBean.setRemarkName(adddShareInfoModel.getReceiverName());
                            callback.onSuccess(mSharedUserInfoBean);
                        }
                    }
                });

    }

    @Override
    public void getSentShareDetail(long relationId, final ITuyaResultCallback<ShareSentUserDetailBean> callback) {
        // Fetches what the current user has shared under one relation. The UserShareInfoBean is
        // converted to the public ShareSentUserDetailBean shape.
        shareBusiness.getSentShareDetail(relationId, new Business.ResultListener<UserShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UserShareInfoBean sendShareUserBean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserShareInfoBean sendShareUserBean, String s) {

                if (callback != null) {
                    callback.onSuccess(ShareBeanConverter.toSentUserDetail(sendShareUserBean));
                }
            }
        });
    }

    @Override
    public void getReceivedShareDetail(long relationId, final ITuyaResultCallback<ShareReceivedUserDetailBean> callback) {
        // Mirror of getSentShareDetail for a share the user received, converted to
        // ShareReceivedUserDetailBean.
        shareBusiness.getReceivedShareDetail(relationId, new Business.ResultListener<UserReceivedShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UserReceivedShareInfoBean userReceivedShareInfo, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserReceivedShareInfoBean userReceivedShareInfo, String s) {


                if (callback != null) {
                    callback.onSuccess(ShareBeanConverter.toReceivedUserDetail(userReceivedShareInfo));
                }
            }
        });
    }

    @Override
    public void getHomeSharedUsers(long homeId, final ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        // Lists the users a home is shared with. The PersonBean list from the server is converted
        // into SharedUserInfoBean entries.
        shareBusiness.getHomeSharedUsers(homeId, new Business.ResultListener<ArrayList<PersonBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<PersonBean> shareSendUserBeen, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<PersonBean> shareSendUserBeen, String s) {

                if (callback != null) {
                    callback.onSuccess(ShareBeanConverter.fromPersons(shareSendUserBeen));
                }
            }
        });
    }

    @Override
    public void getReceivedShares(final ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        // Takes no id and returns every share the current user has received, converted into the
        // same SharedUserInfoBean list type used for sent shares.
        shareBusiness.getReceivedShares(new Business.ResultListener<ArrayList<UserReceivedShareBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<UserReceivedShareBean> userReceivedShareBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<UserReceivedShareBean> userReceivedShareBeans, String s) {

                if (callback != null) {
                    callback.onSuccess(ShareBeanConverter.fromReceivedShares(userReceivedShareBeans));
                }
            }
        });
    }

    @Override
    public void getSharerInfo(String devId, final ITuyaResultCallback<SharedUserInfoBean> callback) {
        // Looks up who shared the given device. The single SharerInfoBean is converted into one
        // SharedUserInfoBean.
        shareBusiness.getSharerInfo(devId, new Business.ResultListener<SharerInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SharerInfoBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SharerInfoBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(ShareBeanConverter.fromSharer(bizResult));
                }
            }
        });
    }

    @Override
    public void setRemarkName(long relationId, String name, final IResultCallback callback) {
        // Sets a remark name on a relation. The server's Boolean is ignored, so any successful
        // response counts as success.
        shareBusiness.setRemarkName(relationId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void setShareUserName(long relationId, String name, final IResultCallback callback) {
        // Same pass-through shape as setRemarkName, for the share user name. The Boolean result is
        // not checked.
        shareBusiness.setShareUserName(relationId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void enableShare(long relationId, boolean open, final IResultCallback callback) {
        // Turns sharing on or off for a relation according to open. Success is reported without
        // looking at the returned Boolean.
        shareBusiness.enableShare(relationId, open, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void getSharedDevices(final ITuyaResultCallback<List<DeviceRespBean>> callback) {
        shareBusiness.getSharedDevices(new Business.ResultListener<ArrayList<DeviceRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceRespBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceRespBean> bizResult, String apiName) {
                if (callback != null) {
                    // stamp each device with the response time
                    for (DeviceRespBean deviceRespBean : bizResult) {
                        // Every device in one response gets the same value from
                        // businessResponse.getT(). Stamping happens only inside the callback
                        // check, so the beans are left unchanged when there is no callback. The
                        // same list object that was stamped is the one handed to the caller.
                        deviceRespBean.setResptime(businessResponse.getT());
                    }
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    public void getSharedGroups(final ITuyaResultCallback<List<GroupRespBean>> callback) {
        shareBusiness.getSharedGroups(new Business.ResultListener<ArrayList<GroupRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<GroupRespBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<GroupRespBean> bizResult, String apiName) {
                if (callback != null) {
                    // stamp each group with the response time
                    for (GroupRespBean groupResponseBean : bizResult) {
                        // As with devices, all groups from one response share the single getT()
                        // value, and stamping only happens when a callback is present.
                        groupResponseBean.setResptime(businessResponse.getT());
                    }
                    callback.onSuccess(bizResult);
                }
            }
        });
    }
}
