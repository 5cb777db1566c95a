/*
 * Builds the cloud requests of the login and sign-up pages. Each one is an ApiParams with a name
 * and version, posted through asyncRequest, and the reply goes to the listener parsed as the given
 * class. None of them needs a session, since they run before the user is signed in. Several
 * methods are aliases that forward to one request, so they behave the same.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.CommonConfigBean;

/**
 * 登录注册相关接口：服务协议、隐私政策、验证码的发送和校验、账号检查、邮箱验证码登录。
 * An account is a phone number or an email address; the cloud tells them apart.
 */
public class AgreementBusiness extends Business {

    /**
     * 服务协议地址，result 为 {"service_url": ...}
     */
    public void requestServiceAgreement(String countryCode, ResultListener<String> listener) {
        // setSessionRequire(false) lets the request go out with no logged-in user.
        ApiParams apiParams = new ApiParams("tuya.m.app.service.agreement.get", "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("countryCode", countryCode);
        // The reply is parsed as a String, so the listener gets the JSON text and must read
        // service_url itself.
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Sends the same request as requestServiceAgreement.
     */
    public void getServiceAgreement(String countryCode, ResultListener<String> listener) {
        requestServiceAgreement(countryCode, listener);
    }

    /**
     * 通用配置，含隐私政策和帮助中心地址
     */
    public void getCommonConfig(String countryCode, ResultListener<CommonConfigBean> listener) {
        // The whole reply is parsed into a CommonConfigBean, which requestPrivacyAgreement reuses.
        ApiParams apiParams = new ApiParams("tuya.m.app.build.common.get", "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("countryCode", countryCode);
        asyncRequest(apiParams, CommonConfigBean.class, listener);
    }

    /**
     * The same call as getCommonConfig; the caller reads the privacy link from the bean.
     */
    public void requestPrivacyAgreement(String countryCode, ResultListener<CommonConfigBean> listener) {
        getCommonConfig(countryCode, listener);
    }

    /**
     * 发送验证码到手机或邮箱
     *
     * @param type 验证码用途，校验时须相同
     */
    public void sendValidateCode(String countryCode, String account, int type, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.code.send", "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("account", account);
        apiParams.putPostData("type", type);
        // The reply is handed over as text, and nothing in it is read here.
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * This method and the three below all send the same code request; only the parameter name
     * differs.
     */
    public void sendUsernameValidateCode(String countryCode, String username, int type, ResultListener<String> listener) {
        sendValidateCode(countryCode, username, type, listener);
    }

    public void sendVerifyCode(String countryCode, String account, int type, ResultListener<String> listener) {
        sendValidateCode(countryCode, account, type, listener);
    }

    public void requestMobileCode(String countryCode, String mobile, int type, ResultListener<String> listener) {
        sendValidateCode(countryCode, mobile, type, listener);
    }

    public void requestEmailCode(String countryCode, String email, int type, ResultListener<String> listener) {
        sendValidateCode(countryCode, email, type, listener);
    }

    /**
     * 校验验证码，result 为 true 或 false
     */
    public void verifyCode(String countryCode, String account, String code, int type, ResultListener<String> listener) {
        // The reply is parsed as a String, so the true or false result reaches the listener as
        // text.
        ApiParams apiParams = new ApiParams("tuya.m.user.code.verify", "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("account", account);
        apiParams.putPostData("code", code);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Both verify aliases send the same request as verifyCode.
     */
    public void verifyMobileCode(String countryCode, String mobile, String code, int type, ResultListener<String> listener) {
        verifyCode(countryCode, mobile, code, type, listener);
    }

    public void verifyEmailCode(String countryCode, String email, String code, int type, ResultListener<String> listener) {
        verifyCode(countryCode, email, code, type, listener);
    }

    /**
     * 检查账号是否已注册
     */
    public void checkUsername(String countryCode, String username, int type, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.username.check", "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("countryCode", countryCode);
        // The username is posted under the key account, as the other account requests do.
        apiParams.putPostData("account", username);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 邮箱验证码登录
     */
    public void loginWithEmailCode(String countryCode, String email, String code, ResultListener<User> listener) {
        // Takes no type, and the reply is parsed as a User for the listener.
        ApiParams apiParams = new ApiParams("tuya.m.user.code.login", "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("account", email);
        apiParams.putPostData("code", code);
        asyncRequest(apiParams, User.class, listener);
    }
}
