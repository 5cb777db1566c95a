/*
 * Lists the user's feedback conversations and navigates from them. loadFeedbackList shows a
 * loading dialog and asks the model for the list. handleMessage closes the dialog, then either
 * shows the Result's error (what 1) or stores the Result's list and passes it to the view (what
 * 2). openFeedbackDetail reads that stored list, so it works only after a what-2 message has
 * arrived.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.tuya.smart.personal.base.model.IFeedbackView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class FeedbackPresenter extends BasePresenter {

    private final IFeedbackModel model;
    private final IFeedbackView view;
    private final Context context;
    private ArrayList<FeedbackTalkBean> feedbackList;

    public FeedbackPresenter(Context context, IFeedbackView view) {
        this.context = context;
        this.view = view;
        this.model = new FeedbackModel2(context,mHandler);
    }

    public void loadFeedbackList() {
        LoadingDialogUtil.showLoading(context, R.string.loading);
        model.requestFeedbackTalkList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context,((Result)msg.obj).getError());
                break;

            case 2:
                LoadingDialogUtil.dismissLoading();
                // openFeedbackDetail indexes into this same list, so the positions the view
                // reports must follow this list's order.
                feedbackList = (ArrayList<FeedbackTalkBean>) ((Result)msg.obj).getObj();
                view.updateData(feedbackList);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void gotoChooseType() {
        Intent intent = new Intent(context, ChooseFeedbackTypeActivity.class);
        ActivityUtils.startActivityForResult((Activity) context, intent, 1001, 0, false);
    }

    public void openFeedbackDetail(int position) {
        // Needs a successful load first, since feedbackList is set only on what 2. position must
        // lie within that list.
        FeedbackTalkBean bean = feedbackList.get(position);
        Intent intent = new Intent(context, FeedbackListActivity.class);
        // The thread keys travel as "hdId" and "hdType", the same extras FeedbackListPresenter
        // reads in its constructor.
        intent.putExtra("hdId", bean.getHdId());
        intent.putExtra("hdType", bean.getHdType());
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }
}
