/*
 * Drives a template-rendered login screen that signs in with a phone number or email and a
 * password, and offers SMS login, password reset, social sign-in and agreement links. Handlers
 * such as edtUsername, edtPassword, onLoginButtonView and tvErrorMsg receive a widget through
 * NodeEvent and keep it in a field; later input events (onChange, check, switchPassword, onLogin)
 * read those fields together with the shared mUpdate map. mUpdate is the screen model:
 * initialState seeds it, event handlers change it, and updateState pushes it back to the template
 * after a country change or a failed login. Login and country selection go through LoginPresenter,
 * which calls back into modelResult and setCountry. The widget-binding handlers must run before
 * onChange, check and the clear handlers, because those use the stored views without null checks.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.button.MistButton;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.bean.CommonConfigBean;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.login.base.view.ILoginView;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AgreementBusiness;
import unnamed.ActivityNavigator;
import unnamed.ClickableTextBuilder;
import unnamed.LoadingDialogUtil;
import unnamed.LoginPresenter;
import unnamed.LoginStarter;
import unnamed.MistConfigManager;
import unnamed.RouteBuilder;
import unnamed.UrlRouter;
import unnamed.ViewAnimations;

/**
 * Serves both as the template item controller and as the view that LoginPresenter reports to; the
 * constructor passes this to the presenter.
 */
public class LoginController extends ItemController implements ILoginHelperView, ILoginView {


    private final LoginPresenter mLoginPresenter;
    protected Context mContext;
    protected Activity mActivity;
    protected Handler mHandler;
    /**
     * Set by onChange: 0 when the username parses as a number, 1 when it is an email, -1 until
     * either case is met. onLogin turns it into the platform_key preference and passes it to the
     * presenter.
     */
    protected int loginType = -1;
    /**
     * Shared state map keyed by template names: username, password, countryCode, countryName,
     * errorMsg, clearGone, secure, isEnable, isCheck, title, service_agreement, social,
     * largeSocial and smallSocial.
     */
    private Map mUpdate = new HashMap();
    private MistTextFieldView edtUsername, edtPassword;
    private ImageView mClearImg;
    private ImageView mClearPassword;
    private ImageView passwordSecure;
    private TextView tvErrorMsg;
    private TextView tvAgreement;
    private MistButton mLoginBtn;
    /**
     * Tags the social-login route so onActivityResult can tell its result apart from the country
     * picker's result.
     */
    private static final int REQUEST_SOCIAL_CODE = 11;
    /**
     * Screen height threshold in pixels. Displays taller than this get the small social layout in
     * initSocialLogin.
     */
    private final float SCREEN_EDGE = 1920;
    private AgreementBusiness mBusiness;
    private ImageView mCheckView;

    public LoginController(MistItem mistItem) {
        super(mistItem);
        // mActivity is set only when the mist context is an Activity. initialState and tvAgreement
        // dereference mActivity, so they require an Activity context.
        mContext = mistItem.getMistContext().context;

        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
        // The handler is bound to the context's main looper, so anything posted to it runs on the
        // UI thread.
        mHandler = new Handler(mContext.getMainLooper());
        mLoginPresenter = new LoginPresenter(mContext, this);
    }

