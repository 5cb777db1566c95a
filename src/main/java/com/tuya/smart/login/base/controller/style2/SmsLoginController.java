/*
 * A Mist template item controller that runs an SMS-code phone form, either for logging in or for
 * binding a phone, depending on the bizData mode. Template events such as onChange, focus changes
 * and button or get-code taps write field values into the shared map mUpdateState. That map also
 * seeds initialState and is pushed back to the template through updateState. The chosen presenter
 * sends codes, logs in and picks countries, then reports back through modelResult and view
 * callbacks such as getPhone and setCountry. Result 12, or a direct disableGetValidateCode call,
 * starts a one-second countdown on a scheduled executor; stop or destroy shuts it down.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.text.MistTextView;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.BindPhonePresenter;
import unnamed.PhoneLoginPresenter;
import unnamed.LoginStarter;
import unnamed.LoadingDialogUtil;
import unnamed.ToastUtil;

/**
 * Implements both view interfaces so either presenter type can call back into the same form state.
 */
public class SmsLoginController extends ItemController implements ILoginHelperView, ILoginWithPhoneView {

    private Context mContext;
    private PhoneLoginPresenter mLoginWithPhonePresenter;
    /**
     * Holds the keys "username", "validateCode", "isEnable", "isGetEnable", "get", "countryName",
     * "countryCode" and "validateCodeFocus". The countdown runnable writes to it from the executor
     * thread as well as from UI events.
     */
    private Map mUpdateState = new HashMap();
    /**
     * Set only when a get-code tap comes from a MistTextView; once set, the countdown writes the
     * label directly instead of pushing the whole state.
     */
    private MistTextView mTextView;
    private View onLoginButtonView;
    private Activity mActivity;
    /**
     * Seconds left in the countdown; set back to 60 when the countdown ends or when
     * enableGetValidateCode runs.
     */
    private int index = 60;
    /**
     * Null whenever no countdown is running, and disableGetValidateCode relies on that to avoid
     * starting a second one.
     */
    private ScheduledThreadPoolExecutor mExcutor;

    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before displaying, so the first tick at delay 0 shows "59s" and the
            // sixtieth shows "0s". The sixty-first tick, about 60 seconds in, takes the reset
            // branch.
            if (index > 0) {
                index--;
                mUpdateState.put("isGetEnable", false);
                mUpdateState.put("get", index + "s");
                // The runnable runs on an executor thread, so every view or template change is
                // posted to the UI thread.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView != null) {
                            mTextView.setText(index + "s");
                            mTextView.requestLayout();
                        } else {
                            updateState(mUpdateState);
                        }
                    }
                });
            } else {
                // Shutting down from inside its own task lets this run finish but schedules no
                // more ticks; index is reset so the next request starts from 60 again.
                mExcutor.shutdownNow();
                mExcutor = null;
                index = 60;
                mUpdateState.put("isGetEnable", true);
                // The template's "get" key receives the re-get text, while a directly held label
                // is given the get-code text underlined.
                mUpdateState.put("get", mContext.getString(R.string.login_reget_code));
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView != null) {
                            mTextView.setText(Html.fromHtml("<u>" + mContext.getString(R.string.ty_get_validate_code) + "</u>"));
                        } else {
                            updateState(mUpdateState);
                        }
                    }
                });
            }
        }
    };

    /**
     * The Mist context must be an Activity; otherwise the cast throws ClassCastException.
     */
    public SmsLoginController(MistItem mistItem) {
        super(mistItem);
        mContext = mistItem.getMistContext().context;
        mActivity = (Activity) mContext;
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject tp = new TemplateObject();
        // Mode "phone_smslogin" selects PhoneLoginPresenter, and any other or missing mode selects
        // BindPhonePresenter. With no bizData, no presenter is created, so the handlers that call
        // the presenter need bizData to be present.
        if (mistItem.getBizData() != null) {
            Map map = (Map) mistItem.getBizData();
            String mode = (String) map.get("mode");
            if (TextUtils.equals("phone_smslogin", mode)) {
                mLoginWithPhonePresenter = new PhoneLoginPresenter(mistItem.getMistContext().context, this);
            } else {
                mLoginWithPhonePresenter = new BindPhonePresenter(mistItem.getMistContext().context, this);
            }
            tp.putAll(map);
        }
        tp.put("validateCodeFocus", false);
        tp.put("ty_get_validate_code", mContext.getResources().getString(R.string.ty_get_validate_code));
        // mUpdateState is applied last so typed values and countdown flags win over both bizData
        // and the defaults when the state is rebuilt.
        if (mUpdateState != null && mUpdateState.size() > 0) {
            tp.putAll(mUpdateState);
        }
        return tp;
    }

    public void onChange(NodeEvent event, Object state) {
        if (state != null) {
            // The template must pass a "key" entry whenever the event comes from a text field; the
            // field value is stored under that key.
            String key = (String) ((Map) state).get("key");
            final boolean isEnable;
            if (event.view != null && event.view instanceof MistTextFieldView) {
                MistTextFieldView textFieldView = ((MistTextFieldView) event.view);
                String val = textFieldView.getText().toString();
                // Spaces are stripped only from the username, so "123 456" is stored as "123456"
                // and getPhone returns it without spaces.
                if (key.equals("username") && val.contains(" ")) {
                    val = val.replace(" ", "");
                }
                mUpdateState.put(key, val);
            }

            Object username = mUpdateState.get("username");
            Object validateCode = mUpdateState.get("validateCode");
            Object isFrist = mUpdateState.get("isEnable");
            if (isFrist != null) {
                isFrist = ((Boolean) isFrist).booleanValue();
            }

            // Login is enabled only when both the username and the code are non-empty; the result
            // is stored as "isEnable" for onLogin to check.
            if (TextUtils.isEmpty((String) username) || TextUtils.isEmpty((String) validateCode)) {
                isEnable = false;
            } else {
                isEnable = true;
            }
            mUpdateState.put("isEnable", isEnable);
            // The button is restyled only after onLoginButtonView has captured it; until then,
            // only the state flag changes.
            if (onLoginButtonView != null) {
                onLoginButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                onLoginButtonView.setAlpha(isEnable ? 1.0f : 0.6f);
            }
        }
    }

    /**
     * Captures the login button view so onChange can set its background and its alpha of 1.0 or
     * 0.6.
     */
    public void onLoginButtonView(NodeEvent event, Object state) {
        onLoginButtonView = event.view;
    }

    /**
     * Remembers the label and recolors it so the countdown can update it without a full state
     * push.
     */
    public void onGetValidateCode(NodeEvent event, Object state) {
        if (event.view instanceof MistTextView) {
            mTextView = ((MistTextView) event.view);
            mTextView.setTextColor(-12417548);
        }
        Object username = mUpdateState.get("username");
        Object getEnable = mUpdateState.get("isGetEnable");

        // A missing "isGetEnable" counts as enabled, so the first tap can send a code.
        if (getEnable == null) {
            getEnable = true;
        }
        // "isGetEnable" is cleared right away, which blocks repeat taps until result 13, the end
        // of the countdown or enableGetValidateCode sets it back. The phone-number toast also
        // appears while it is false.
        if (!TextUtils.isEmpty((String) username) && ((Boolean) getEnable).booleanValue()) {
            mLoginWithPhonePresenter.sendValidateCode();
            mUpdateState.put("isGetEnable", false);
        } else {
            ToastUtil.showToast(mContext, R.string.phone_number_is_not_correct);
        }
    }

    /**
     * Focus flags only reach the template on the next updateState or initialState.
     */
    public void enterCodeFocuse(NodeEvent event, Object state) {
        mUpdateState.put("validateCodeFocus", true);
    }

    public void enterPhoneFocus(NodeEvent event, Object state) {
        mUpdateState.put("validateCodeFocus", false);
    }

    /**
     * The chosen country comes back through onActivityResult, then the presenter, then setCountry.
     */
    public void selectCountryCode(NodeEvent event, Object state) {
        mLoginWithPhonePresenter.selectCountry();
    }

    /**
     * Uses the "isEnable" flag last computed by onChange; a missing flag is treated as false, so
     * nothing happens before any input.
     */
    public void onLogin(NodeEvent event, Object state) {
        Object isFrist = mUpdateState.get("isEnable");
        if (isFrist == null) {
            isFrist = false;
        }
        if (((Boolean) isFrist).booleanValue()) {
            mLoginWithPhonePresenter.loginWithPhone2();
        }
    }

    @Override
    public void modelResult(int what, Result result) {
        // Result 12 starts the countdown, 13 re-enables the get-code action and shows the error,
        // and 15 stores "login_from" as 0. Results 16 and 1112 dismiss loading and show the error,
        // while 1111 saves the typed phone as the user's mobile and leaves the screen.
        switch (what) {
            case 12:
                disableGetValidateCode();
                break;
            case 13:
                resetGetValidateCode();
                ToastUtil.showToast(mContext, result.error);
                break;
            case 15:
                LoadingDialogUtil.dismissLoading();
                PreferencesUtil.set("login_from", 0);
                break;
            case 16:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(mContext, result.error);
                break;
            case 1111:
                TuyaHomeSdk.getUserInstance().getUser().setMobile(getPhone());
                TuyaHomeSdk.getUserInstance().saveUser(TuyaHomeSdk.getUserInstance().getUser());
                ActivityUtils.back(mActivity);
                break;
            case 1112:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(mContext, result.error);
                break;
            default:
                break;
        }
    }

    /**
     * Only sets the flag; unlike enableGetValidateCode, it neither stops a running executor nor
     * resets index.
     */
    private void resetGetValidateCode() {
        mUpdateState.put("isGetEnable", true);
    }

    @Override
    public void setCountdown(int time) {

    }

    /**
     * Stops any countdown and resets both index and the flag so a new code can be requested at
     * once.
     */
    @Override
    public void enableGetValidateCode() {
        if (mExcutor != null) {
            mExcutor.shutdownNow();
            mExcutor = null;
        }
        index = 60;
        mUpdateState.put("isGetEnable", true);
    }

    @Override
    public void disableGetValidateCode() {
        // Calling this while a countdown is running does nothing; ticks start immediately and
        // repeat every second.
        if (mExcutor == null) {
            mExcutor = new ScheduledThreadPoolExecutor(2);
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public String getPhone() {
        return (String) mUpdateState.get("username");
    }

    @Override
    public String getValidateCode() {
        return (String) mUpdateState.get("validateCode");
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int resId) {

    }

    /**
     * When isCurrentPlace is false, the state is pushed at once; otherwise the values are only
     * stored and show up on the next push or initialState.
     */
    @Override
    public void setCountry(String country, String iso, boolean isCurrentPlace) {
        mUpdateState.put("countryName", country);
        mUpdateState.put("countryCode", iso);
        if (!isCurrentPlace) {
            updateState(mUpdateState);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(int resId) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 with result -1 (Activity.RESULT_OK) starts login, and every other request
        // code goes to the presenter's country handling.
        if (requestCode == 11) {
            if (resultCode == -1) {
                LoginStarter.startLogin(mContext);
            }
        } else {
            mLoginWithPhonePresenter.onCountryResult(requestCode, resultCode, data);
        }
    }

    /**
     * Performs the same executor shutdown as destroy without destroying the item, so the countdown
     * stops and a later disableGetValidateCode can start a new one.
     */
    public void stop() {
        if (mExcutor != null) {
            mExcutor.shutdownNow();
            mExcutor = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mExcutor != null) {
            mExcutor.shutdownNow();
            mExcutor = null;
        }
    }
}
