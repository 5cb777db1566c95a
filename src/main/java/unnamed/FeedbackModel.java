/*
 * Sends one feedback message through FeedbackBusiness.addMsg and reports the outcome through
 * BaseModel. A failure carries the server's error code and message under code 1; a success carries
 * the new message bean under code 2. No state is kept between calls, so several sends may be in
 * flight at once. onDestroy releases the business object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;
import com.syteno.stencil.bean.FeedbackMsgBean;

/**
 * Sends a feedback (IAddFeedbackModel).
 */
public class FeedbackModel extends BaseModel implements IAddFeedbackModel {

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();

    public FeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void addFeedback(String message, String contact, String hdId, int hdType) {
        mBusiness.addMsg(message, contact, hdId, hdType, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse response, FeedbackMsgBean result, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, FeedbackMsgBean result, String apiName) {
                // The bean is passed on exactly as the server's reply was parsed, so the sent
                // message can be shown without reloading.
                resultSuccess(2, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
