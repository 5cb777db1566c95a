/*
 * Shows one feedback thread, identified by the "hdId" and "hdType" extras of the launching
 * activity's intent. loadData first paints whatever the model already holds, then shows a loading
 * dialog and asks the model for fresh data. The model answers with messages: what 0 shows an error
 * toast and what 1 redraws, and both close the dialog. gotoAddFeedback opens the add screen with
 * the same thread keys, and onFeedbackResult fetches the thread again once that screen reports
 * success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.tuya.smart.personal.base.model.IFeedbackListView;
import com.syteno.stencil.R;
import com.syteno.stencil.utils.ActivityUtils;

public class FeedbackListPresenter extends BasePresenter {
    public static final String TAG = FeedbackListPresenter.class.getSimpleName();
    private IFeedbackListModel model;

    private String feedbackId;
    private int feedbackType;
    private IFeedbackListView view;
    private Context context;

    public FeedbackListPresenter(Context context, IFeedbackListView view) {
        this.context = context;
        this.view = view;
        // The context must be an Activity, because its intent supplies the thread keys. A missing
        // "hdType" falls back to 0, and a missing "hdId" leaves null.
        this.feedbackId = ((Activity) this.context).getIntent().getStringExtra("hdId");
        this.feedbackType = ((Activity) this.context).getIntent().getIntExtra("hdType", 0);
        this.model = new FeedbackListModel(context, mHandler, feedbackId, feedbackType);
    }

    public void loadData(){
        //首先用 feedback model 里的本地数据更新视图
        this.updateView();
        LoadingDialogUtil.showLoading(context, R.string.loading);

        //请求最新数据
        requestData();
    }

    public void requestData() {
        model.requestFeedbackList();
    }
    /**
     * view 根据模型的数据，更新视图
     */
    public void updateView() {
        view.updateData(model.getFeedbackList());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LoadingDialogUtil.dismissLoading();
                // Expects msg.obj to be a Result and shows its error text.
                ToastUtil.showToast(context, ((Result) msg.obj).error);
                break;
            case 1:
                LoadingDialogUtil.dismissLoading();
                updateView();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void gotoAddFeedback() {
        Intent intent = new Intent(context, AddFeedbackActivity.class);
        intent.putExtra("hdId", feedbackId);
        intent.putExtra("hdType", feedbackType);
        intent.putExtra("extra_from", "from_feedback_list");
        // 20001 is passed here as the request code, and onFeedbackResult compares its resultCode
        // argument with the same value.
        ActivityUtils.startActivityForResult((Activity) context, intent, 20001, 3, false);
    }

    // 该方法，add feedback 界面，添加反馈后返回
    public void onFeedbackResult(Intent data, int resultCode) {
        if (20001 == resultCode) {
            // Only a true "feedback_qa_data" extra leads to a refetch. data must be non-null
            // whenever the code matches.
            boolean feedbackMsg = data.getBooleanExtra("feedback_qa_data", false);
            if (feedbackMsg) { //如果反馈成功，就重新请求一次数据
                requestData();
            }
        }
    }


}
