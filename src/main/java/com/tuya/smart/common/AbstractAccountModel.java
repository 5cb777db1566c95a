/*
 * Shared base for account models: logout and the post-login steps both run through an
 * AccountService that a subclass must assign to accountService before any call. A successful login
 * is expected to flow into onUserLogin, which stores the user and starts device services. Logout
 * removes the stored user and notifies the device plugin. Results reach callers only through
 * callbacks.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ResultBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;

/**
 * 抽象账户服务模块
 */
public abstract class AbstractAccountModel extends BaseModel implements LogoutApi {

    /**
     * Left null here; AccountManager sets it in its constructor, and logout dereferences it
     * without a check.
     */
    protected AccountService accountService;


    public AbstractAccountModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void logout(final ILogoutCallback callback) {
       accountService.logout(new Business.ResultListener<ResultBean>() {

           @Override
           public void onFailure(BusinessResponse bizResponse, ResultBean bizResult, String apiName) {
               if (callback != null) {
                   callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
               }
           }

           @Override
           public void onSuccess(BusinessResponse bizResponse, ResultBean bizResult, String apiName) {
               // Local logout runs whenever the request returns through onSuccess, even when
               // bizResult reports failure, so the stored user is removed before the callback
               // learns the outcome.
               UserManager.getInstance().removeUser();
               DevicePlugin devicePlugin = ServiceLocator.getService(DevicePlugin.class);
               if (devicePlugin != null)devicePlugin.onLogout();
               if (callback != null) {
                   if (bizResult.isSuccess()) {
                       callback.onSuccess();
                   } else {
                       callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                   }
               }
           }
       });
    }

    /**
     * Order matters: the timestamp manager is reset and the user saved before the server and
     * hardware services start; with no DevicePlugin registered in ServiceLocator, only the first
     * two steps happen.
     */
    public void onUserLogin(User user) {
        TimeStampManager.instance().onCreated();
        UserManager.getInstance().saveUser(user);
        DevicePlugin devicePlugin = ServiceLocator.getService(DevicePlugin.class);
        if (devicePlugin != null) {
            devicePlugin.getServiceManager().startServerService();
            devicePlugin.getServiceManager().startHardwareService();
        }
    }

}
