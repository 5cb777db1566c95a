/*
 * Lists selectable options, for example weekdays. Each row's label comes from a string resource id
 * in mNameList, and its checked state comes from the character at the same index in mOption ('1'
 * means checked). setOptionList replaces both together, but the caller must refresh the list
 * afterwards.
 */
package com.tuya.smart.scene.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;

import java.util.ArrayList;

public class TimerOptionAdapter extends BaseAdapter {
    private static final String TAG = "AlarmOptionAdapter";
    private final LayoutInflater mInflater;
    /**
     * Holds string resource ids; passing an Integer to setText unboxes it to setText(int), which
     * resolves a resource.
     */
    private ArrayList<Integer> mNameList = new ArrayList<>();
    /**
     * One flag character per row; it must be at least getCount() characters long, or charAt throws
     * while binding.
     */
    private String mOption;
    private Context mContext;

    /**
     * Returns the live list, so changes made through it change the rows.
     */
    public ArrayList<Integer> getOptionList() {
        return mNameList;
    }

    public void setOptionList(ArrayList<Integer> list, String option) {
        mNameList = list;
        mOption = option;
    }

    public TimerOptionAdapter(Activity activity, String option) {
        mInflater = LayoutInflater.from(activity);
        mOption = option;
        mContext = activity;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = (View) mInflater.inflate(R.layout.scene_list_choose_clock_day, parent, false);
        } else {
            view = convertView;
        }
        TextView day = (TextView) view.findViewById(R.id.tv_weekday);
        day.setText(mNameList.get(position));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_choose);
        // Stores the check-mark ImageView as the row's tag so it can be fetched from the row view
        // later.
        view.setTag(imageView);
        imageView.setImageResource(mOption.charAt(position) == '1' ? R.drawable.uispecs_svg_checked : R.drawable.uispecs_svg_unchecked);
        // Checked rows are tinted with the primary button colour. A filter colour of 0
        // (transparent) leaves the icon unchanged, which clears a tint left on a recycled row.
        imageView.setColorFilter(mOption.charAt(position) == '1' ? mContext.getResources().getColor(R.color.primary_button_bg_color) : 0);
        view.findViewById(com.syteno.stencil.R.id.line_long).setVisibility(View.GONE);
        return view;
    }
}
