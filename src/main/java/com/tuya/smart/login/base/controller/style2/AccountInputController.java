/*
 * Drives a template-rendered account entry screen. The template's callbacks hand this controller
 * its views and text edits, and it keeps the account name, country and next flag in one shared
 * state map. Each typed account is classified as email (type 1), a plain number (type 0) or
 * neither (-1), and that type picks the button background and the request sent on next. A later
 * presenter result either opens the code screen or shows an error. Views captured by the binding
 * callbacks are used directly afterwards, so those callbacks must fire before onChange, onNext
 * results or setErrorMsg.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.CountryInputPresenter;
import unnamed.ViewAnimations;
import unnamed.CheckUtil;
import unnamed.KeyboardUtil;
import unnamed.AutoFitText;

public class AccountInputController extends ItemController implements IAccountInputView, ILoginHelperView {

    private CountryInputPresenter mPresenter;
    /**
     * Shared state pushed to the template through initialState and updateState, keyed by title,
     * username, isNext, countryCode, countryName and errorMsg.
     */
    private Map mUpdateState = new HashMap();
    /**
     * 1 for an email, 0 for a number, -1 for anything else; it stays 0 until checkType or onChange
     * first runs.
     */
    private int mLoginType;

    String title;
    /**
     * Extras for the verification screen, built in onNext before the request and read later in
     * gotoVertifyCodeActivity.
     */
    Map obj;
    private float shouldEnableAlpha = 1.0f;
    private float shouldDisableAlpha = 0.6f;

    private View mButtonView;
    private TextView tvErrorMsg;
    private TextView tvTitle;
    private TextView editUserName;
    private ImageView mClearImg;

    protected Activity mActivity;

    protected Context mContext;

    private static final String TAG = "AccountInputController";

    public AccountInputController(MistItem mistItem) {
        super(mistItem);
        // The presenter gets the context cast to Activity directly, while mActivity below is set
        // only after the instance check.
        mPresenter = new CountryInputPresenter((Activity) mistItem.getMistContext().context, this);
        mContext = mistItem.getMistContext().context;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }

    @Override
    public TemplateObject initialState() {
        L.i(TAG, "initialState");
        TemplateObject object = new TemplateObject();
        // Title and account data come from the launching intent; the local obj below shadows the
        // field of the same name.
        title = mActivity.getIntent().getStringExtra("_title_");
        if (title != null) {
            mUpdateState.put("title", title);
        }
        Map obj = (Map) mActivity.getIntent().getSerializableExtra("_template_data_");
        // If the data extra is missing, obj.get throws and the catch skips username, isNext and
        // country, leaving only the title in state.
        try {
            String username = (String) obj.get("username");
            mUpdateState.put("username", username);
            // isNext starts true whatever the stored name is, so onNext can proceed without an
            // edit.
            mUpdateState.put("isNext", true);

            String countryCode = (String) obj.get("countryCode");
            String countryName = (String) obj.get("countryName");
            if (countryCode != null) {
                mUpdateState.put("countryCode", countryCode);
                mUpdateState.put("countryName", countryName);
                mPresenter.setCountryName(countryName);
                mPresenter.setCountryCode(countryCode);
            }
            // Sets mLoginType from the prefilled name so onNext picks the right request even when
            // the user never types.
            checkType(username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mUpdateState != null) {
            object.putAll(mUpdateState);
        }
        return object;
    }

    /**
     * Runs on each text edit, and the order of steps matters. It records the trimmed name,
     * classifies it, sets isNext from that type, then picks the background. Tracing "abc": the
     * type is -1, isNext is false, it is not an email, and Long.valueOf throws, so the disabled
     * background is shown. Tracing "13800": the type is 0, isNext is true and the button turns
     * blue.
     */
    public void onChange(NodeEvent event, Object state) {
        if (event.view != null && event.view instanceof MistTextFieldView) {
            clearErrorMsg();
            MistTextFieldView textFieldView = (MistTextFieldView) event.view;
            String uname = textFieldView.getText().toString().trim();

            boolean enNext = mUpdateState.get("isNext") == null ? false : (boolean) mUpdateState.get("isNext");
            mUpdateState.put("username", uname);
            if (!TextUtils.isEmpty(uname)) {
                checkType(uname);
                mClearImg.setVisibility(View.VISIBLE);
            } else {
                mClearImg.setVisibility(View.GONE);
            }
            // Relies on checkType having just updated mLoginType; for an empty name isNext is
            // false whatever the stale type is.
            mUpdateState.put("isNext", mLoginType != -1 && !TextUtils.isEmpty(uname));
            String username = (String) mUpdateState.get("username");
            if (TextUtils.isEmpty(username)) {
                mButtonView.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
                return;
            }
            if (ValidatorUtil.isEmail(username)) {
                mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                mLoginType = 1;
            } else {
                try {
                    // Used only as a number test. A 20-digit string overflows a long and throws,
                    // so it counts as invalid.
                    Long.valueOf(username);
                    mLoginType = 0;
                    mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                } catch (Exception e) {
                    mButtonView.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
                    return;
                }
            }
        }
    }

    /**
     * Same classification as onChange, without touching any views.
     */
    public void checkType(String username) {
        if (ValidatorUtil.isEmail(username)) {
            mLoginType = 1;
        } else {
            try {
                Long.valueOf(username);
                mLoginType = 0;
            } catch (Exception e) {
                mLoginType = -1;
            }
        }

    }


    /**
     * The chosen country comes back through onActivityResult, which forwards it to the presenter.
     */
    public void selectCountryCode(NodeEvent event, Object state) {
        mPresenter.openCountryList();
    }

    /**
     * Binding callback for the next button. Its first background uses CheckUtil.isPhoneNumber, not
     * the digit test that onChange applies.
     */
    public void onNextButtonView(NodeEvent event, Object state) {
        mButtonView = event.view;
        String username = (String) mUpdateState.get("username");
        if (CheckUtil.isPhoneNumber(username) || ValidatorUtil.isEmail(username)) {
            mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
        } else {
            mButtonView.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
        }
    }

    /**
     * Does nothing unless isNext is true. The platform preference and the obj extras are set
     * before the request, so gotoVertifyCodeActivity finds them when the result arrives.
     */
    public void onNext(NodeEvent event, Object state) {
        KeyboardUtil.hideKeyboard(mActivity);
        Boolean enableNext = (Boolean) mUpdateState.get("isNext");
        if (enableNext == null) {
            enableNext = false;
        }
        if (enableNext) {
            String countryCode = (String) mUpdateState.get("countryCode");
            String userName = (String) mUpdateState.get("username");
            // Any type other than 0 takes the mail path; with isNext true, type -1 can only come
            // from the prefilled name in initialState.
            if (mLoginType == 0) {
                PreferencesGlobalUtil.set("platform_key", "platform_phone");
            } else {
                PreferencesGlobalUtil.set("platform_key", "platform_mail");
            }
            obj = new HashMap();
            obj.put("title", mContext.getString(R.string.ty_input_validate_code));
            obj.put("username", mUpdateState.get("username"));
            obj.put("countryCode", mUpdateState.get("countryCode"));
            obj.put("mode", 1);
            // isPhoneType is true for every type except 1.
            obj.put("isPhoneType", mLoginType == 1 ? false : true);

            if (mLoginType == 0) {
                mPresenter.sendVerifyCode(countryCode, userName, 3);
            } else {
                mPresenter.checkUsername(countryCode, userName, 3);
            }
        }
    }

    @Override
    public void setCountryInfo(String countryName, String countryNum, String flagUrl, boolean isInit) {
        mUpdateState.put("countryName", countryName);
        mUpdateState.put("countryCode", countryNum);
        // Initial country data is stored without refreshing the template; later picks re-render
        // it.
        if (!isInit)
            updateState(mUpdateState);
    }

    public String getAccount() {
        return (String) mUpdateState.get("username");
    }

    public int getMode() {
        return 1;
    }

    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(mActivity, VerificationCodeInputActivity.class);
        // The extras built in onNext travel under the key "obj".
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    @Override
    public void modelResult(int what, Result result) {
        // 12 opens the code screen and 13 shows the result's error; other codes are ignored.
        switch (what) {
            case 12:
                gotoVertifyCodeActivity();
                break;
            case 13:
                setErrorMsg(result.getError(), true);
                break;
            default:
                break;
        }

    }

    public void setErrorMsg(String errorMsg, boolean shake) {
        tvErrorMsg.setText(errorMsg);
        // The input field shakes on every call, whatever the shake argument is.
        ViewAnimations.shake(editUserName);
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
        // Clears the state entry too, so a later updateState does not bring the old message back.
        mUpdateState.put("errorMsg", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    public void stop() {

    }

    /**
     * Binding callback that keeps the error view and styles it at 13dp.
     */
    public void tvErrorMsg(NodeEvent event, Object state) {
        if (event.view != null) {
            L.i(TAG, "tvErrorMsg");
            tvErrorMsg = (TextView) event.view;
            tvErrorMsg.setTextColor(Color.parseColor("#E45100"));
            tvErrorMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
    }

    public void onTvTitle(NodeEvent event, Object state) {
        L.i(TAG, "onTvTitle");
        if (event.view != null) {
            tvTitle = (TextView) event.view;
            tvTitle.setTextColor(Color.BLACK);
            // The watcher is added before setText, so the first title also passes through the
            // 15–35 auto-fit.
            tvTitle.addTextChangedListener(AutoFitText.createAutoFitWatcher(tvTitle, 15, 35));
            tvTitle.setText(title);
        }
    }

    public void editUserName(NodeEvent event, Object state) {
        L.i(TAG, "editUserName");
        if (event.view != null) {
            L.i(TAG, "editUserName != null");
            editUserName = (TextView) event.view;
            editUserName.setFocusable(true);
            editUserName.setFocusableInTouchMode(true);
            editUserName.requestFocus();
        }
    }

    /**
     * Binding callback for the clear icon, shown only when a name is already stored.
     */
    public void onLoginClear(NodeEvent event, Object state) {
        if (event.view != null) {
            mClearImg = (ImageView) event.view;
            String userName = (String) mUpdateState.get("username");
            if (!TextUtils.isEmpty(userName)) {
                mClearImg.setVisibility(View.VISIBLE);
            } else {
                mClearImg.setVisibility(View.GONE);
            }
        }
    }

    public void clearUname(NodeEvent event, Object state) {
        L.i("LoginController", "clearUname");
        // Only username is reset; isNext and mLoginType keep their last values until the next
        // onChange.
        mUpdateState.put("username", "");
        updateState(mUpdateState);
    }

}
