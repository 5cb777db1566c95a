/*
 * Drives a template screen for entering a verification code and a new password. Text fields write
 * into a shared state map under the key each field names. The confirm button's alpha and the
 * presenter's getters read from that same map. When a code request succeeds, the presenter reports
 * back through modelResult, which starts a background once-per-second countdown on the resend text
 * until it turns back into an underlined resend link; failures cut the countdown short. The
 * presenter is created in a task posted to the main looper, so it is null until that task has run.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IAccountConfirmView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AccountConfirmPresenter;
import unnamed.CheckUtil;
import unnamed.ToastUtil;

public class FoundOrUpdatePasswordController extends ItemController implements IAccountConfirmView {

    private Activity mActivity;
    private AccountConfirmPresenter mConfirmPresenter;
    private Map mUpdateState = new HashMap();
    private View mButtonView;
    private TextView mTextView;
    private float shouldEnableAlpha = 1.0f;
    private float shouldDisableAlpha = 0.6f;
    /**
     * Non-null exactly while a countdown runs; disableGetValidateCode checks it so that only one
     * timer exists.
     */
    private ScheduledThreadPoolExecutor mExcutor;
    private Handler mHandler;
    /**
     * Seconds left on the resend timer; 60 means no countdown is active.
     */
    private int index = 60;
    // Counts the resend timer down once per second, then re-enables the resend text.
    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            // With the first tick at delay 0, the first display is 59s. After 60 ticks index is 0,
            // and the 61st tick, about 60 seconds in, ends the timer.
            if (index > 0) {
                index--;
                mUpdateState.put("isGetEnable", false);
                mUpdateState.put("get", index + "s");
                // View changes are posted to the UI thread; without a bound text view the state
                // map is re-rendered instead.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView != null) {
                            mTextView.setText(index + "s");
                        } else {
                            updateState(mUpdateState);
                        }
                    }
                });
            } else {
                // Shutting the executor down from inside its own task stops further ticks, and
                // clearing it lets the next code request start a fresh timer.
                mExcutor.shutdownNow();
                mExcutor = null;
                mUpdateState.put("isGetEnable", true);
                mUpdateState.put("get", mistItem.getMistContext().context.getString(R.string.login_reget_code));
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView != null) {
                            mTextView.setText(Html.fromHtml("<u>" + mActivity.getString(R.string.login_reget_code) + "</u>"));
                        } else {
                            updateState(mUpdateState);
                        }
                        // index is reset only when this UI task runs, so it stays 0 until then.
                        index = 60;
                    }
                });
            }
        }
    };

    public FoundOrUpdatePasswordController(MistItem mistItem) {
        super(mistItem);
        if (mistItem.getMistContext().context != null && mistItem.getMistContext().context instanceof Activity) {
            mActivity = (Activity) mistItem.getMistContext().context;
            mHandler = new Handler(mActivity.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Until this posted task runs, onConfirm and onGetValidateCode would use a
                    // null presenter; onRegetView checks for that.
                    mConfirmPresenter = new AccountConfirmPresenter(mActivity, FoundOrUpdatePasswordController.this);
                }
            });
        }
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject object = new TemplateObject();
        if (mistItem.getBizData() != null) {
            Map data = (Map) mistItem.getBizData();
            // Business data such as username, mode and isPhoneType seeds the state that the
            // getters below read.
            mUpdateState.putAll(data);
        }
        mUpdateState.put("login_reget_code", mActivity.getString(R.string.login_reget_code));
        // validateCodeFocus goes only into the returned object, not into the shared map.
        object.put("validateCodeFocus", true);
        object.putAll(mUpdateState);
        return object;
    }

    /**
     * The state argument carries a "key" naming which map entry the field fills. The button is
     * enabled only when both validateCode and password are non-empty. For example, code "1234"
     * with an empty password gives alpha 0.6.
     */
    public void onChange(NodeEvent event, Object state) {
        if (state != null && event != null && event.view instanceof MistTextFieldView) {
            MistTextFieldView textFieldView = (MistTextFieldView) event.view;
            Map map = (Map) state;
            String key = (String) map.get("key");
            String str = textFieldView.getText().toString();
            mUpdateState.put(key, str);
        }
        String validateCode = (String) mUpdateState.get("validateCode");
        String password = (String) mUpdateState.get("password");

        boolean enable = false;
        if (!TextUtils.isEmpty(validateCode) && !TextUtils.isEmpty(password)) {
            enable = true;
        }
        mUpdateState.put("isEnable", enable);

        if (mButtonView != null) {
            // The background is always the blue one; only the alpha shows whether the button is
            // enabled.
            mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
            mButtonView.setAlpha(enable ? shouldEnableAlpha : shouldDisableAlpha);
        }
    }

    /**
     * Only the password matters here, and the button view must already be bound.
     */
    public void onEmailPwdChange(NodeEvent event, Object state) {
        MistTextFieldView textFieldView = (MistTextFieldView) event.view;
        String uname = textFieldView.getText().toString();
        mUpdateState.put("password", uname);
        mUpdateState.put("isEnable", !TextUtils.isEmpty(uname));
        mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
        mButtonView.setAlpha(TextUtils.isEmpty(uname) ? shouldDisableAlpha : shouldEnableAlpha);
    }

    public void onConfirm(NodeEvent event, Object state) {
        mConfirmPresenter.confirm();
    }

    public void switchPassword(NodeEvent event, Object state) {
        Boolean secure = (Boolean) mUpdateState.get("secure");
        if (secure == null) {
            secure = false;
        }
        mUpdateState.put("secure", !secure);
        updateState(mUpdateState);
        // After the re-render, a running countdown is written back to the bound text view.
        if (index < 60) {
            mTextView.setText(index + "s");
        }
    }

    /**
     * The email request runs only when mode is 0 and isPhoneType is false. A missing mode becomes
     * -1 and a missing isPhoneType becomes true, so both fall to the phone request; an empty
     * username sends nothing.
     */
    public void onGetValidateCode(NodeEvent event, Object data) {
        String username = (String) mUpdateState.get("username");
        Integer mode = (Integer) mUpdateState.get("mode");
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        if (isPhoneType == null) {
            isPhoneType = true;
        }
        if (mode == null)
            mode = -1;
        if (!TextUtils.isEmpty(username)) {
            if (mode == 0 && !isPhoneType) {
                mConfirmPresenter.requestEmailValidateCode();
            } else {
                mConfirmPresenter.requestValidateCode();
            }
        }
    }

    public void onButtonView(NodeEvent event, Object state) {
        mButtonView = event.view;
    }

    @Override
    public void setCountdown(int sec) {

    }

    @Override
    public void enableGetValidateCode() {

    }

    @Override
    public void disableGetValidateCode() {
        // Starts the countdown only if none is running.
        if (mExcutor == null) {
            mExcutor = new ScheduledThreadPoolExecutor(2);
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void modelResult(int what, Result result) {
        switch (what) {
            case 12:
                disableGetValidateCode();
                break;
            case 13:
                // Shows a dialog when this activity is on top and a toast otherwise.
                if(true == CheckUtil.isTopActivity(TuyaSdk.getApplication(), mActivity.getClass().getName())){
                    DialogUtil.showMessageDialog(mActivity, "", result.error);
                }else {
                    ToastUtil.showToast(mActivity, result.error);
                }
                // On a failure a running countdown is set to 0 so the next tick ends it and offers a
                // resend.
                if (mExcutor != null) {
                    index = 0;
                }
                break;
            case 15:
            case 17:
            case 18:
                ToastUtil.showToast(mActivity, result.error);
                if (mExcutor != null) {
                    index = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public void setValidateTip(Spanned spanned) {

    }

    /**
     * Accepts mode as an Integer or a numeric string, so "7" gives 7; with no entry it returns 0.
     */
    @Override
    public int getMode() {
        int mode = 0;
        if (mUpdateState.get("mode") != null && mUpdateState.get("mode") instanceof Integer) {
            mode = (int) mUpdateState.get("mode");
        } else {
            if (mUpdateState.get("mode") != null && mUpdateState.get("mode") instanceof String) {
                mode = Integer.parseInt((String) mUpdateState.get("mode"));
            }
        }
        return mode;
    }

    @Override
    public int getPlatform() {
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        if (isPhoneType == null) {
            isPhoneType = true;
        }
        // Returns 0 only when isPhoneType is explicitly false; a missing value counts as phone and
        // gives 1.
        return !isPhoneType ? 0 : 1;
    }

    @Override
    public String getValidateCode() {
        return (String) mUpdateState.get("validateCode");
    }

    @Override
    public String getPassword() {
        return (String) mUpdateState.get("password");
    }


    /**
     * Binding callback that keeps the resend text view, which the countdown updates.
     */
    public void onClickTextView(NodeEvent event, Object state) {
        mTextView = (TextView) event.view;
        mTextView.setTextColor(0xff4285f4);
    }

    /**
     * Binding this view also sends a code request right away when the presenter exists, using the
     * same email-or-phone choice as onGetValidateCode.
     */
    public void onRegetView(NodeEvent event, Object state) {
        mTextView = (TextView) event.view;
        mTextView.setTextColor(0xff4285f4);
        Integer mode = (Integer) mUpdateState.get("mode");
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        if (isPhoneType == null) {
            isPhoneType = true;
        }
        if (mode == null)
            mode = -1;
        if (mConfirmPresenter != null) {
            if (mode == 0 && !isPhoneType) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmPresenter.requestEmailValidateCode();
                    }
                });
            } else {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmPresenter.requestValidateCode();
                    }
                });
            }
        }
    }
}
