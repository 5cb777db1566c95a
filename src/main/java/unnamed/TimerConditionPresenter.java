/*
 * Presenter for creating or editing a time-of-day scene condition. The constructor reads an
 * existing condition from the launching intent; if one is there, its first expression entry
 * supplies the repeat pattern and time. Otherwise the time defaults to now and the repeat text to
 * once. gotoDayOptions opens the weekday picker, and handleDayResult takes its seven-character
 * pattern back. saveCondition builds a timer map from the picked hour and minute, the pattern, the
 * device time zone and a date. It formats a subtitle, then adds a new condition wrapper or updates
 * the edited one, and finally posts a scene event.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.house.view.IConditionTimerView;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TimerConditionPresenter extends BasePresenter {
    //对应的View
    private IConditionTimerView view;
    //主Activity
    private Activity activity;
    //需要更新的条件
    private SceneCondition condition;
    //是否是新条件
    private boolean isNewCondition = true;
    //重复的模式
    private String repeatLoops = "0000000";
    //重复的模式的描述
    private String repeatText = "";
    //8:30
    private String time = "00:00";

    public TimerConditionPresenter(Activity activity, IConditionTimerView view) {
        this.activity = activity;
        this.view = view;
        this.repeatText = activity.getString(R.string.clock_timer_once);
        // For a new condition the default time is the current local time as HH:mm.
        this.time = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
        condition = (SceneCondition) activity.getIntent().getSerializableExtra("extra_timer_condition");
        if (condition != null) {
            //编辑条件，更新界面
            isNewCondition = false;
            List<Object> expr = condition.getExpr();
            // An edited condition with an empty expression list keeps the defaults, even though
            // isNewCondition is already false.
            if (expr != null && expr.size() > 0) {
                // The first entry is cast to a string map and read for "loops" and "time".
                Map<String,String> timer = (Map<String, String>) expr.get(0);
                repeatLoops = timer.get("loops");
                repeatText = SceneUtils.getLoopDescription(repeatLoops);
                time = timer.get("time");
            }
        }
        refreshTimeMode();
    }

    /**
     * 更新时间显示模式(24小时制或12小时制)
     */
    private void refreshTimeMode() {
        // Both branches set the same repeat display; only the time mode passed to the view
        // differs.
        if (AccountUtil.is12HourFormat(activity)) {
            //12小时制
            view.updateTimeMode(IConditionTimerView.TimeMode.MODE_12, isNewCondition,time);
            view.setRepeatShowTime(repeatLoops);
        } else {
            //24小时制
            view.updateTimeMode(IConditionTimerView.TimeMode.MODE_24,isNewCondition,time);
            view.setRepeatShowTime(repeatLoops);
        }
    }

    public void gotoDayOptions() {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        // A new condition opens the picker with no preset pattern.
        if (!isNewCondition) {
            intent.putExtra("extra_choose_day_mode", repeatLoops);
        }
        ActivityUtils.startActivityForResult(activity,intent,1001,0,false);
    }

    public void handleDayResult(int requestCode,int resultCode,Intent data) {
        // Any other request code, or a cancelled result, leaves the pattern unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            repeatLoops = data.getStringExtra("extra_choose_day");
            // The view returns the description of the new pattern, which is kept for the subtitle
            // built in saveCondition.
            repeatText = view.setRepeatShowTime(repeatLoops);
        }
    }

    public void saveCondition() {
        // The saved time comes from the view's hour and minute pickers, not from the time field
        // read at construction.
        String time = AccountUtil.padZero(view.getHour())+":"+ AccountUtil.padZero(view.getMinute());
        SceneDeviceConditionWapperBean wapperBean = new SceneDeviceConditionWapperBean();
        if (condition == null) {
            //新建条件
            SceneDeviceConditionBean sceneDeviceConditionBean = new SceneDeviceConditionBean();
            wapperBean.setDeviceTaskBean(sceneDeviceConditionBean);
            // A new condition is created through createWeatherCondition with entity "timer" and an
            // empty enum rule; the timer details go into its expression below.
            SceneCondition sceneCondition = SceneCondition.createWeatherCondition(new PlaceFacadeBean(), "timer", EnumRule.newInstance("", ""));
            List<Object> expr = new ArrayList<>();
            Map<String, String> timer = new HashMap<>();
            timer.put("loops", repeatLoops);
            timer.put("time", time);
            // The device's default time zone id is stored next to the time.
            timer.put("timeZoneId", TimeZone.getDefault().getID());
            // Today's date as yyyyMMdd, used as the base for a one-off timer and as the stored
            // date of a repeating one.
            String currentTime = AccountUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");

            // Seven zeros mean no repeat day, so a one-off date is worked out. At 10:00, picking
            // 09:30 gives 09:30 today, which is not after now, so pickedTime becomes that moment
            // plus 86,400,000 ms. That makes tomorrow the date. A time still ahead keeps today.
            if (TextUtils.equals(repeatLoops, "0000000")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
                Date date2;
                try {
                    date2 = sdf.parse(currentTime + " " + time);
                    long pickedTime = System.currentTimeMillis();
                    if (date2.getTime() <= System.currentTimeMillis()) {
                        pickedTime = date2.getTime() + 1000 * 60 * 60 * 24;
                    }
                    if (AccountUtil.isChineseLocale()) {
                        // For a one-off timer the repeat text is replaced by the short month and
                        // day, shown in the subtitle.
                        repeatText = new SimpleDateFormat("M月dd日").format(pickedTime);
                    } else {
                        repeatText = new SimpleDateFormat("M/dd").format(pickedTime);
                    }
                    timer.put("date", new SimpleDateFormat("yyyyMMdd").format(pickedTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Repeating timers store today's date.
                timer.put("date", currentTime);
            }
            expr.add(timer);
            sceneCondition.setExpr(expr);
            sceneDeviceConditionBean.setTitle(activity.getString(R.string.timer));
            String subTitle = "";
            if (AccountUtil.is12HourFormat(activity)) {
                int hour = view.getHour();
                // In 12-hour mode the hour is shifted down before padding; hour 14 becomes 2,
                // shown after the meridiem text from the view.
                if (hour >= 12) {
                    hour = hour - 12;
                }
                subTitle = repeatText + "_" + view.getMeridiem() + " " + AccountUtil.padZero(hour) + ":" + AccountUtil.padZero(view.getMinute());
            } else {
                // In 24-hour mode the subtitle is the repeat text, an underscore and HH:mm, for
                // example repeat text followed by "_08:30".
                subTitle = repeatText + "_" + time;
            }
            sceneDeviceConditionBean.setSubTitle(subTitle);
            sceneCondition.setEntityId("timer");
            // The same subtitle is stored as the condition's display expression.
            sceneCondition.setExprDisplay(subTitle);
            sceneCondition.setIconUrl("");
            sceneCondition.setEntityName(activity.getString(R.string.timer));
            sceneCondition.setEntityType(6);

            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            sceneCondition.setExtraInfo(extraInfoBean);
            wapperBean.setConditionReqBean(sceneCondition);

            // A new condition is sent as an add action.
            EventSender.addSceneTaskAction(wapperBean);
        } else {
            //修改条件
            SceneDeviceConditionBean sceneDeviceConditionBean = new SceneDeviceConditionBean();
            sceneDeviceConditionBean.setTitle(activity.getString(R.string.timer));
            wapperBean.setDeviceTaskBean(sceneDeviceConditionBean);
            // The edit path reuses the condition object from the intent and replaces its whole
            // expression list, keeping its id and other fields.
            SceneCondition sceneCondition = condition;
            List<Object> expr = new ArrayList<>();
            Map<String, String> timer = new HashMap<>();
            timer.put("loops", repeatLoops);
            timer.put("time", time);
            timer.put("timeZoneId", TimeZone.getDefault().getID());
            String currentTime = AccountUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            if (TextUtils.equals(repeatLoops, "0000000")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
                Date date2;
                try {
                    date2 = sdf.parse(currentTime + " " + time);
                    long pickedTime = System.currentTimeMillis();
                    if (date2.getTime() <= System.currentTimeMillis()) {
                        pickedTime = date2.getTime() + 1000 * 60 * 60 * 24;
                    }
                    if (AccountUtil.isChineseLocale()) {
                        repeatText = new SimpleDateFormat("M月dd日").format(pickedTime);
                    } else {
                        // Non-Chinese locales show a two-digit month on this path, for example
                        // 03/07.
                        repeatText = new SimpleDateFormat("MM/dd").format(pickedTime);
                    }
                    timer.put("date", new SimpleDateFormat("yyyyMMdd").format(pickedTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                timer.put("date", currentTime);
            }
            expr.add(timer);
            sceneCondition.setExpr(expr);
            String subTitle = "";
            if (AccountUtil.is12HourFormat(activity)) {
                int hour = view.getHour();
                if (hour >= 12) {
                    hour = hour - 12;
                }
                subTitle = repeatText + "_" + view.getMeridiem() + " " + AccountUtil.padZero(hour) + ":" + AccountUtil.padZero(view.getMinute());
            } else {
                subTitle = repeatText + "_" + time;
            }
            sceneDeviceConditionBean.setSubTitle(subTitle);
            // The wrapper carries the existing condition's id along with the rebuilt subtitle.
            sceneDeviceConditionBean.setTaskId(condition.getId());
            sceneCondition.setEntityId("timer");
            sceneCondition.setExprDisplay(subTitle);
            sceneCondition.setEntityName(activity.getString(R.string.timer));
            wapperBean.setConditionReqBean(sceneCondition);
            // An edited condition is sent as an update action rather than an add.
            EventSender.updateSceneTaskAction(wapperBean);
        }
        // Posted after either path, once the add or update has been sent.
        SceneEventPoster.postSceneEvent();
    }
}
