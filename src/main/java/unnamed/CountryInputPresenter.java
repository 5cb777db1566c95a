/*
 * Drives a country and account input screen. It keeps the chosen country's name, dialing code and
 * flag, and shows them in the view at construction. The user can pick another country from a list
 * activity started for a result. Username checks and verification-code requests go through an
 * AgreementBusiness. Outcomes are posted to the handler as message 12 (success, open the
 * verify-code screen) or 13 (failure, shown as a Result). handleMessage turns these into view
 * calls and then still passes every message to the parent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.syteno.stencil.utils.MessageUtil;

public class CountryInputPresenter extends BasePresenter {
    /**
     * Created in both constructors and shared by checkUsername and sendVerifyCode.
     */
    private  AgreementBusiness verifyBusiness;

    private  String countryName;

    private String countryCode;

    /**
     * Stays null when the second constructor is used, because that path never reads the default
     * country.
     */
    private  String flagUrl;

    private IAccountInputView view;

    private Activity activity;


    /**
     * The view is stored before initDefaultCountry runs, because that method writes the default
     * country into it.
     */
    public CountryInputPresenter(Activity context, IAccountInputView iLoginView2) {
        activity = context;
        view = iLoginView2;
        initDefaultCountry();
        verifyBusiness = new AgreementBusiness();
    }

    /**
     * Shows the caller's country instead of the device default, with a null flag URL. It passes
     * true as the last argument, as the default path does, while list picks pass false.
     */
    public CountryInputPresenter(Activity context, IAccountInputView iLoginView2, String code,String name) {
        activity = context;
        view = iLoginView2;
        view.setCountryInfo(name, code,null, true);
        verifyBusiness = new AgreementBusiness();
        this.countryCode = code;
        this.countryName = name;
    }

    /**
     * Both checkUsername and sendVerifyCode report here. Success posts 12, and failure posts 13
     * with the server's error code and message.
     */
    Business.ResultListener<String> codeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String o, String errorMessage) {
            L.i("AccountInputPresenter", "codeGetListene " + bizResponse.getErrorMsg() + "   " + bizResponse.getErrorCode());
            Message msg = MessageUtil.getCallFailMessage(13, bizResponse.getErrorCode(),
                    bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String o, String errorMessage) {
            L.i("AccountInputPresenter", "onSuccess:" + bizResponse.getErrorMsg());
            Message msg = MessageUtil.getMessage(12);
            mHandler.sendMessage(msg);
        }

    };

    /**
     * Maps outcomes the same way as codeListener, for calls that take an IValidateCallback instead
     * of a ResultListener.
     */
    IValidateCallback validateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(12);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(13, code, error);
            mHandler.sendMessage(msg);
        }
    };

    //获取默认国家设置
    private void initDefaultCountry() {
        CountryData countryViewBean = CountryUtils.getCountryData(activity);
        countryName = countryViewBean.getCountryName();
        countryCode = countryViewBean.getCountryCode();
        flagUrl = countryViewBean.getCountryFlagUrl();
        view.setCountryInfo(countryName, countryCode,flagUrl, true);
        L.i("AccountInputPresenter", countryCode);
    }

    public void openCountryList() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("countryCode", countryCode);
        // handleActivityResult matches request code 998. The list receives the current dialing
        // code under "countryCode".
        activity.startActivityForResult(intent, 998);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("AccountInputPresenter", "onActivityResult " + requestCode + "   " + resultCode);
        // Codes 998 and 1 both read the picked country from the extras that
        // CountryListPresenter.finishWithSelection writes. Code 999 with RESULT_OK closes this
        // screen. Other codes, and any result that is not OK, change nothing.
        switch (requestCode) {
            //手动修改国家
            case 998:
                if (resultCode == Activity.RESULT_OK) {
                    // The extras are read only on RESULT_OK, because a cancelled pick in
                    // CountryListPresenter sets no result intent.
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    flagUrl = data.getStringExtra("flag_url");
                    view.setCountryInfo(countryName, countryCode,flagUrl, false);
                }
                break;
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    activity.finish();
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    flagUrl = data.getStringExtra("flag_url");
                    view.setCountryInfo(countryName, countryCode,flagUrl, false);
                }
                break;
            default:
        }
    }

    public void checkUsername(String code, String username, int type) {
        L.e("AccountInputPresenter", "TODO 校验用户名是否存在 这个接口现在还没提供给");
        verifyBusiness.checkUsername(code, username,
                type, codeListener);
    }

    public void sendVerifyCode(String countryCode, String account, int codeType) {
        verifyBusiness.sendVerifyCode(countryCode, account,
                codeType, codeListener);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                // Success from any request leads to the verify-code screen.
                view.gotoVertifyCodeActivity();
                break;
            case 13:
                view.modelResult(msg.what,(Result) msg.obj);
                break;
        }

        // The parent also receives 12 and 13 after they are handled here, and its return value
        // becomes the result.
        return super.handleMessage(msg);
    }

    /**
     * Both setters change only the stored fields and do not refresh the view. The next
     * openCountryList sends the new code.
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
