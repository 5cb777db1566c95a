/*
 * Relays time-zone requests from the view to TimeZoneModel, which gets this presenter's mHandler.
 * handleMessage turns message codes into view updates or error toasts, reading list and current id
 * back from the model.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ITimeZoneInter;

public class TimeZonePresenter extends BasePresenter {
    private final String tag = "TimeZonePresenter";


    private Context context;
    private ITimeZoneInter.ITimeZoneView view;
    private ITimeZoneInter.ITimeZoneModel model;


    public TimeZonePresenter(Context context, ITimeZoneInter.ITimeZoneView view) {
        this.context = context;
        this.view = view;
        model = new TimeZoneModel(context, mHandler);
    }


    /**
     * request timezone list
     */
    public void requestTimeZones() {
        model.requestTimeZones();
    }

    /**
     * handle model callback
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 2 shows the model's zone list and 4 reports the model's current zone id. 1 and 3
            // toast the error.
            case 2:
                view.updateItemList(model.getTimezones());
                break;
            case 1: {
                Result result = (Result) msg.obj;
                // Toast text is error and code joined by "--", so error "Timeout" with code "408"
                // shows "Timeout--408".
                ToastUtil.showMessage(context, result.error + "--" + result.errorCode);
                break;
            }
            case 4:
                view.updateTimeZoneSuccess(model.getCurrentTimezoneId());
                break;
            case 3: {
                Result result = (Result) msg.obj;
                ToastUtil.showMessage(context, result.error + "--" + result.errorCode);
                break;
            }

        }
        return super.handleMessage(msg);
    }

    public void setTimeZone(String id) {
        // Only starts the update; the view learns of success when message 4 arrives.
        model.updateTimezone(id);
    }
}
