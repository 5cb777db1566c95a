/*
 * Takes a feedback message and a contact from the view, checks the message length, and sends both
 * through FeedbackModel. The model's results come back as handler messages 1 (error) and 2
 * (success). The hdId and hdType read from the launching intent go with the submission. After
 * success they are either passed on to a feedback list screen or the caller gets a result,
 * depending on the intent's extra_from value.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;
import com.tuya.smart.personal.base.model.IAddFeedbackView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.utils.ActivityUtils;

public class AddFeedbackPresenter extends BasePresenter {

    private final Context context;
    private final IAddFeedbackModel feedbackModel;
    private final IAddFeedbackView view;
    private String hdId;
    private int hdType;

    public AddFeedbackPresenter(Context context, IAddFeedbackView view) {
        this.context = context;
        this.view = view;
        feedbackModel = new FeedbackModel(context, mHandler);
        // The context must be an Activity; hdType defaults to 0 when the intent lacks it.
        hdId = ((Activity) context).getIntent().getStringExtra("hdId");
        hdType = ((Activity) context).getIntent().getIntExtra("hdType", 0);
    }

    /**
     * The same 300 limit that submitFeedback enforces, exposed for the view.
     */
    public int maxFeedbackLength() {
        return 300;
    }

    public void submitFeedback() {
        String feedbackMessage = view.getFeedbackMessage();
        String feedbackContact = view.getFeedbackContact();
        L.d("AddFeedbackPresenter", "send feedback:" + feedbackMessage + "  " + feedbackContact);
        // A missing contact is sent as an empty string.
        if (feedbackContact == null) {
            feedbackContact = "";
        }
        // Length is counted in chars: 300 passes and 301 is rejected, as is an empty message. Only
        // a message that passes shows the loading dialog and reaches the model.
        if (feedbackMessage.length() > 300) {
            ToastUtil.showShortToast(context, R.string.feedback_out_of_range);
        } else if (feedbackMessage.length() == 0) {
            ToastUtil.showShortToast(context, R.string.feaadback_is_null);
        } else {
            LoadingDialogUtil.showLoading(context, context.getString(R.string.feed_back_submiting));
            feedbackModel.addFeedback(feedbackMessage, feedbackContact, hdId, hdType);
        }
    }

    private void finishWithResult(FeedbackMsgBean feedbackMsgBean) {
        Intent intent = ((Activity) context).getIntent();
        // 'choose_feedback' is the marker ChooseFeedbackTypePresenter puts on its intent. In that
        // case the list screen opens with the same hdId and hdType instead of returning a result.
        if (intent.getStringExtra("extra_from").equals("choose_feedback")) {
            Intent intent1 = new Intent(context, FeedbackListActivity.class);
            intent1.putExtra("hdId", hdId);
            intent1.putExtra("hdType", hdType);
            ActivityUtils.startActivity(((Activity) context), intent1, 0, true);
        } else {
            // Otherwise the caller gets its own intent back, with feedback_qa_data true only when
            // the server returned a message bean.
            intent.putExtra("feedback_qa_data", feedbackMsgBean == null ? false : true);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;

            case 2:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context, R.string.feedback_success_result);
                finishWithResult(((Result<FeedbackMsgBean>) msg.obj).getObj());
                break;
            default:
                break;
        }
        // Both handled cases still pass through to the base handler, and its return value is
        // returned.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        feedbackModel.onDestroy();
    }
}
