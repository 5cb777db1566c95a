/*
 * Drives a timer list screen. It picks a model based on whether a task name is given and asks that
 * model to load timers. It then turns the messages the model posts to the shared handler into view
 * updates, timer events and toasts. User actions from the list (add, edit, delete, switch toggle)
 * become either model calls or a launch of the timer setting screen, carrying a wrapper bean built
 * here. It registers on the SDK event bus in init and reloads on every timer event, so onDestroy
 * must run to unregister it and release the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmListPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener, AlarmTimerEvent {

    /**
     * Protected so subclasses that override initModel, loadTimers or openTimerSetting can read the
     * screen, view, gateway id and model set up by init.
     */
    protected IAlarmListView view;
    protected Activity activity;
    protected String gwId;
    protected IAlarmModel model;

    private String devId;
    /**
     * Filled from the launching intent's "extra_repeat_mode" extra (0 when absent). In
     * buildWrapperBean, 1 and 2 overwrite the timer's loops; any other value leaves them alone.
     */
    private int repeatMode = 0;

    /**
     * Handed to every wrapper bean built here. initDpState resets each entry's realSelected from
     * its selected flag at init.
     */
    private List<AlarmDpBean> dpList;
    /**
     * An empty name selects the device model, and a non-empty one selects the task model and is
     * forwarded to the setting screen. The field initializer runs before the constructor body, so
     * the constructor's assignment is what initModel later reads.
     */
    private String taskName = "";

    /**
     * Leaves every field unset. A subclass using it must call init itself and then load timers.
     */
    protected AlarmListPresenter() {

    }

    public AlarmListPresenter(Activity ctx, IAlarmListView view, String gwId, String devId, String taskName,List<AlarmDpBean> dpList) {
        // Assigned before init because init calls initModel, which reads taskName to choose the
        // model.
        this.taskName = taskName;
        this.init(ctx, view, gwId, devId, dpList);
        loadTimers();
    }

    protected void init(Activity ctx, IAlarmListView view, String gwId, String devId, List<AlarmDpBean> dpList) {
        this.activity = ctx;
        this.view = view;
        this.dpList = dpList;
        this.gwId = gwId;
        this.devId = devId;

        // Paired with the unregister in onDestroy. While registered, each AlarmTimerEventModel
        // causes onEvent to reload the list.
        TuyaSdk.getEventBus().register(this);
        // Dp state is prepared before the model is built, and both before the constructor's first
        // load.
        initDpState();
        initModel();
    }

    protected void initModel() {
        // For example, a null or "" task name gives a DeviceAlarmModel, while any other name gives
        // a TaskAlarmModel bound to that name and devId. Both post results to mHandler.
        if (TextUtils.isEmpty(taskName)){
            model = new DeviceAlarmModel(activity, mHandler);
        }else{
            model = new TaskAlarmModel(activity, mHandler,taskName,devId);
        }
    }

    private void initDpState() {
        repeatMode = activity.getIntent().getIntExtra("extra_repeat_mode", 0);
        for (AlarmDpBean dpBean : dpList) {
            // Starts the current selection of each data point from its saved selected flag.
            dpBean.setRealSelected(dpBean.getSelected());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case handles one kind of message the model posts. Every message, handled or not, is
        // still passed to the base handler afterwards.
        switch (msg.what) {
            case 99:
                L.d("AlarmPresenter", "getAlarmTimerList onSuccess");
                Bundle bundle = msg.getData();
                ArrayList<AlarmTimerBean> list = new ArrayList<>();
                // When the bundle has no list under "key_refresh_data", the view is still updated,
                // with an empty list.
                ArrayList<Parcelable> parcelables = bundle.getParcelableArrayList("key_refresh_data");
                if (parcelables != null) {
                    for (Parcelable parcelable : parcelables) {
                        list.add((AlarmTimerBean)parcelable);
                    }
                }
                view.update(list);
                break;
            case 95:
                // The changed timer is broadcast as an event, then its row's switch is refreshed.
                AlarmTimerBean alarmBean = (AlarmTimerBean) msg.obj;
                EventSender.modifyTimer(alarmBean);
                view.updateListSwitchButton(alarmBean);
                break;

            case 97:
                AlarmTimerBean alarmTimerBean = (AlarmTimerBean) msg.obj;
                // The deletion is broadcast first, then the timer is removed from the view.
                EventSender.deleteTimer(alarmTimerBean);
                view.delete(alarmTimerBean);
                break;

            case 96:
                // The result's obj carries the timer bean, so after the error toast the row's
                // switch is refreshed from that bean.
                Result result = (Result) msg.obj;
                ToastUtil.showToast(activity, result.getError());
                AlarmTimerBean bean = (AlarmTimerBean) result.obj;
                view.updateListSwitchButton(bean);
                break;
            case 98:
                // Only a toast; the list is left as it is.
                Result deleteResult = (Result) msg.obj;
                ToastUtil.showToast(activity, deleteResult.getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    protected void loadTimers() {
        // Returns at once; the list arrives later as a message to handleMessage, which calls
        // view.update.
        model.loadTimers(gwId);
    }

    private void deleteTimer(AlarmTimerBean alarmTimerBean) {
        // The outcome comes back to handleMessage as message 97 with the bean, or 98 with a
        // Result.
        model.deleteTimer(alarmTimerBean);
    }

    /**
     * A null bean opens the screen to create a timer; otherwise the given timer is edited. The
     * task name extra is added only when taskName is non-empty.
     */
    public void openTimerSetting(AlarmTimerBean alarmTimerBean){
        Intent intent = new Intent(activity, AlarmSettingActivity.class);
        AlarmTimerWrapperBean alarmTimerWrapperBean = buildWrapperBean(alarmTimerBean);
        intent.putExtra("GWTIMER", alarmTimerWrapperBean);
        intent.putExtra("extra_repeat_mode", repeatMode);

        intent.putExtra("extra_title_background_color", view.getTitleColorSegment());
        if (!TextUtils.isEmpty(taskName)){
            intent.putExtra("extro_task_name",taskName);
        }
        ActivityUtils.startActivity(activity, intent, 0, false);

    }

    @NonNull
    protected AlarmTimerWrapperBean buildWrapperBean(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean alarmTimerWrapperBean = new AlarmTimerWrapperBean();
        // mode 0 creates a new timer at the current time, mode 1 edits the given timer
        if(alarmTimerBean==null){
            alarmTimerWrapperBean.setMode(0);
            AlarmTimerBean newTimer = new AlarmTimerBean();
            newTimer.setTime(getCurrentTime());
            alarmTimerWrapperBean.setAlarmTimerBean(newTimer);
        }else{
            alarmTimerWrapperBean.setMode(1);
            alarmTimerWrapperBean.setAlarmTimerBean(alarmTimerBean);
        }

        // insert default setting according repeat mode
        switch (repeatMode) {
            // Runs after both branches, so edits are affected too. For example, with repeatMode 2
            // an existing timer with loops "0100000" is sent as "1111111".
            case 1:
                alarmTimerWrapperBean.getAlarmTimerBean().setLoops("0000000");
                break;
            case 2:
                alarmTimerWrapperBean.getAlarmTimerBean().setLoops("1111111");
                break;
            default:
        }

        // Ids and the dp list are attached in every case, new or edit.
        alarmTimerWrapperBean.setGwId(gwId);
        alarmTimerWrapperBean.setDevId(devId);
        alarmTimerWrapperBean.setAlarmDpBeanList(dpList);
        return alarmTimerWrapperBean;
    }

    private String getCurrentTime() {
        // Locale.US keeps the digits ASCII; for example, 9:05 PM formats as "21:05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        return dateFormat.format(new Date());
    }

    public void addTimer() {
        // A null bean makes buildWrapperBean use mode 0 with a new timer at the current time.
        openTimerSetting(null);
    }

    public void confirmDelete(final AlarmTimerBean alarmTimerBean){
        // The dialog has a single option, so only position 0 deletes.
        String[] options = {activity.getString(R.string.operation_delete)};
        DialogUtil.showListDialog(activity, activity.getString(R.string.ty_simple_confirm_title), options, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        deleteTimer(alarmTimerBean);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    @Override
    public void onEvent(AlarmTimerEventModel event) {
        L.d("AlarmPresenter", "onEvent");
        // Goes through loadTimers, so a subclass's override decides how the list is reloaded.
        loadTimers();
    }

    @Override
    public void onModifyTimer(AlarmTimerBean alarmTimerBean, int status) {
        // The result returns to handleMessage as message 95 on success or 96 on failure.
        model.updateTimerStatus(alarmTimerBean,status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops onEvent reloads once the screen is gone.
        TuyaSdk.getEventBus().unregister(this);
        if (model != null) {
            ((BaseModel) model).onDestroy();
        }
    }
}
