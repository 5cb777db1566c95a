/*
 * Presenter for the screen that picks how a scene notifies the user: app push always, and phone
 * calls once the phone service has been bought. loadAll asks SceneInfoModel for the remaining
 * count and the phone service info, and the replies come back through this presenter's handler
 * into handleMessage. Message 5004 builds the option list, taking each option's checked state from
 * the launching intent. Message 5002 delivers the count, and 5005 stores a URL that getUrl
 * returns. A successful purchase event reloads the count.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.MobileTimesCountBean;
import com.tuya.smart.scene.house.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.house.view.IPushOperatorView;
import com.syteno.stencil.bean.OperateBean;

import java.util.ArrayList;
import java.util.List;

public class PushOperatorPresenter extends BasePresenter implements PhoneBuyResultEvent {

    private IPushOperatorView view;
    private SceneInfoModel model;
    private Activity activity;
    private String url = "";

    public PushOperatorPresenter(Context context, IPushOperatorView view) {
        activity = (Activity) context;
        this.view = view;
        model = new SceneInfoModel(context, mHandler);
    }

    public void loadAll(){
        loadChooseList();
        model.loadPhoneServiceInfo();
    }


    public void loadChooseList() {
        model.loadTimesCount();
    }

    @NonNull
    private OperateBean createOperateBean(String isChooseType, String push, int scene_push_message_phone) {
        // The intent flag named by isChooseType decides whether the option starts checked; a
        // missing flag means unchecked.
        boolean b = activity.getIntent().getBooleanExtra(isChooseType, false);
        OperateBean operateBean = new OperateBean();
        operateBean.setKey(push);
        operateBean.setTitle(activity.getString(scene_push_message_phone));
        operateBean.setChoose(b);
        return operateBean;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            // Ready-made option list from the model, passed straight to the view.
            case 5001:
                result = (Result) msg.obj;
                List<OperateBean> list = (List<OperateBean>) result.getObj();
                view.showChooseList(list);
                break;

            case 5002:
                result = (Result) msg.obj;
                MobileTimesCountBean bean = (MobileTimesCountBean) result.getObj();
                view.showTimesCountData(bean);
                break;
            case 5004:
                result = (Result)msg.obj;
                boolean isBuy = (Boolean) result.getObj();
                // Push is always offered, and the phone option is added only when the result says
                // the service has been bought.
                List<OperateBean> opList = new ArrayList<>();
                OperateBean operateBeanPush = createOperateBean("isChoosePush", "push", R.string.scene_push_message_phone);
                opList.add(operateBeanPush);
                if (isBuy) {
                    OperateBean operateBeanPhone = createOperateBean("isChoosePhone", "phone", R.string.scene_phone_notice);
                    opList.add(operateBeanPhone);
                }
                view.showChooseList(opList);
                break;
            case 5005:
                result = (Result)msg.obj;
                // Concatenating with "" turns a null object into the text "null". The check below
                // rejects that as well as an empty value, and either way the previous url is kept.
                String url = "" + result.getObj();
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "null")) {
                    this.url = url;
                }
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Stays empty until message 5005 delivers a usable value.
     */
    public String getUrl() {
        return url;
    }

    /**
     * 购买回来刷新推送次数
     */
    @Override
    public void onEvent(SuccessEvent model) {
        // Only the count is reloaded; the option list and phone info are left as they are.
        if(model.isSuccess()){
            this.model.loadTimesCount();
        }
    }
}
