/*
 * Handles SMS-code login by phone: a country and its phone code are chosen at construction and can
 * be replaced through CountryListActivity, sendValidateCode asks the Tuya user SDK for a code, and
 * loginWithPhone2 signs in with it. SDK callbacks post what 12 (code sent), 13 (send failed), 15
 * (logged in) or 16 (login failed) to mHandler. handleMessage updates the view, starts a 60 second
 * resend countdown on 12, and on 15 starts LoginStarter and saves the country. The validating flag
 * stays true from a send request until that request fails or the countdown ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.UmengHelper;

public class PhoneLoginPresenter extends BasePresenter {
    protected String phoneCountryCode;
    private String countryName;
    protected boolean validating;
    private CountDownTimer timer;
    protected Activity activity;
    protected ILoginWithPhoneView view;


    public PhoneLoginPresenter(Context activity, ILoginWithPhoneView view) {
        // The Context must be an Activity; selectCountry calls startActivityForResult on it.
        this.activity = (Activity) activity;
        this.view = view;
        initCountry();
    }

    /**
     * The country comes from the first source that gives one:
     * CountryUtils.getSimCountryIso(activity) if it is non-empty, then the last known location, then
     * CountryUtils.getSystemCountryIso(activity).
     */
    private void initCountry() {
        // The location is fetched before the SIM check even though only the second branch reads
        // it, so getLocation must return a non-null bean here.
        LocationBean locationBean = TuyaLocationManager.getInstance(activity).getLocation();
        String countryCode = CountryUtils.getSimCountryIso(activity);
        if (!TextUtils.isEmpty(countryCode)) {
            countryName = CountryUtils.getCountryName(countryCode);
            phoneCountryCode = CountryUtils.getPhoneCode(countryCode);
        } else if (!TextUtils.isEmpty(locationBean.getCountryCode())) {
            // In this branch the phone code and country name come straight from the location bean,
            // not from CountryUtils.
            phoneCountryCode = locationBean.getPhoneCode();
            countryName = locationBean.getCountryName();
        } else {
            countryCode = CountryUtils.getSystemCountryIso(activity);
            countryName = CountryUtils.getCountryName(countryCode);
            phoneCountryCode = CountryUtils.getPhoneCode(countryCode);
        }
        // true marks the initial country; onCountryResult passes false for one the user picked.
        view.setCountry(countryName, phoneCountryCode, true);
    }

    public void onCountryResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    phoneCountryCode = data.getStringExtra("PHONE_CODE");
                    view.setCountry(countryName, phoneCountryCode, false);
                }
                break;
            default:
                break;
        }
    }

    public void sendValidateCode() {
        // Set before the request so it is already true while the code is on its way;
        // onValidateError or ValidateCodeTimer.onFinish clears it.
        validating = true;
        TuyaHomeSdk.getUserInstance().getValidateCode(phoneCountryCode, view.getPhone(), new IValidateCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(12);
            }

            @Override
            public void onError(String code, String error) {
                onValidateError(code, error);
            }
        });
    }

    /**
     * Being protected, this can be overridden; as written it posts what 13 with the SDK error code
     * and message and then clears validating.
     */
    protected void onValidateError(String code, String error) {
        Message msg = MessageUtil.getCallFailMessage(13, code, error);
        mHandler.sendMessage(msg);
        validating = false;
    }

    public void loginWithPhone2() {
        UmengHelper.event(activity, "event_login_reg_sms_login");
        String phone = view.getPhone();
        String validateCode = view.getValidateCode();
        // Phone and code are read from the view at call time, together with whatever
        // phoneCountryCode holds now.
        TuyaHomeSdk.getUserInstance().loginWithPhone(phoneCountryCode, phone, validateCode, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(15);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageUtil.getCallFailMessage(16, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    public void selectCountry() {
        UmengHelper.event(activity, "login_country");
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("countryCode", phoneCountryCode);
        activity.startActivityForResult(intent, 1);
    }

    private void startCountdown() {
        // 60000 ms with a 1000 ms interval gives a 60 second countdown with onTick called about
        // once a second.
        timer = new ValidateCodeTimer(60000L, 1000L);
        timer.start();
        // The get-code control stays disabled until ValidateCodeTimer.onFinish enables it again.
        view.disableGetValidateCode();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12: {
                startCountdown();
                view.modelResult(msg.what, null);
                break;
            }
            case 13: {
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            }

            case 15: {
                view.modelResult(msg.what, null);
                LoginStarter.startLogin(activity);
                // The country is stored only on success, so a failed login leaves the saved
                // country unchanged.
                saveCountry();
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

    private void saveCountry() {
        PreferencesGlobalUtil.set("countryName", countryName);
        PreferencesGlobalUtil.set("phoneCode", phoneCountryCode);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the view after the presenter is
        // destroyed; timer is still null if no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        super.onDestroy();
    }

    class ValidateCodeTimer extends CountDownTimer {
        public ValidateCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows as 59.
            view.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            view.enableGetValidateCode();
            // validating is cleared before view.checkValidateCode runs, so the view sees the
            // presenter out of the sending state.
            validating = false;
            view.checkValidateCode();
        }
    }
}
