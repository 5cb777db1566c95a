/*
 * Finishes the password step of registration or password reset: the view supplies a mode (0
 * register, 1 and 2 reset) and a platform (0 email, 1 phone), and submit checks the password
 * against passwordPattern before calling the matching Tuya user SDK method. Callbacks post result
 * codes to mHandler: 14 reset done, 15 reset failed, 16 registered, 17 register failed, 18 login
 * failed. handleMessage turns these into the next step, which is a login with the new password, a
 * relogin dialog, LoginStarter, or a result for the view. Country code, user name, email and
 * verification code are read from the view once, in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.MessageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordInputPresenter extends BasePresenter {

    /**
     * Accepts 6 to 20 characters of any kind. The first lookahead rejects strings made only of
     * non-letters and the second rejects those made only of non-digits, so at least one ASCII
     * letter and one digit are needed: "abc123" matches, while "abcdef", "123456" and "ab1" do
     * not.
     */
    public static Pattern passwordPattern = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");

    private IPasswordInputView view;
    private Activity activity;
    private String countryCode;
    private String userName;
    private String email;
    private String verificationCode;


    public PasswordInputPresenter(Activity activity, IPasswordInputView view) {
        this.activity = activity;
        this.view = view;
        // These values are captured once; later edits in the view reach only calls that read view
        // getters directly, such as view.getPassword().
        countryCode = view.getCountryCode();
        userName = view.getUserName();
        email = view.getUserName();
        verificationCode = view.getVeitificationCode();
    }

    public boolean isPasswordValid(String password) {
        Matcher m = passwordPattern.matcher(password);
        return m.matches();
    }

    public void submit() {
        // Applies the same rule as isPasswordValid so that no SDK call is made with a password
        // that breaks it; a mismatch only shows the rule dialog.
        Matcher m = passwordPattern.matcher(view.getPassword());
        if (!m.matches()) {
            DialogUtil.showMessageDialog((Context) activity, (CharSequence) activity.getString(R.string.modify_password_rule),
                    (DialogInterface.OnClickListener) null);
        } else {
            L.i("PasswordInputPresenter", view.getMode() + "");
            switch (view.getMode()) {
                case 0:
                    registerAccount();
                    break;
                case 1:
                    resetPassword();
                    break;
                // Mode 2 resets the same way as mode 1; the two differ only after success, where
                // handleMessage case 14 shows a dialog for mode 2 and logs in directly for the
                // others.
                case 2:
                    resetPassword();
                    break;
                default:
                    break;
            }
        }
    }

    private void registerAccount() {
        // Platform 0 registers by email and 1 by phone; any other value sends nothing.
        switch (view.getPlatform()) {
            case 0: {
                TuyaHomeSdk.getUserInstance().registerAccountWithEmail(view.getCountryCode(), view.getUserName(), view.getPassword(),
                        verificationCode, registerCallback);
                break;
            }
            case 1: {
                TuyaHomeSdk.getUserInstance().registerAccountWithPhone(countryCode, userName, view.getPassword(), verificationCode, registerCallback);
                break;
            }
            default:
                break;
        }
    }

    private IRegisterCallback registerCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(16);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(17, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            // Success starts the login flow straight from the callback, without going through
            // mHandler; only failures are posted, as what 18.
            LoginStarter.startLogin(activity);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(18, code, error);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 14: {
                // In mode 2 the user confirms a dialog and is then sent to log in again through
                // LoginHelper.reLogin; in other modes the app signs in at once with the password
                // just set.
                if (view.getMode() == 2) {
                    DialogUtil.showMessageDialog(activity, R.string.modify_password_success, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginHelper.reLogin(activity, false);
                        }
                    });
                } else {
                    loginWithPassword();
                }
                break;
            }

            case 15: {
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            }

            case 16: {
                LoginStarter.startLogin(activity);
                break;
            }
            case 17: {
                // An existing account on the phone platform gets a choice. The positive button
                // logs in with the verification code already held, and the negative one resets
                // that account's password to the typed one. Email accounts and other error codes
                // go to the view.
                if ("IS_EXISTS".equals(((Result) msg.obj).getErrorCode())) {
                    if (1 == view.getPlatform()) {
                        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.user_exists), activity.getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    loginWithVerificationCode();
                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    resetPassword();
                                }
                            }
                        });
                    } else {
                        view.modelResult(msg.what, (Result) msg.obj);
                    }
                } else {
                    view.modelResult(msg.what, (Result) msg.obj);
                }
                break;
            }
            case 18: {
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void loginWithVerificationCode() {
        // Uses the verification code as the SMS login credential instead of a password; success
        // and failure both go through loginCallback.
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, userName, verificationCode, loginCallback);
    }


    private void resetPassword() {
        switch (view.getPlatform()) {
            case 0: {//EMAIL
                TuyaHomeSdk.getUserInstance().resetEmailPassword(countryCode, email, verificationCode, view.getPassword(), resetCallback);
                break;
            }
            case 1: {//PHONE
                TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, userName, verificationCode, view.getPassword(), resetCallback);
                break;
            }
            default:
                break;
        }
    }


    private IResetPasswordCallback resetCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            // Posting what 14 lets handleMessage choose between the relogin dialog and an
            // immediate password login.
            mHandler.sendEmptyMessage(14);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(15, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private void loginWithPassword() {
        // Platform 1 logs in by phone with the captured country code and user name; any other
        // platform logs in by email with the captured email.
        if (view.getPlatform() == 1) {
            if (view.getMode() == 1) {
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, userName, view.getPassword(), loginCallback);
            } else {
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, userName, view.getPassword(), loginCallback);
            }
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, email, view.getPassword(), loginCallback);
        }
    }
}
