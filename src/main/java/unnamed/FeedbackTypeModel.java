/*
 * Requests the categories a feedback can be filed under through FeedbackBusiness.getTypeList and
 * hands the result to BaseModel. A failure goes to resultError under code 1 with the server's
 * error code and message; a success goes to resultSuccess under code 2. The model keeps no copy of
 * the list. onDestroy releases the business object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;
import com.syteno.stencil.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

/**
 * What a feedback can be about (IChooseFeedbackTypeModel).
 */
public class FeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();

    public FeedbackTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestFeedbackTypes() {
        mBusiness.getTypeList(new Business.ResultListener<ArrayList<FeedbackTypeViewBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackTypeViewBean> result, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackTypeViewBean> result, String apiName) {
                // The list goes on as the server returned it; an empty list is reported as a
                // success with no entries.
                resultSuccess(2, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
