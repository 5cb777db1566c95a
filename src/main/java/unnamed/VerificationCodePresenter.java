/*
 * Drives a verification-code screen: requesting phone or email codes, verifying them, logging in
 * by phone or by email code, and running the 60-second resend countdown. Network callbacks never
 * touch the view directly. Each posts a message id to the base presenter's mHandler, and
 * handleMessage turns it into view.modelResult calls, the countdown, or the post-login steps.
 * Country name and phone code are chosen once at construction and written to global preferences
 * only after a successful login.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class VerificationCodePresenter extends BasePresenter {
    /**
     * Set only by initCountryInfo and persisted by saveCountryPreferences.
     */
    protected String phoneCode;
    /**
     * Cleared on a code-send failure, both in notifyCodeFailure and again when that failure
     * message is handled.
     */
    protected boolean loading;
    private Activity activity;
    private IVertificationInputView view;
    private String userName;
    /**
     * Read from the view in the constructor and used only by login; loginWithEmail and the code
     * requests take their own countryCode argument.
     */
    private String countryCode;
    private CountDownTimer countDownTimer;
    private String countryName;

    /**
     * Success posts the same message as getCodeListener, which starts the countdown; errors are
     * only logged, so the view gets no failure result through this callback.
     */
    private IValidateCallback validateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }

        @Override
        public void onError(String code, String error) {
            L.i(TAG, "onError" + code + " " + error);

        }
    };
    private AgreementBusiness verificationBusiness;

    /**
     * A null view leaves userName and countryCode null; handleMessage, login and the countdown
     * dereference view, so those need a non-null one.
     */
    public VerificationCodePresenter(Activity activity, IVertificationInputView view) {
        this.activity = activity;
        this.view = view;
        if (view != null) {
            userName = view.getUserName();
            countryCode = view.getCountryCode();
        }
        // initCountryInfo reads activity, so it has to follow the assignment above.
        initCountryInfo();
        verificationBusiness = new AgreementBusiness();
    }

    /**
     * Message ids shared by the callbacks and handleMessage; each is also passed to
     * view.modelResult as the result code, so the view must recognise these values.
     */
    private static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 0x000c;
    private static final int MSG_SENDING_VALIDATE_CODE_FAIL = 0x000d;
    private static final int MSG_VERTIFY_CODE_OK = 0x0012;
    private static final int MSG_VERTIFY_CODE_ERROR = 0x0011;
    private static final int MSG_LOGIN_SUCCESS = 0x000f;
    private static final int MSG_LOGIN_ERROR = 0x0010;

    private static final String TAG = "VerificationCodeInputPresenter";

    /**
     * Source order for the country: the SIM code first, then the stored location when it has a
     * country code, then CountryUtils.getSystemCountryIso. Only the branch taken sets countryName
     * and phoneCode.
     */
    private void initCountryInfo() {
        // The location must be non-null, because its country code is read whenever the SIM gives
        // none.
        LocationBean locationBean = TuyaLocationManager.getInstance(activity).getLocation();
        String simCode = CountryUtils.getSimCountryIso(activity);
        if (!TextUtils.isEmpty(simCode)) {
            countryName = CountryUtils.getCountryName(simCode);
            phoneCode = CountryUtils.getPhoneCode(simCode);
        } else if (!TextUtils.isEmpty(locationBean.getCountryCode())) {
            phoneCode = locationBean.getPhoneCode();
            countryName = locationBean.getCountryName();
        } else {
            simCode = CountryUtils.getSystemCountryIso(activity);
            countryName = CountryUtils.getCountryName(simCode);
            phoneCode = CountryUtils.getPhoneCode(simCode);
        }

    }

    /**
     * Every message is still handed to the base presenter afterwards; ids not listed here reach
     * only the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_SUCCESS");
                startCountDown();
                break;
            case MSG_SENDING_VALIDATE_CODE_FAIL:
                L.i(TAG, "FAIL");
                // msg.obj is cast to Result, so whoever posts these ids must put a Result there or
                // leave it null.
                view.modelResult(msg.what, (Result) msg.obj);
                loading = false;
                break;
            case MSG_VERTIFY_CODE_OK:
                L.i(TAG, "MSG_VERTIFY_CODE_OK");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_VERTIFY_CODE_ERROR:
                L.i(TAG, "MSG_VERTIFY_CODE_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_LOGIN_SUCCESS:
                L.i(TAG, "MSG_LOGIN_SUCCESS");
                view.modelResult(msg.what, null);
                // On success the view is told first, then the login flow starts, then the country
                // info is saved.
                LoginStarter.startLogin(activity);
                saveCountryPreferences();
                break;
            case MSG_LOGIN_ERROR:
                L.i(TAG, "MSG_LOGIN_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    private void saveCountryPreferences() {
        PreferencesGlobalUtil.set("countryName", countryName);
        PreferencesGlobalUtil.set("phoneCode", phoneCode);
    }

    public void login() {
        String account = view.getUserName();
        String validateCode = view.getValidateCode();
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, account, validateCode, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);

            }

            @Override
            public void onError(String code, String error) {
                // The SDK's code and error text are wrapped into a MSG_LOGIN_ERROR message so the
                // view is updated from the handler.
                Message callFailMessage = MessageUtil.getCallFailMessage(MSG_LOGIN_ERROR, code, error);
                mHandler.sendMessage(callFailMessage);
            }
        });
    }

    /**
     * Email login goes through AgreementBusiness rather than the SDK user instance, so on success
     * this code saves the returned User itself and calls TimeStampManager.onCreated.
     */
    public void loginWithEmail(String countryCode, String userName, String validationCode) {
        verificationBusiness.loginWithEmailCode(countryCode, userName, validationCode, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String e) {
                // The error code and text come from the response; the e argument is not used.
                Message callFailMessage = MessageUtil.getCallFailMessage(MSG_LOGIN_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                mHandler.sendMessage(callFailMessage);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String s) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                TimeStampManager.instance().onCreated();
                TuyaHomeSdk.getUserInstance().saveUser(user);
            }
        });
    }

    /**
     * Shared by mobile and email verification; a successful call whose result is the string
     * "false" is still reported as a wrong code.
     */
    Business.ResultListener<String> verifyCodeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String s, String e) {
            // Unlike the other failure paths, the code passed on here is the listener's s value,
            // not businessResponse.getErrorCode().
            Message callFailMessage = MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, s, businessResponse.getErrorMsg());
            mHandler.sendMessage(callFailMessage);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String s, String e) {
            L.e(TAG, "onSuccess" + businessResponse.getResult());
            if (businessResponse.getResult().equals("false")) {
                Message callFailMessage = MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, s, businessResponse.getErrorMsg());
                mHandler.sendMessage(callFailMessage);
            } else {
                Message message = MessageUtil.getMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * loading is cleared at once rather than waiting for the handler, which clears it again.
     */
    protected void notifyCodeFailure(String code, String error) {
        Message msg = MessageUtil.getCallFailMessage(MSG_SENDING_VALIDATE_CODE_FAIL, code, error);
        mHandler.sendMessage(msg);
        loading = false;
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Runs for 60000 ms with one tick per 1000 ms, and greys out the resend control until
        // onFinish.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
        view.disableGetValidateCode();

    }

    class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4500 ms left shows as 4 seconds.
            view.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When time runs out, the resend control is enabled again and the view rechecks the
            // entered code.
            view.enableGetValidateCode();
            view.checkValidateCode();
        }
    }

    /**
     * Submits the entered code through verifyMobileCode; the outcome reaches handleMessage via
     * verifyCodeListener as MSG_VERTIFY_CODE_OK or MSG_VERTIFY_CODE_ERROR.
     */
    public void sendMobileCode(String countryCode, String mobile, String code, int type) {
        verificationBusiness.verifyMobileCode(countryCode, mobile, code, type, verifyCodeListener);
    }

    public void sendEmailCode(String countryCode, String email, String code, int type) {
        verificationBusiness.verifyEmailCode(countryCode, email, code, type, verifyCodeListener);
    }


    /**
     * Shared by both code requests; success starts the countdown through the handler, and failure
     * goes through notifyCodeFailure.
     */
    Business.ResultListener<String> getCodeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String s, String e) {
            L.e(TAG, "codeGetListener onFailure");
            notifyCodeFailure(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String s, String e) {
            L.e(TAG, "codeGetListener onSuccess" + businessResponse.getResult());
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }
    };


    /**
     * type is passed unchanged to AgreementBusiness; the response arrives at getCodeListener.
     */
    public void requestMobileCode(String countryCode, String userName, int type) {

        verificationBusiness.requestMobileCode(countryCode, userName, type, getCodeListener);

    }

    public void requestEmailCode(String countryCode, String userName, int type) {

        verificationBusiness.requestEmailCode(countryCode, userName, type, getCodeListener);

    }

}
