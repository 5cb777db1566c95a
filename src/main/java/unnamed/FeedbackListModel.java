/*
 * Loads the messages of one conversation, fixed by the hdId and hdType given at construction, and
 * keeps the last list that loaded. requestFeedbackList asks FeedbackBusiness for the messages. A
 * success replaces the kept list and reports through BaseModel's resultSuccess; a failure passes
 * the server's error code and message to resultError. onDestroy releases the business object and
 * belongs in the owner's teardown.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.syteno.stencil.bean.FeedbackMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one feedback conversation (IFeedbackListModel), kept between loads.
 */
public class FeedbackListModel extends BaseModel implements IFeedbackListModel {

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();
    private final String mHdId;
    private final int mHdType;
    private final List<FeedbackMsgBean> mMessages = new ArrayList<>();

    public FeedbackListModel(Context context, SafeHandler handler, String hdId, int hdType) {
        super(context, handler);
        mHdId = hdId;
        mHdType = hdType;
    }

    @Override
    public void requestFeedbackList() {
        mBusiness.getMsgList(mHdId, mHdType, new Business.ResultListener<ArrayList<FeedbackMsgBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackMsgBean> result, String apiName) {
                resultError(0, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackMsgBean> result, String apiName) {
                // Clearing first makes each successful load replace the kept list rather than
                // append to it. A failed load leaves the previous list in place.
                mMessages.clear();
                mMessages.addAll(result);
                resultSuccess(1, result);
            }
        });
    }

    @Override
    public List<FeedbackMsgBean> getFeedbackList() {
        // Returns a copy, so callers may change it freely, and a later load does not alter a list
        // already handed out. Before the first successful load the copy is empty.
        return new ArrayList<>(mMessages);
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
