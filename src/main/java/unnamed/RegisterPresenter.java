/*
 * Supports the registration screen: it fills in the current country, opens CountryListActivity to
 * change it, loads the service agreement and privacy policy links through AgreementBusiness, and
 * asks the server to send a verification code. Country choices go straight to the view and are not
 * kept here, and the agreement requests use the view's getCountryCode. Both code requests share
 * validateCodeListener, which posts what 12 on success or 13 on failure to mHandler, and
 * handleMessage passes either result to the view. onDestroy also releases the AgreementBusiness.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CommonConfigBean;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IRegisterView;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesUtil;

/**
 * 注册业务逻辑类
 */
public class RegisterPresenter extends BasePresenter {

    private Context context;
    private IRegisterView view;
    private AgreementBusiness business;

    public RegisterPresenter(Context context, IRegisterView view) {
        // openCountryList and onActivityResult cast this Context to Activity, so it must be one.
        this.context = context;
        this.view = view;
        // A single AgreementBusiness serves every request and is released in onDestroy.
        business = new AgreementBusiness();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AgreementBusiness created in the constructor after the base teardown.
        business.onDestroy();
    }


    /**
     * 加载国家信息
     */
    public void loadCountry() {
        CountryData countryData = CountryUtils.getCurrentCountry(context);
        String mCountryName = countryData.getCountryName();
        String mCountryCode = countryData.getCountryCode();
        String mFlagUrl = countryData.getCountryFlagUrl();
        view.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, true);
        L.i("RegisterPresenter", mCountryCode);
    }

    /**
     * 打开国家选择界面
     */
    public void openCountryList() {
        // No current country is passed here, and the choice comes back under request code 1.
        Intent intent = new Intent(context, CountryListActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * action result
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("RegisterPresenter", "onActivityResult " + requestCode + "   " + resultCode);
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    String mCountryName = data.getStringExtra("COUNTRY_NAME");
                    String mCountryCode = data.getStringExtra("PHONE_CODE");
                    String mFlagUrl = data.getStringExtra("flag_url");
                    // false marks a user choice; loadCountry passes true for the initial country.
                    view.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, false);
                }
                break;
            }
            case 101: {
                // Request code 101 with result code 1 closes the registration Activity.
                if (resultCode == 1) {
                    ((Activity) context).finish();
                }
            }

            default:
                break;
        }
    }

    public void loadServiceAgreement() {
        business.getServiceAgreement(view.getCountryCode(), new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String error) {
                view.onServiceResult(false, businessResponse.getErrorMsg(), null, 2);
                L.e("RegisterPresenter", "getServiceAgreement onFailure:" + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String error) {
                // The result body is parsed as a JSON object and its service_url field is handed
                // to the view; type 2 marks the service agreement and 1 the privacy policy.
                String service_url = (String) JSONObject.parseObject(businessResponse.getResult()).get("service_url");
                view.onServiceResult(true, null, service_url, 2);
            }
        });
    }

    public void loadPrivacyPolicy() {
        business.getCommonConfig(view.getCountryCode(), new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonConfigBean bean, String error) {
                L.e("Guide", "get netprivate error");
                view.onServiceResult(false, businessResponse.getErrorMsg(), null, 1);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonConfigBean bean, String error) {
                String privacy = bean.getPrivacy();
                // The privacy link is cached on every success, while the FAQ link is written only
                // when it differs from the cached one, so an unchanged value causes no write.
                PreferencesUtil.set("common_config_privacy", privacy);
                String faqCache = PreferencesUtil.getString("common_config_faq");
                String faqNew = bean.getFaq();
                if (!TextUtils.equals(faqCache, faqNew)) {
                    PreferencesUtil.set("common_config_faq", faqNew);
                }
                view.onServiceResult(true, null, privacy, 1);
            }
        });
    }

    /**
     * 发送注册码
     */
    public void sendValidateCode(String mCountryCode, String mString, int type) {
        // Both send methods share validateCodeListener, so their outcomes reach the view the same
        // way, as what 12 or 13.
        business.sendValidateCode(mCountryCode, mString, type, validateCodeListener);
    }

    public void sendUsernameValidateCode(String countryCode, String username, int type) {
        business.sendUsernameValidateCode(countryCode, username, type, validateCodeListener);
    }


    Business.ResultListener<String> validateCodeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String data, String error) {
            L.i("RegisterPresenter", "codeGetListene " + businessResponse.getErrorMsg() + "   " + businessResponse.getErrorCode());
            // The server's error code and message travel in the message so that modelResult can
            // show them.
            Message msg = MessageUtil.getCallFailMessage(13, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String data, String error) {
            L.i("RegisterPresenter", "onSuccess");
            Message msg = MessageUtil.getMessage(12);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 13: {
                //发送验证码失败
                L.i("RegisterPresenter", "MSG_SEND_VALIDATE_CODE_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            }

            case 12: {
                //发送验证码成功
                L.i("RegisterPresenter", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
