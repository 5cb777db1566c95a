/*
 * Drives the page that resets a password with a code sent to the account. The account and its
 * country code are read once from the intent's template data. requestValidateCode asks
 * AgreementBusiness for a code, and confirm checks the typed password before asking the SDK for an
 * email or phone reset. Results return to the handler as message codes. After a reset, mode 2 asks
 * the user to log in again, and other modes log in with the new password at once. Failures and the
 * code-sent message go to the view's modelResult.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IAccountConfirmView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.MessageUtil;

import java.util.Map;

/**
 * Finds (mode 0) or changes (mode 2) the password of an account with a code sent to it. The
 * account and its country come with the page's template data ("username", "countryCode").
 * Messages: 12 code sent, 13 sending failed, 14 password reset, 15 reset failed, 18 login failed.
 */
public class AccountConfirmPresenter extends BasePresenter {

    /**
     * Code type sent with every request for a reset code.
     */
    private static final int CODE_TYPE_RESET = 3;

    private final Activity activity;
    private final IAccountConfirmView view;
    /**
     * Sends the code request; destroyed along with the presenter in onDestroy.
     */
    private final AgreementBusiness business = new AgreementBusiness();
    private String account;
    private String countryCode;

    public AccountConfirmPresenter(Activity activity, IAccountConfirmView view) {
        this.activity = activity;
        this.view = view;
        // With no template data, or data that isn't a Map, account and countryCode stay null, and
        // requestValidateCode then reports an empty account.
        Object data = activity.getIntent().getSerializableExtra("_template_data_");
        if (data instanceof Map) {
            account = (String) ((Map) data).get("username");
            countryCode = (String) ((Map) data).get("countryCode");
        }
    }

    private boolean isEmail() {
        return view.getPlatform() == 0 || ValidatorUtil.isEmail(account);
    }

    private Business.ResultListener<String> codeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String s, String apiName) {
            // The failure response becomes message 13, which handleMessage passes to the view as a
            // Result.
            mHandler.sendMessage(MessageUtil.getCallFailMessage(13, bizResponse));
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String s, String apiName) {
            // An empty message, so the view receives a null Result for 12.
            mHandler.sendEmptyMessage(12);
        }
    };

    public void requestValidateCode() {
        // Checked locally, so no request is sent without an account; this failure takes the same
        // message 13 path as a refusal from the server.
        if (TextUtils.isEmpty(account)) {
            mHandler.sendMessage(MessageUtil.getCallFailMessage(13, null, activity.getString(R.string.login_account_empty)));
            return;
        }
        // The answers arrive on codeListener.
        business.sendValidateCode(countryCode, account, CODE_TYPE_RESET, codeListener);
    }

    public void requestEmailValidateCode() {
        // Identical to requestValidateCode; nothing here picks the email path.
        requestValidateCode();
    }

    /**
     * Resets the password to the one typed, after checking it against the password rule.
     */
    public void confirm() {
        String password = view.getPassword();
        // The password must be non-empty and match PasswordInputPresenter's pattern in full.
        // Otherwise message 15 carries the rule text and nothing is sent.
        if (TextUtils.isEmpty(password) || !PasswordInputPresenter.passwordPattern.matcher(password).matches()) {
            mHandler.sendMessage(MessageUtil.getCallFailMessage(15, null, activity.getString(R.string.modify_password_rule)));
            return;
        }
        // isEmail chooses the email or phone reset. Both report to resetCallback, and
        // view.getValidateCode supplies the code the user typed.
        if (isEmail()) {
            TuyaHomeSdk.getUserInstance().resetEmailPassword(countryCode, account, view.getValidateCode(), password, resetCallback);
        } else {
            TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, account, view.getValidateCode(), password, resetCallback);
        }
    }

    private IResetPasswordCallback resetCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            // Success goes through the handler, so the login or dialog that follows in
            // handleMessage runs on the handler's thread.
            mHandler.sendEmptyMessage(14);
        }

        @Override
        public void onError(String code, String error) {
            mHandler.sendMessage(MessageUtil.getCallFailMessage(15, code, error));
        }
    };

    private ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            // A successful login opens the logged-in app through LoginStarter.
            LoginStarter.startLogin(activity);
        }

        @Override
        public void onError(String code, String error) {
            mHandler.sendMessage(MessageUtil.getCallFailMessage(18, code, error));
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                // a changed password ends the session: the user logs in again with it
                if (view.getMode() == 2) {
                    // reLogin runs only after OK is tapped, so the success message is seen first.
                    DialogUtil.showMessageDialog(activity, R.string.modify_password_success, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginHelper.reLogin(activity, false);
                        }
                    });
                } else if (isEmail()) {
                    // Outside mode 2, the user is logged in at once with the password just set,
                    // read again from the view; the result goes to loginCallback.
                    TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, account, view.getPassword(), loginCallback);
                } else {
                    TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, account, view.getPassword(), loginCallback);
                }
                break;
            case 12:
            case 13:
            case 15:
            case 18:
                // msg.obj holds the Result that MessageUtil built for failures and is null for 12.
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        // Every message, handled here or not, still goes to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The business object is destroyed too, after the base presenter.
        business.onDestroy();
    }
}
