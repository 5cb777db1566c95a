/*
 * Drives third-party sign-in through WeChat, QQ, Facebook and Twitter, then logs the user into the
 * app with the platform's credential through the TuyaHomeSdk user instance. Each login method sets
 * loginState to preparing and starts the platform flow. Platform callbacks, or the result methods
 * a caller feeds (handleWeixinCallback, onQqActivityResult, onTwitterResult, the Facebook callback
 * manager), move it on. Outcomes reach the caller as messages on the shared SafeHandler: 103 after
 * app login succeeds, 102 with a text after a failure or cancel, and 101 when a platform step
 * fails before any app login. The singleton keeps its activity, context and handler until release.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin.R;
import com.tuya.smart.sociallogin.activity.T4JTwitterLoginActivity;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class SocialLoginManager {
    private SafeHandler handler;
    private Context context;

    // 0 none, 1 preparing, 2 logged in to app, 3 platform failed, 4 cancelled, 5 logging in
    private int loginState = 0;

    public boolean facebookLoginActive;
    private CallbackManager facebookCallbackManager;
    private IUiListener qqListener;
    private Activity activity;
    private IWXAPI wxApi;
    private QqAuthApi qqApi;

    private static SocialLoginManager instance;

    private SocialLoginManager(Activity activity, Context context, SafeHandler safeHandler){
        this.activity = activity;
        this.context = context;
        this.handler = safeHandler;
    }

    /**
     * Only the first call's activity, context and handler are kept; later calls return the same
     * object and ignore their arguments until release clears it.
     */
    public static SocialLoginManager getInstance(Activity activity, Context context, SafeHandler safeHandler) {
        if (instance == null) {
            instance = new SocialLoginManager(activity, context, safeHandler);
        }
        return instance;
    }

    /**
     * Only a Facebook session is logged out, chosen by the platform key stored in global
     * preferences; the SDK is initialised first when needed.
     */
    public static void logoutThirdParty() {
        String platformKey = PreferencesGlobalUtil.getString("platform_key");
        if ("social_facebook".equals(platformKey)) {
            if (!FacebookSdk.isInitialized()){
                FacebookSdk.sdkInitialize(TuyaSdk.getApplication());
            }
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Acts on the static instance rather than on this, destroying the handler and dropping
     * references so the next getInstance builds a new manager.
     */
    public void release() {
        if (instance != null) {
            instance.activity = null;
            instance.context = null;
            if (instance.handler != null) {
                instance.handler.destroy();
            }
        }
        instance = null;
    }

    public int getLoginState() {
        return this.loginState;
    }


    public void loginWeixin(String appId) {
        this.loginState = 1;
        if (wxApi == null) {
            // The API object is created and registered once per manager; later calls reuse it and
            // go straight to sending the request.
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(context, context.getResources().getString(R.string.login_weixin_not_install), Toast.LENGTH_LONG).show();
                // With WeChat missing, 101 is sent and the state is left at 1.
                handler.sendEmptyMessage(101);
                return;
            }
            boolean registerResult = wxApi.registerApp(appId);
            if (!registerResult) {
                Toast.makeText(context, context.getResources().getString(R.string.login_weixin_failure), Toast.LENGTH_LONG).show();
                // A failed registration only shows a toast; no message is sent to the handler.
                return;
            }
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "airtake_login_auth";
        // The timestamp makes each request's transaction string differ per millisecond.
        req.transaction = "login2wx_" + String.valueOf(System.currentTimeMillis());
        boolean sendReqResult = wxApi.sendReq(req);
        if (!sendReqResult) {
            Toast.makeText(activity, activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            this.loginState = 3;
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Takes the authorisation code WeChat returns; the entry activity is finished first whatever
     * the outcome.
     */
    public void handleWeixinCallback(Activity wxEntryActivity, final String code) {
        wxEntryActivity.finish();
        // A null code is treated as a platform failure, with state 3 and message 101.
        if (code == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            this.loginState = 3;
            handler.sendEmptyMessage(101);
        } else {
            this.loginState = 5;
            LoadingDialogUtil.show(activity, null, activity.getResources().getString(R.string.user_logining));
            // The code is sent with the application's country number code; success ends in state 2
            // and message 103, an error in state 3 and message 102.
            TuyaHomeSdk.getUserInstance().loginByWechat(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), code, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    loginState = 2;
                    onLoginSuccess();
                }

                @Override
                public void onError(String errorCode, String error) {
                    loginState = 3;
                    SocialLoginManager.this.onLoginFailed(error, errorCode);
                }
            });
        }
    }

    /**
     * QQ activity results are passed on only after loginQq has created the listener; before that
     * they are dropped.
     */
    public void onQqActivityResult(Intent intent) {
        if (qqListener != null) {
            qqApi.handleLoginData(intent, qqListener);
        }
    }

    public void loginQq(String appId) {
        this.loginState = 1;
        qqApi = QqAuthApi.createInstance(appId, context);
        // A still-valid QQ session is logged out so the login below starts a fresh authorisation.
        if (qqApi.isSessionValid()) {
            qqApi.logout(context);
        }
        if (qqListener == null) {
            // One listener is reused across QQ logins.
            qqListener = new QqLoginListener();
        }
        qqApi.login(activity, "get_simple_userinfo", qqListener);
    }

    private void onLoginSuccess() {
        LoadingDialogUtil.dismiss();
        loginState = 2;
        handler.sendEmptyMessage(103);
    }

    /**
     * Builds message 102. In debug builds a non-empty error code is prefixed, e.g. code 1004 with
     * text "Timeout" gives "1004 Timeout". A missing text or the literal "null" becomes an empty
     * string.
     */
    private void onLoginFailed(String errorMsg, String errorCode) {
        LoadingDialogUtil.dismiss();
        Message msg = new Message();
        String info = errorMsg;
        if (GlobalConfig.DEBUG && !TextUtils.isEmpty(errorCode) && !"null".equals(errorCode)) {
            info = errorCode + " " + errorMsg;
        }
        msg.what = 102;
        if (!TextUtils.isEmpty(info) && !"null".equals(info)) {
            msg.obj = info;
        } else {
            msg.obj = "";
        }
        Log.d("SocialLogin", "loginFail: " + msg.obj + " errorMsg " + errorMsg + " errorCode " + errorCode);
        handler.sendMessage(msg);
    }

    /**
     * Cancel reuses the failure path with no text, so the caller receives 102 with an empty string
     * and can tell it apart only through loginState 4.
     */
    private void onLoginCancel() {
        this.loginState = 4;
        onLoginFailed(null, null);
    }

    /**
     * Null until loginFacebook first runs; the Facebook callback registered there is attached to
     * this manager.
     */
    public CallbackManager getFacebookCallbackManager() {
        return facebookCallbackManager;
    }

    public void loginFacebook() {
        if (!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(TuyaSdk.getApplication());
        }
        this.loginState = 1;
        facebookLoginActive = true;
        if (facebookCallbackManager == null) {
            facebookCallbackManager = CallbackManager.Factory.create();
        }
        // Requests email, photo and public profile read permissions.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "user_photos", "public_profile"));
        // A callback is registered on every call, while the shared callback manager is created
        // only once.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object object) {
                handleLoginResult((LoginResult) object);
            }

            public void handleLoginResult(LoginResult loginResult) {
                // Results arriving after release, when activity is null, are ignored.
                if (null != activity) {
                    loginState = 5;
                    // A Graph "me" request runs with the new token before the app login; only its
                    // error is checked, and its body is not used.
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        JSONObject object,
                                        GraphResponse response) {
                                    // A Graph request error is printed to stdout, the state is set
                                    // to 3 and a failure message is sent.
                                    if (response.getError() != null) {
                                        System.out.println("ERROR");
                                        loginState = 3;
                                        onLoginFailed(response.getError().getErrorMessage(), String.valueOf(response.getError().getErrorCode()));
                                    } else {
                                        // The SDK's current token, not the one inside loginResult,
                                        // is sent to the app login.
                                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                                        TuyaHomeSdk.getUserInstance().loginByFacebook(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), accessToken.getToken(), new ILoginCallback() {
                                            @Override
                                            public void onSuccess(User user) {
                                                onLoginSuccess();
                                            }

                                            @Override
                                            public void onError(String errorCode, String errorMsg) {
                                                onLoginFailed(errorMsg, errorCode);
                                            }
                                        });
                                    }
                                }
                            });
                    request.executeAsync();
                }
            }

            @Override
            public void onCancel() {
                onLoginCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                // A null exception produces no failure message.
                if (exception != null) {
                    onLoginFailed(exception.getMessage(), "");
                }
            }
        });

    }

    /**
     * The keys go to T4JTwitterLoginActivity as extras, and its result comes back under request
     * code 1 for the caller to pass to onTwitterResult.
     */
    public void loginTwitter(String consumerKey, String consumerSecret) {
        this.loginState = 1;
        Intent intent = new Intent(activity, T4JTwitterLoginActivity.class);
        intent.putExtra("twitter_consumer_key", consumerKey);
        intent.putExtra("twitter_consumer_secret", consumerSecret);
        activity.startActivityForResult(intent, 1);
    }

    public void onTwitterResult(int resultCode, Intent data) {
        if (null != activity) {
            // Only result code 1 counts as success, with the token pair read from the "tocken" and
            // "tokensecret" extras; any other code sends 102 with the generic login-failed text.
            if (resultCode == 1) {
                this.loginState = 5;
                String tocken = data.getStringExtra("tocken");
                String tokensecret = data.getStringExtra("tokensecret");
                LoadingDialogUtil.show(activity, null, activity.getResources().getString(R.string.user_logining));
                TuyaHomeSdk.getUserInstance().loginByTwitter(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), tocken, tokensecret, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        onLoginSuccess();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        onLoginFailed(errorMsg, errorCode);
                    }
                });
            } else {
                onLoginFailed(activity.getResources().getString(R.string.login_failed), null);
            }
        }
    }

    /**
     * Receives the QQ SDK's login outcome; as an inner class it updates the enclosing manager's
     * state and uses its handler.
     */
    public class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object arg0) {
            if (null != activity) {
                // The result's text form is parsed as JSON and must hold both openid and
                // access_token; otherwise a toast, message 101 and state 3 follow.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(arg0.toString());
                String openId = (String) jsonObject.get("openid");
                String accessToken = (String) jsonObject.get("access_token");
                if (openId != null && accessToken != null) {
                    loginState = 5;
                    LoadingDialogUtil.show(activity, null, activity.getResources().getString(R.string.user_logining));
                    TuyaHomeSdk.getUserInstance().loginByQQ(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), openId, accessToken, new ILoginCallback() {
                        @Override
                        public void onSuccess(User user) {
                            onLoginSuccess();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            loginState = 3;
                            onLoginFailed(errorMsg, errorCode);
                        }
                    });
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.login_information_is_wrong_of_QQ), Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessage(101);
                    loginState = 3;
                }
            }
        }

        @Override
        public void onError(QqUiError arg0) {
            // Without an error object, the failure message carries an empty text.
            if (arg0 != null) {
                onLoginFailed(arg0.errorMessage, String.valueOf(arg0.errorCode));
            } else {
                onLoginFailed(null, null);
            }
        }

        @Override
        public void onCancel() {
            SocialLoginManager.this.onLoginCancel();
        }

    }

}
