/*
 * Drives a password login screen: it reads the device's current country into the view when built,
 * lets the user pick another through CountryListActivity, and signs in by phone or email with the
 * Tuya user SDK. SDK callbacks post what 15 on success or 16 on failure to mHandler, and
 * handleMessage then either saves the country, reports to the view and calls
 * LoginStarter.startLogin, or passes the failure Result to the view. countryCode, countryName and
 * flagUrl are shared state that login and saveCountry read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginView;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.UmengHelper;

public class LoginPresenter extends BasePresenter {
    protected Activity activity;
    private String countryCode;
    private String countryName;
    private String flagUrl;
    protected ILoginView view;

    public LoginPresenter(Context activity, ILoginView view) {
        // The cast requires the Context passed in to be an Activity, because selectCountry calls
        // startActivityForResult on it; any other Context throws ClassCastException here.
        this.activity = (Activity) activity;
        this.view = view;
        // Runs last because initCountry calls into view and so needs it already assigned.
        initCountry();
    }

    private void initCountry() {
        CountryData countryData = CountryUtils.getCurrentCountry(activity);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        flagUrl = countryData.getCountryFlagUrl();
        view.initCountryForSocialLogin(countryCode);
        // The final true marks this as the initial country; onCountryResult passes false for a
        // country the user picked.
        view.setCountry(countryName, countryCode, flagUrl, true);
    }

    /**
     * Changes only the stored field that saveCountry persists; the view is not told.
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * The value stored is the phone country code that login sends to the SDK and saveCountry
     * persists as phoneCode.
     */
    public void setCountryCode(String phoneCode) {
        this.countryCode = phoneCode;
    }

    public void selectCountry() {
        UmengHelper.event(activity, "login_country");
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("countryCode", countryCode);
        // Request code 1 is the one onCountryResult matches to accept the chosen country.
        activity.startActivityForResult(intent, 1);
    }

    public void onCountryResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled pick leaves the current country and the view unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    flagUrl = data.getStringExtra("flag_url");
                    view.setCountry(countryName, countryCode, flagUrl, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登陆
     *
     * @param isEmail  0 ，电话号登陆   1  邮箱登陆
     */
    public void login(String username, String pwd, int isEmail) {
        // 调试模式下缓存数据
        if (GlobalConfig.DEBUG) {
            PreferencesUtil.set("cache_username", username);
            PreferencesUtil.set("cache_password", pwd);
        }
        // Any isEmail value other than 0 or 1 sends no request, so no message is ever posted.
        if (isEmail == 0) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, username, pwd, loginCallback);
        } else if (isEmail == 1) {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, username, pwd, loginCallback);
        }
    }

    ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(15);
            // Unit 1 selects Celsius and 2 Fahrenheit; any other value leaves the stored unit as
            // it was.
            if (user.getTempUnit() == 1) {
                TemperatureUtils.setTempUnit("℃");
            } else if (user.getTempUnit() == 2) {
                TemperatureUtils.setTempUnit("℉");
            }
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(16, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private void saveCountry() {
        PreferencesGlobalUtil.set("countryName", countryName);
        PreferencesGlobalUtil.set("phoneCode", countryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 15: {
                // The country is written to global preferences only after a successful login, so a
                // failed attempt leaves the stored country unchanged.
                saveCountry();
                view.modelResult(msg.what, null);
                LoginStarter.startLogin(activity);
                break;
            }

            case 16: {
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
