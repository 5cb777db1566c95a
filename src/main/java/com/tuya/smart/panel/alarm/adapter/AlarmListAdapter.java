package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a timer list: time, days, what the timer sets, and a switch that turns it on or off.
 */
public class AlarmListAdapter extends BaseAdapter {

    /** The switch of a row was turned: status 1 on, 0 off. */
    public interface OnModifyTimerListener {
        void onModifyTimer(AlarmTimerBean alarmTimerBean, int status);
    }

    private static final int[] DAY_NAMES = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private final Context context;
    private final List<AlarmDpBean> dps;
    private final OnModifyTimerListener listener;
    private final List<AlarmTimerBean> timers = new ArrayList<>();

    public AlarmListAdapter(Context context, List<AlarmDpBean> dps, OnModifyTimerListener listener) {
        this.context = context;
        this.dps = dps;
        this.listener = listener;
    }

    public void setData(List<AlarmTimerBean> list) {
        timers.clear();
        timers.addAll(list);
        notifyDataSetChanged();
    }

    /** The row of the timer with that id, -1 when none. */
    public int indexOf(AlarmTimerBean timer) {
        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i).getTimerId().equals(timer.getTimerId())) {
                return i;
            }
        }
        return -1;
    }

    public void remove(AlarmTimerBean timer) {
        int index = indexOf(timer);
        if (index >= 0) {
            timers.remove(index);
            notifyDataSetChanged();
        }
    }

    public void replace(AlarmTimerBean timer) {
        int index = indexOf(timer);
        if (index >= 0) {
            timers.set(index, timer);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timers.size();
    }

    @Override
    public AlarmTimerBean getItem(int position) {
        return timers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.panel_item_alarm, parent, false);
        final AlarmTimerBean timer = getItem(position);
        ((TextView) row.findViewById(R.id.tv_alarm_time)).setText(timer.getTime());
        ((TextView) row.findViewById(R.id.tv_alarm_repeat)).setText(repeatText(context, timer.getLoops()));
        ((TextView) row.findViewById(R.id.tv_alarm_dps)).setText(dpsText(dps, timer.getValue()));
        CompoundButton sw = (CompoundButton) row.findViewById(R.id.sw_alarm);
        sw.setOnCheckedChangeListener(null);
        sw.setChecked(timer.getStatus() == 1);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onModifyTimer(timer, isChecked ? 1 : 0);
            }
        });
        return row;
    }

    /**
     * "Only once" for no day, "Every day" for all seven, else the days' names (Sunday first).
     */
    public static String repeatText(Context context, String loops) {
        if (loops == null || !loops.contains("1")) {
            return context.getString(R.string.clock_timer_once);
        }
        if (!loops.contains("0")) {
            return context.getString(R.string.everyday);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < loops.length() && i < 7; i++) {
            if (loops.charAt(i) == '1') {
                text.append(text.length() > 0 ? " " : "").append(context.getString(DAY_NAMES[i]));
            }
        }
        return text.toString();
    }

    /**
     * The names of the dps' values the timer sets, e.g. "Switch: On".
     */
    public static String dpsText(List<AlarmDpBean> dps, String value) {
        JSONObject set = value == null ? new JSONObject() : JSON.parseObject(value);
        StringBuilder text = new StringBuilder();
        for (AlarmDpBean dp : dps) {
            if (!set.containsKey(dp.getDpId())) {
                continue;
            }
            int index = dp.getRangeKeys().indexOf(set.get(dp.getDpId()));
            String name = index >= 0 ? dp.getRangeValues().get(index) : String.valueOf(set.get(dp.getDpId()));
            text.append(text.length() > 0 ? ", " : "").append(dp.getDpName()).append(": ").append(name);
        }
        return text.toString();
    }
}
