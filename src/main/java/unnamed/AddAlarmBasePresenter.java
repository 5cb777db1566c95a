/*
 * Drives a timer setting page over an AlarmTimerWrapperBean, which holds the timer and the list of
 * dps it can set. The constructor restores the chosen values of a timer being edited, lets the
 * subclass build its model, and then shows the timer. setTime, setLoops and chooseDpValue edit
 * that shared wrapper in place. save turns the choices into a JSON value and hands it to add or
 * update. handleMessage takes the model's reply: on success it sends an event and closes the page,
 * and on failure it shows the error.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;

import java.util.List;

/**
 * A timer setting page: the time, the days and the dps' values of a new timer (mode 0) or of one
 * being edited (mode 1), saved through the model (subclasses save elsewhere by overriding
 * addGroupTimer / updateGroupTimer, the timer of the wrapper's group of dps). A saved timer is
 * announced to the timer lists and the page closes.
 */
public abstract class AddAlarmBasePresenter extends BasePresenter {

    protected Activity activity;
    protected IAddAlarmView view;
    protected AddAlarmModel model;
    protected String taskName;
    protected AlarmTimerWrapperBean alarmTimerWrapperBean;

    public AddAlarmBasePresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        this.activity = activity;
        this.view = view;
        this.alarmTimerWrapperBean = alarmTimerWrapperBean;
        this.taskName = taskName;
        // Runs before initModel and before the first showTimer, so the first view already shows
        // the edited timer's values.
        initDpState();
        initModel();
        view.showTimer(alarmTimerWrapperBean);
    }

    /**
     * Subclasses that save through AddAlarmModel create it here.
     */
    protected void initModel() {
    }

    /**
     * A timer being edited shows the values it sets; a dp it leaves out shows nothing chosen.
     */
    private void initDpState() {
        String value = alarmTimerWrapperBean.getAlarmTimerBean().getValue();
        if (alarmTimerWrapperBean.getMode() != 1 || value == null) {
            return;
        }
        // Example: with range keys ["on","off"] and a value of {"1":"off"}, dp "1" gets index 1. A
        // value that is not among the keys also gives -1, through indexOf.
        JSONObject dps = JSON.parseObject(value);
        for (AlarmDpBean dp : getDpList()) {
            dp.setRealSelected(dps.containsKey(dp.getDpId()) ? dp.getRangeKeys().indexOf(dps.get(dp.getDpId())) : -1);
        }
    }

    public List<AlarmDpBean> getDpList() {
        return alarmTimerWrapperBean.getAlarmDpBeanList();
    }

    public void setTime(int hour, int minute) {
        // Locale.US keeps the digits ASCII, so 7 and 5 give "07:05". Unlike setLoops, this does
        // not redraw the view.
        alarmTimerWrapperBean.getAlarmTimerBean().setTime(String.format(java.util.Locale.US, "%02d:%02d", hour, minute));
    }

    public void setLoops(String loops) {
        alarmTimerWrapperBean.getAlarmTimerBean().setLoops(loops);
        view.showTimer(alarmTimerWrapperBean);
    }

    public void chooseDpValue(int dpIndex, int valueIndex) {
        getDpList().get(dpIndex).setRealSelected(valueIndex);
        view.showTimer(alarmTimerWrapperBean);
    }

    /**
     * Saves the timer with the chosen values; with none chosen there is nothing to set and
     * nothing is sent.
     */
    public void save() {
        JSONObject dps = new JSONObject();
        for (AlarmDpBean dp : getDpList()) {
            // Skips dps with nothing chosen (-1) and any index outside the range keys, so only
            // real values are sent.
            if (dp.getRealSelected() >= 0 && dp.getRealSelected() < dp.getRangeKeys().size()) {
                dps.put(dp.getDpId(), dp.getRangeKeys().get(dp.getRealSelected()));
            }
        }
        if (dps.isEmpty()) {
            ToastUtil.showToast(activity, R.string.clock_timer_no_dp);
            return;
        }
        alarmTimerWrapperBean.getAlarmTimerBean().setValue(dps.toJSONString());
        LoadingDialogUtil.showLoading(activity, R.string.loading);
        // Any mode other than 0 is treated as an edit.
        if (alarmTimerWrapperBean.getMode() == 0) {
            addGroupTimer(alarmTimerWrapperBean);
        } else {
            updateGroupTimer(alarmTimerWrapperBean);
        }
    }

    /**
     * Sends through the model, so a subclass that keeps this method must create the model in
     * initModel.
     */
    protected void addGroupTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        model.addTimer(alarmTimerWrapperBean);
    }

    protected void updateGroupTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        model.updateTimer(alarmTimerWrapperBean);
    }

    protected void onTimerSaved(AlarmTimerBean alarmTimerBean) {
        EventSender.modifyTimer(alarmTimerBean);
        activity.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Both replies hide the loading dialog shown by save. The Result's obj is the saved
            // timer that AddAlarmModel posted.
            case AddAlarmModel.WHAT_SAVED:
                LoadingDialogUtil.hideLoading();
                onTimerSaved((AlarmTimerBean) ((Result) msg.obj).getObj());
                break;
            case AddAlarmModel.WHAT_SAVE_FAILED:
                LoadingDialogUtil.hideLoading();
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        // The message also goes on to the base presenter even when it was handled here, and the
        // base presenter's answer is returned.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the subclass's initModel leaves it unset.
        if (model != null) {
            model.onDestroy();
        }
    }
}
