package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of options (string ids) each with a mark shown when the option's place in the mask is '1';
 * a row's tag is its mark view.
 */
public class AlarmOptionAdapter extends BaseAdapter {

    private final Context context;
    private List<Integer> options = new ArrayList<>();
    private String mask = "";

    public AlarmOptionAdapter(Context context) {
        this.context = context;
    }

    public void setOptionList(List<Integer> options, String mask) {
        this.options = options;
        this.mask = mask;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Integer getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.panel_item_alarm_option, parent, false);
        ((TextView) row.findViewById(R.id.tv_option_name)).setText(getItem(position));
        View mark = row.findViewById(R.id.iv_option_selected);
        mark.setVisibility(position < mask.length() && mask.charAt(position) == '1' ? View.VISIBLE : View.GONE);
        row.setTag(mark);
        return row;
    }
}
