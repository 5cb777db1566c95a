/*
 * Requests the user's feedback conversations through FeedbackBusiness.getTalkList and passes the
 * result straight to BaseModel. A success goes to resultSuccess under code 2; a failure passes the
 * server's error code and message under code 1. Nothing is cached, so each view of the list needs
 * a new request. onDestroy releases the business object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.syteno.stencil.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The user's feedback conversations (IFeedbackModel).
 */
public class FeedbackModel2 extends BaseModel implements IFeedbackModel {

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();

    public FeedbackModel2(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestFeedbackTalkList() {
        mBusiness.getTalkList(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackTalkBean> result, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackTalkBean> result, String apiName) {
                // An empty list still takes this path and counts as a success, not a failure.
                resultSuccess(2, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
