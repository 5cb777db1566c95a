/*
 * Drives the message list: requesting, deleting and paging messages through a model that reports
 * back by message codes, and opening media and action links. Each request shows a loading dialog,
 * and each handled code dismisses it. Failures show the error from the Result. Successes read the
 * current or extra messages back from the model rather than from the message. Picture and video
 * taps open the same viewer activity and differ only in the media type passed.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.message.VideoActivity;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.model.IMessageModel;
import com.tuya.smart.personal.base.model.IMessageView;
import com.syteno.stencil.R;

import java.util.List;

public class MessagePresenter extends BasePresenter {
    private final IMessageModel model;
    private final IMessageView view;
    private final Context context;

    public MessagePresenter(Context context,IMessageView view) {
        this.context = context;
        this.view = view;
        this.model = new MessageModel(context,mHandler);
    }

    public void requestMessages() {
        LoadingDialogUtil.showLoading(context, R.string.loading);
        model.requestMessages();
    }

    public void onPicClick(String id,String url) {
        L.d("MessagePresenter", "onPicClick id "+id+" url "+url);
        view.gotoActivity(VideoActivity.getVideoActivity(url,MediaType.PIC,context));
    }

    public void onVideoClick(String id,String url) {
        L.d("MessagePresenter", "onVideoClick id "+id+" url "+url);
        view.gotoActivity(VideoActivity.getVideoActivity(url,MediaType.VIDEO,context));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1://请求列表失败
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context,((Result)msg.obj).getError());
                break;

            case 2://请求列表成功
                LoadingDialogUtil.dismissLoading();
                view.updateData(model.getMessages());
                break;

            case 3://删除消息失败
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context,((Result)msg.obj).getError());
                break;

            case 4://删除消息成功
                LoadingDialogUtil.dismissLoading();
                view.updateData(model.getMessages());
                break;

            case 5://加载更多成功
                LoadingDialogUtil.dismissLoading();
                Result result = (Result)msg.obj;
                // Code 5 carries the total count as an Integer inside the Result. The view
                // receives this count before the new page is appended, and a null or non-Integer
                // value fails this cast.
                int totalcCount = (Integer) result.obj;
                view.upTotalCount(totalcCount);
                view.addData(model.getMoreMessages());
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    /**
     * Codes 3 and 4 report the outcome. On success the view is refilled from the model's list, not
     * from the id list passed in.
     */
    public void deleteMessages(List<String> mIds) {
        LoadingDialogUtil.showLoading(context, R.string.loading);
        model.deleteMessages(mIds);
    }

    public void openActionUrl(String actionUrl) {
        // Routing is handed entirely to UrlRouter, using this presenter's context.
        UrlRouter.open(context,actionUrl);
    }

}
