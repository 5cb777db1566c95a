/*
 * Loads feedback types from FeedbackTypeModel behind a loading dialog. The list that arrives with
 * handler message 2 is stored and shown in the view, and a failure in message 1 is reported as a
 * toast. Choosing an entry of type 1 opens the add-feedback screen, tagged so that
 * AddFeedbackPresenter moves on to a feedback list after success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class ChooseFeedbackTypePresenter extends BasePresenter {

    private final Context context;
    private final IChooseFeedbackTypeModel feedbackTypeModel;
    private final IChooseFeedbackTypeView view;
    /**
     * Null until message 2 arrives; onFeedbackTypeSelected reads from it by position.
     */
    private ArrayList<FeedbackTypeViewBean> feedbackTypes;

    public ChooseFeedbackTypePresenter(Context context, IChooseFeedbackTypeView view) {
        this.context = context;
        this.view = view;
        feedbackTypeModel = new FeedbackTypeModel(context, mHandler);
    }

    public void loadFeedbackTypes() {
        LoadingDialogUtil.showLoading(context, R.string.loading);
        feedbackTypeModel.requestFeedbackTypes();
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
                feedbackTypes = ((Result<ArrayList<FeedbackTypeViewBean>>) msg.obj).getObj();
                view.updateData(feedbackTypes);
                break;
            // Other codes need no handling here and go to the base handler.
            default:
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        feedbackTypeModel.onDestroy();
    }

    public void onFeedbackTypeSelected(int position) {
        // Entries of other types are ignored. A type-1 entry passes its hdId and hdType on, with
        // extra_from set to 'choose_feedback'.
        FeedbackTypeViewBean item = feedbackTypes.get(position);
        if (item.getType() == 1) {
            Intent intent = new Intent(context, AddFeedbackActivity.class);
            intent.putExtra("hdId", item.getHdId());
            intent.putExtra("extra_from", "choose_feedback");
            intent.putExtra("hdType", item.getHdType());
            ActivityUtils.startActivity(((Activity) context), intent, 3, true);
        }
    }
}
