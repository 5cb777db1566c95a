/*
 * Binds a phone number to the account on top of the inherited phone-login flow. It first requests
 * a bind verification code, then submits the phone and code. Each network callback becomes a
 * handler message. Bind results use their own codes 1111 and 1112, which handleMessage passes to
 * the view, and every other code falls through to the parent presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.MessageUtil;

public class BindPhonePresenter extends PhoneLoginPresenter {
    /**
     * Runs both bind calls. onDestroy releases it after the parent's own teardown.
     */
    private StencilHomeBusiness homeBusiness = new StencilHomeBusiness();

    public BindPhonePresenter(Context context, ILoginWithPhoneView iLoginWithPhoneView) {
        super(context, iLoginWithPhoneView);
    }

    /**
     * 发送验证码
     */
    @Override
    public void sendValidateCode() {
        // Uses the parent's country code and the phone typed in the view at call time. Success
        // posts 12, which this class leaves to the parent's handleMessage. Failure goes to the
        // inherited onValidateError with the server's error code and text.
        homeBusiness.getBindValidateCode(phoneCountryCode, view.getPhone(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                onValidateError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                mHandler.sendEmptyMessage(12);
            }
        });
    }


    /**
     * 使用手机号进行绑定
     */
    @Override
    public void loginWithPhone2() {
        String phone = view.getPhone();
        String vcode = view.getValidateCode();
        // Phone and code are read when this runs, so both must already be entered in the view.
        homeBusiness.bindCellphone(phoneCountryCode,phone,vcode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // The failure message carries a Result in msg.obj, which handleMessage casts back
                // for the view.
                Message msg = MessageUtil.getCallFailMessage(1112, bizResponse);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                mHandler.sendEmptyMessage(1111);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isSend;
        if (msg.what==1111 ){
            view.modelResult(msg.what, null);
            isSend = true;
        }else if (msg.what == 1112 ){
            view.modelResult(msg.what,(Result) msg.obj);
            isSend = true;

        }else {
            // Any code other than 1111 and 1112, including 12 from sendValidateCode, is left to
            // the parent.
            isSend = super.handleMessage(msg);
        }

        return isSend;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeBusiness!=null){
            homeBusiness.onDestroy();
        }

    }
}