    @Override
    public TemplateObject initialState() {
        // Builds the first template state: it seeds mUpdate, then copies the whole map into the
        // returned TemplateObject.
        TemplateObject data = new TemplateObject();
        try {
            // The business data is cast to a Map of strings. Any failure here, such as a non-Map
            // payload or a non-String value, is caught, and only the defaults below are applied.
            Map biz = (Map) mistItem.getBizData();
            String username = (String) biz.get("username");
            String countryCode = (String) biz.get("countryCode");
            String countryName = (String) biz.get("countryName");
            // A missing or empty username is stored as "", so onChange later finds a string it can
            // trim and measure.
            if (TextUtils.isEmpty(username)) {
                username = "";
            }
            mUpdate.put("username", username);
            // Country values also go into the presenter, so country selection and login start from
            // the country that was passed in.
            if (countryCode != null) {
                mUpdate.put("countryCode", countryCode);
                mLoginPresenter.setCountryCode(countryCode);
            }

            if (countryName != null) {
                mUpdate.put("countryName", countryName);
                mLoginPresenter.setCountryName(countryName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "_title_" intent extra overrides the title only when it is present.
        String title = mActivity.getIntent().getStringExtra("_title_");
        if (title != null) {
            mUpdate.put("title", title);
        }

        // Defaults: errorMsg is a single space, the same placeholder onChange writes when it
        // clears an error. secure true matches the masked password state that switchPassword
        // toggles. isEnable false starts the button disabled. isCheck true starts with the
        // agreement accepted.
        mUpdate.put("clearGone", true);
        mUpdate.put("errorMsg", " ");
        mUpdate.put("secure", true);
        // This plain concatenation only seeds the state value; tvAgreement rebuilds the visible
        // agreement text with clickable spans.
        String tip = mActivity.getString(R.string.ty_private_user_agree_tip) + " ";
        String service_agreement = mActivity.getString(R.string.service_agreement);
        String privacy = mActivity.getString(R.string.privacy);
        mUpdate.put("service_agreement", tip + service_agreement + privacy + "1234567890");
        mUpdate.put("isEnable", false);
        mUpdate.put("isCheck", true);

        if (mUpdate != null && mUpdate.size() > 0) {
            data.putAll(mUpdate);
        }
        return data;
    }

    /**
     * 输入时，界面变化
     */
    public void onChange(NodeEvent nodeEvent, final Object state) {
        if (state == null) {
            return;
        }
        tvErrorMsg.setText("");
        mUpdate.put("errorMsg", " ");
        Object k = ((Map) state).get("key");
        String key = (String) k;
        // Only events from text fields update stored text; other event sources just rerun the
        // enable and visibility logic on the current values.
        if (nodeEvent.view != null && nodeEvent.view instanceof MistTextFieldView) {
            MistTextFieldView editText = (MistTextFieldView) nodeEvent.view;
            String text = editText.getText().toString();
            // Spaces are removed from the username before it is stored; for example "138 0000
            // 1111" is stored as "13800001111". Passwords keep their spaces.
            if (key.equals("username") && text.contains(" ")) {
                text = text.replace(" ", "");
            }
            mUpdate.put(key, text);
        }

        boolean isEnable;
        String username = (String) mUpdate.get("username");
        username = username.trim();
        String password = (String) mUpdate.get("password");
        if (username == null) {
            username = "";
        }
        if (password == null) {
            password = "";
        }
        Boolean enable = (Boolean) mUpdate.get("isEnable");
        if (enable != null) {
            isEnable = enable;
        } else {
            isEnable = false;
        }

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if (ValidatorUtil.isEmail(username)) {
                isEnable = true;
                loginType = 1;
            } else {
                isEnable = false;
                try {
                    long phoneNumber = Long.valueOf(username);
                    isEnable = true;
                    loginType = 0;
                } catch (Exception ignore) {
                }

            }
        } else {
            isEnable = false;
        }
        // An unaccepted agreement overrides everything above and keeps the button disabled.
        if (!Boolean.TRUE.equals(mUpdate.get("isCheck"))) {
            isEnable = false;
        }
        Boolean clearGone = (Boolean) mUpdate.get("clearGone");

        // The username clear icon shows only while that field has focus and holds text. The view
        // is shown or hidden directly here, not through the template state.
        if (username.length() > 0 && edtUsername.isFocused()) {
            mUpdate.put("clearGone", true);
            mClearImg.setVisibility(View.VISIBLE);
        } else {
            mUpdate.put("clearGone", false);
            mClearImg.setVisibility(View.GONE);
        }

        // The password clear icon and the visibility toggle follow the same focus-and-text rule,
        // together.
        if (password.length() > 0 && edtPassword.isFocused()) {
            mClearPassword.setVisibility(View.VISIBLE);
            passwordSecure.setVisibility(View.VISIBLE);
        } else {
            mClearPassword.setVisibility(View.GONE);
            passwordSecure.setVisibility(View.GONE);
        }
        // No updateState is called here; the stored flag and the button background applied
        // directly are what change.
        mUpdate.put("isEnable", isEnable);
        mLoginBtn.setBackgroundResource(isEnable ? R.drawable.login_bg_dark_blue_style2 : R.drawable.login_bg_dark_disable_style2);
    }

    /**
     * Acts only when isEnable is true. It records platform_key from loginType (0 gives
     * platform_phone; any other value, including -1, gives platform_mail), shows a loading dialog
     * that modelResult later hides, and starts the presenter login.
     */
    public void onLogin(NodeEvent nodeEvent, final Object state) {
        Map update = mUpdate;
        Boolean isEnable = (Boolean) update.get("isEnable");
        if (isEnable != null && isEnable) {
            String username = (String) update.get("username");
            // Trimmed to match the value onChange validated.
            username = username.trim();
            String password = (String) update.get("password");
            if (loginType == 0) {
                PreferencesGlobalUtil.set("platform_key", "platform_phone");
            } else {
                PreferencesGlobalUtil.set("platform_key", "platform_mail");

            }
            LoadingDialogUtil.showLoading(nodeEvent.context.context, R.string.logining);
            mLoginPresenter.login(username, password, loginType);
        }
    }

    /**
     * The picker's result returns through onActivityResult to the presenter, which then calls
     * setCountry.
     */
    public void selectCountryCode(NodeEvent nodeEvent, final Object state) {
        mLoginPresenter.selectCountry();
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    public void onBack(NodeEvent nodeEvent, final Object state) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.onBackPressed();
        }
    }

    /**
     * Toggles password masking. A missing flag counts as false; initialState stores true, so the
     * first tap unmasks the password and shows the "on" icon.
     */
    public void switchPassword(NodeEvent nodeEvent, final Object state) {
        Boolean secure = (Boolean) mUpdate.get("secure");
        if (secure == null) {
            secure = false;
        }
        secure = !secure;
        mUpdate.put("secure", secure);
        Boolean clearGone = (Boolean) mUpdate.get("clearGone");
        String userName = (String) mUpdate.get("username");
        // Re-shows the username clear icon based on the stored username alone, whatever the focus
        // is.
        if (!TextUtils.isEmpty(userName)) {
            mClearImg.setVisibility(View.VISIBLE);
        } else {
            mClearImg.setVisibility(View.GONE);
        }

        if (secure) {
            passwordSecure.setImageResource(R.drawable.login_password_off);
            edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordSecure.setImageResource(R.drawable.login_password_on);
            edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the caret back at the end of the password after the transformation method changes.
        edtPassword.setSelection(edtPassword.getText().toString().length());
    }

    /**
     * Opens AccountInputActivity in mode 3 with the SMS title, the current username and the
     * country. The values travel as a serializable HashMap under the "obj" extra. The context is
     * cast to Activity here.
     */
    public void smsLogin(NodeEvent nodeEvent, final Object state) {
        Map obj = new HashMap();
        obj.put("mode", 3);
        obj.put("title", mContext.getString(R.string.ty_login_sms));
        obj.put("username", mUpdate.get("username"));
        obj.put("mode", 3);
        obj.put("countryName", mUpdate.get("countryName"));
        obj.put("countryCode", mUpdate.get("countryCode"));
        Intent intent = new Intent(mContext, AccountInputActivity.class);
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }

    /**
     * Opens the reset-password template. It carries the same username and country values, takes
     * its template name from MistConfigManager's found-password config and passes the style2
     * variant.
     */
    public void forgetPassword(NodeEvent nodeEvent, final Object state) {
        Map obj = new HashMap();
        obj.put("username", mUpdate.get("username"));
        obj.put("countryName", mUpdate.get("countryName"));
        obj.put("countryCode", mUpdate.get("countryCode"));

        ActivityNavigator.startTemplateActivity(ForgetPasswordActivity.class,
                (Activity) nodeEvent.context.context,
                nodeEvent.context.context.getString(R.string.ty_login_forget_keyword),
                MistConfigManager.getInstance().getConfig().getFoundPassword().getName(),
                "",
                obj,
                false, false, "style2", 0);
    }

    @Override
    public void setCountry(String countryName, String countryCode, String countryFlagUrl, boolean initCountry) {
        L.i("LoginController", "setCountry  name:" + countryName + "   code:" + countryCode);
        mUpdate.put("countryName", countryName);
        mUpdate.put("countryCode", countryCode);

        if (!initCountry) {
            updateState(mUpdate);
        }
    }

    @Override
    public void modelResult(int requestType, Result result) {
        switch (requestType) {
            case 15:
                LoadingDialogUtil.hideLoading();
                PreferencesUtil.set("login_from", 0);
                break;
            case 16:
                LoadingDialogUtil.hideLoading();
                mUpdate.put("errorMsg", result.error);
                mUpdate.put("isEnable", true);
                String errorCode = result.getErrorCode();
                // Username-format error codes shake the username field; any other code, including
                // null, shakes the password field.
                if ("USER_MOBILE_ILLEGAL".equals(errorCode)
                        || "USER_EMAIL_ILLEGAL".equals(errorCode)) {
                    ViewAnimations.shake(edtUsername);
                } else {
                    ViewAnimations.shake(edtPassword);
                }
                updateState(mUpdate);
                break;
            default:
                break;
        }
    }

    @Override
    public void initCountryForSocialLogin(String code) {
        boolean isChina = "86".equals(code);
        initSocialLogin(isChina);
    }

    /**
     * Builds the social provider list for the template. A provider is included only when its key
     * resource, or both of its key and secret resources, is non-empty.
     */
    protected void initSocialLogin(boolean isChina) {
        List<Map> list = new ArrayList<>();
        boolean[] attrName;
        String[] drawableName;
        String[] textName;
        String[] tagName;

        if (isChina) {
            attrName = new boolean[]{isExist(R.string.qqAppKey), isExist(R.string.wxAppKey)};
            drawableName = new String[]{"login_qq_style2", "login_wechat_style2"};
            textName = new String[]{"@string/ty_login_qq", "@string/ty_login_wechat"};
            tagName = new String[]{"social_qq", "social_wechat"};
            // Switching the server region through Wgine is a side effect of this method, not only
            // a layout choice.
            Wgine.switchServer(TuyaSmartNetWork.RegionConfig.AY.name());

        } else {
            attrName = new boolean[]{isExist(R.string.twAppKey, R.string.twAppSecret), isExist(R.string.fbAppKey)};
            drawableName = new String[]{"login_twitter_style2", "login_facebook_style2"};
            textName = new String[]{"@string/ty_login_tw", "@string/ty_login_fb"};
            tagName = new String[]{"social_twitter", "social_facebook"};
            Wgine.switchServer(TuyaSmartNetWork.RegionConfig.AZ.name());
        }

        // unExistSocial stays true only if no provider in the pair is configured; only configured
        // providers enter the list.
        boolean unExistSocial = true;
        for (int i = 0; i < attrName.length; i++) {
            Map map = new HashMap();

            map.put("attr", attrName[i]);
            if (attrName[i]) {
                unExistSocial = false;
            }
            map.put("drawable", drawableName[i]);

            map.put("textRes", textName[i]);
            map.put("tag", tagName[i]);
            if (attrName[i]) {
                list.add(map);
            }
        }
        // If reading the screen size fails, the height stays at 1920, which is not above the
        // threshold, so the large layout is kept. A 2340 px tall screen gets the small layout.
        boolean largeSocial = true;
        int[] screenSize;
        float current_hight = SCREEN_EDGE;
        try {
            screenSize = getScreenSize(mContext);
            current_hight = screenSize[1];
        } catch (Exception e) {

        }
        if (current_hight > SCREEN_EDGE) {
            largeSocial = false;
        }
        // With no provider configured, both layout flags receive true (the value of
        // unExistSocial), and the list is empty.
        if (unExistSocial) {         //如果没有任何三方登录 都不可见
            mUpdate.put("largeSocial", unExistSocial);
            mUpdate.put("smallSocial", unExistSocial);
        } else {
            mUpdate.put("largeSocial", largeSocial);
            mUpdate.put("smallSocial", !largeSocial);
        }

        // Stored only in mUpdate; nothing in this method calls updateState.
        mUpdate.put("social", list);
    }

    /**
     * True when the string resource is non-empty; the two-key overload requires both resources to
     * be non-empty.
     */
    private boolean isExist(int key) {
        return !TextUtils.isEmpty(mistItem.getMistContext().context.getString(key));
    }

    private boolean isExist(int key1, int key2) {
        return !TextUtils.isEmpty(mistItem.getMistContext().context.getString(key1)) && !TextUtils.isEmpty(mistItem.getMistContext().context.getString(key2));
    }

    /**
     * state is the tapped index into the filtered social list, so it lines up only with configured
     * providers. The entry's tag becomes the route's platform_key. The bundle always carries every
     * key below, whichever provider was tapped.
     */
    public void onSocialClick(NodeEvent nodeEvent, final Object state) {
        if (state == null) {
            return;
        }
        int index = (int) state;
        List<Map> social = (List<Map>) mUpdate.get("social");
        String tag = (String) social.get(index).get("tag");

        RouteBuilder mBuilder = UrlRouter.builder(mistItem.getMistContext().context, "social")
                .withParam("platform_key", tag);
        Bundle bundle = new Bundle();
        int[] keys = new int[]{
                R.string.wxAppKey,
                R.string.qqAppKey,
                R.string.twAppKey,
                R.string.twAppSecret,
                R.string.instagram_client_id,
                R.string.instagram_client_secret,
                R.string.instagram_redirect_uri
        };
        String[] values = new String[]{
                "wx_app_id",
                "qq_app_id",
                "twitter_key",
                "twitter_secret",
                "instagram_id",
                "instagram_secret",
                "instagram_uri"
        };
        // keys and values are parallel arrays, and each resource string is put under the name at
        // the same index.
        for (int i = 0; i < keys.length; i++) {
            bundle.putString(values[i], mistItem.getMistContext().context.getString(keys[i]));
        }
        // Request code 11 routes the result back to onActivityResult's social branch.
        mBuilder.requestCode(REQUEST_SOCIAL_CODE);
        mBuilder.withBundle(bundle);
        UrlRouter.open(mBuilder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SOCIAL_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                LoginStarter.startLogin(mContext);
            }
        } else {
            mLoginPresenter.onCountryResult(requestCode, resultCode, data);
        }
    }

    public void stop() {


    }

    /**
     * 可点击登录按钮view
     */
    public void onLoginButtonView(NodeEvent nodeEvent, final Object state) {
        if (nodeEvent.view != null) {
            mLoginBtn = (MistButton) nodeEvent.view;
            boolean disable = (boolean) mUpdate.get("isEnable");
            mLoginBtn.setBackgroundResource(disable ? R.drawable.login_bg_dark_blue_style2 : R.drawable.login_bg_dark_disable_style2);

        }
    }

    public void onLoginClear(NodeEvent nodeEvent, final Object state) {
        if (nodeEvent.view != null) {
            // Binds the username clear icon and starts it hidden; onChange and the focus listener
            // decide later when it shows.
            mClearImg = (ImageView) nodeEvent.view;
            String uname = (String) mUpdate.get("username");
            mClearImg.setVisibility(View.GONE);
        }
    }

    public void imgClearPassword(NodeEvent nodeEvent, final Object state) {
        if (nodeEvent.view != null) {
            // Binds the password clear icon, starting hidden, under the same rules as the username
            // icon.
            mClearPassword = (ImageView) nodeEvent.view;
            String password = (String) mUpdate.get("password");
            mClearPassword.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the error label and styles it as 13dp orange text; onChange empties it on each change.
     */
    public void tvErrorMsg(NodeEvent nodeEvent, final Object state) {
        if (nodeEvent.view != null) {
            tvErrorMsg = (TextView) nodeEvent.view;
            tvErrorMsg.setTextColor(Color.parseColor("#E45100"));
            tvErrorMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
    }

    /**
     * Hides the soft keyboard using the item view's window token; it does nothing when there is no
     * item view.
     */
    public void hideIMM() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mistItem.getItemView() != null) {
            imm.hideSoftInputFromWindow(mistItem.getItemView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }


    public void clearUname(NodeEvent nodeEvent, final Object state) {
        // Clears both the stored value and the field, so mUpdate stays in step with what the field
        // shows.
        mUpdate.put("username", "");
        edtUsername.setText("");
    }

    public void clearPassword(NodeEvent nodeEvent, final Object state) {
        mUpdate.put("password", "");
        edtPassword.setText("");
    }

    /**
     * Binds the password field and adds a focus listener. The listener returns early until the
     * clear icon is bound, and it assumes passwordSecure is bound whenever mClearPassword is.
     */
    public void edtPassword(NodeEvent nodeEvent, final Object state) {
        if (nodeEvent.view != null) {
            edtPassword = (MistTextFieldView) nodeEvent.view;
            edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mClearPassword == null) {
                        return;
                    }
                    if (hasFocus) {
                        if (edtPassword.getText().toString().length() > 0) {
                            mClearPassword.setVisibility(View.VISIBLE);
                            passwordSecure.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mClearPassword.setVisibility(View.GONE);
                        passwordSecure.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    /**
     * Binds the username field with the same focus rule: the clear icon shows on focus only when
     * there is text and always hides on blur.
     */
    public void edtUsername(NodeEvent nodeEvent, final Object state) {
        if (nodeEvent.view != null) {
            edtUsername = (MistTextFieldView) nodeEvent.view;

            edtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mClearImg == null) {
                        return;
                    }
                    if (hasFocus) {
                        if (edtUsername.getText().toString().length() > 0) {
                            mClearImg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mClearImg.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Binds the visibility toggle and starts it hidden until the password field has focus and
     * text.
     */
    public void passwordSecure(NodeEvent nodeEvent, final Object state) {
        if (nodeEvent.view != null) {
            passwordSecure = (ImageView) nodeEvent.view;
            passwordSecure.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the label once, then rebuilds the agreement text each call. Both links are 13-size
     * clickable spans with their own colour, separated by the localised "and"; each click fetches
     * a URL on demand.
     */
    public void tvAgreement(final NodeEvent nodeEvent, final Object state) {
        if (tvAgreement == null) {
            tvAgreement = (TextView) nodeEvent.view;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tip = mActivity.getString(R.string.ty_private_user_agree_tip) + " ";
        String service_agreement = mActivity.getString(R.string.service_agreement);
        String privacy = mActivity.getString(R.string.privacy);
        builder.append(tip + service_agreement + privacy);
        ClickableTextBuilder textParser = new ClickableTextBuilder();
        textParser.appendText(tip, 13, nodeEvent.context.context.getResources().getColor(R.color.device_subtitle_font));
        textParser.appendClickableText(service_agreement, 13, nodeEvent.context.context.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                LoginController.this.onTuyaServiceAgreement(nodeEvent.context.context);
            }
        });
        textParser.appendText(" " + mActivity.getString(R.string.login_and) + " ", 13, nodeEvent.context.context.getResources().getColor(R.color.device_subtitle_font));
        textParser.appendClickableText(privacy, 13, nodeEvent.context.context.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                LoginController.this.onTuyaAgreement(nodeEvent.context.context);
            }
        });
        textParser.applyTo(tvAgreement);
    }

    /**
     * Lazily creates the AgreementBusiness shared with onTuyaAgreement and requests the service
     * agreement for the current country. On success it reads service_url from the raw JSON result
     * and opens it with a localised title; on failure it only logs.
     */
    public void onTuyaServiceAgreement(final Context context) {
        if (mBusiness == null) {
            mBusiness = new AgreementBusiness();
        }

        CountryData country = CountryUtils.getCurrentCountry(context);
        String countryCode = country.getCountryCode();
        mBusiness.requestServiceAgreement(countryCode, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String o, String error) {
                L.e("LoginController", "getServiceAgreement onFailure:" + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String apiName) {
                String url = (String) ((JSONObject.parseObject(bizResponse.getResult()).get("service_url")));
                Bundle bundle = new Bundle();
                bundle.putString("Title", context.getString(R.string.service_agreement));
                UrlRouter.open(context, url, bundle);
            }
        });
    }

    /**
     * On success it caches the privacy link and, when changed, the FAQ value in preferences. It
     * then opens the link read back from preferences and opens nothing when that link is empty. On
     * failure it only logs.
     */
    public void onTuyaAgreement(final Context context) {
        if (mBusiness == null) {
            mBusiness = new AgreementBusiness();
        }
        CountryData country = CountryUtils.getCurrentCountry(context);
        String countryCode = country.getCountryCode();
        mBusiness.requestPrivacyAgreement(countryCode, new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonConfigBean commonConfigBean, String error) {
                L.e("Guide", "get netprivate error");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonConfigBean commonConfigBean, String apiName) {
                PreferencesUtil.set("common_config_privacy", commonConfigBean.getPrivacy());
                String localFaq = PreferencesUtil.getString("common_config_faq");
                String faq = commonConfigBean.getFaq();
                if (!TextUtils.equals(localFaq, faq)) {
                    PreferencesUtil.set("common_config_faq", faq);
                }
                String link = PreferencesUtil.getString("common_config_privacy");
                if (!TextUtils.isEmpty(link)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", context.getString(R.string.privacy));
                    UrlRouter.open(context, link, bundle);
                }
            }
        });
    }

    public void check(NodeEvent nodeEvent, final Object state) {
        if (nodeEvent.view instanceof ViewGroup){
            ViewGroup view = (ViewGroup)nodeEvent.view;
            if (view.getChildCount() > 0) {
                // When the tapped view is a container, its first child is taken as the checkbox
                // image.
                mCheckView = (ImageView) view.getChildAt(0);
            }
        } else {
            mCheckView = (ImageView) nodeEvent.view;
        }
        Boolean check = (Boolean) mUpdate.get("isCheck");
        if (check == null) {
            check = false;
        }
        mUpdate.put("isCheck", !check);
        String username = (String) mUpdate.get("username");
        String password = (String) mUpdate.get("password");
        boolean enable = loginType == -1 || TextUtils.isEmpty(username) || check || TextUtils.isEmpty(password) ? false : true;
        mUpdate.put("isEnable", enable);
        mCheckView.setImageResource(!check ? R.drawable.login_register_checked : R.drawable.login_register_uncheck);
        mLoginBtn.setBackgroundResource((loginType != -1 && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !check) ? R.drawable.login_bg_dark_blue_style2 : R.drawable.login_bg_dark_disable_style2);
    }

    /**
     * Returns {width, height} in pixels from the default display's metrics; initSocialLogin reads
     * index 1 inside a try.
     */
    public static int[] getScreenSize(Context context) {
        int screenWidth = 0;
        int screenHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        return new int[]{
                screenWidth, screenHeight
        };
    }
}
