/*
 * Builds DataBean tags by pairing names and ids by index, and marks checked the tag whose
 * String.valueOf(id) equals current. Each tag is drawn as a new TextView whose selected state
 * mirrors checked. A click is only forwarded, with its bean, to the itemClickListener inherited
 * from FlowAdapter. Nothing in this class toggles the checked flags, so the listener or caller
 * sets them through setChecked and asks for a redraw.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable tags: display names paired with range ids; the tag whose id equals the current value
 * starts checked.
 */
public class TagAdapter extends FlowAdapter {

    public static class DataBean {
        private final String name;
        private final Object id;
        /**
         * Mutable so that a listener can move the check, while name and id never change.
         */
        private boolean checked;

        public DataBean(String name, Object id, boolean checked) {
            this.name = name;
            this.id = id;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public Object getId() {
            return id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    private final Context context;
    private final List<DataBean> data = new ArrayList<>();

    public TagAdapter(Context context, List<String> names, List<?> ids, String current) {
        this.context = context;
        fill(names, ids, current);
    }

    private void fill(List<String> names, List<?> ids, String current) {
        // Clears first, so null names or ids leave the adapter empty rather than keeping the old
        // tags.
        data.clear();
        if (names == null || ids == null) {
            return;
        }
        // Stops at the shorter list: names [a, b, c] with ids [1, 2] yield two tags.
        for (int i = 0; i < names.size() && i < ids.size(); i++) {
            Object id = ids.get(i);
            // Comparing as strings lets an Integer id 2 match a current value of "2". A null
            // current matches nothing.
            data.add(new DataBean(names.get(i), id, String.valueOf(id).equals(current)));
        }
    }

    public void updateDataList(List<String> names, List<?> ids, String current) {
        fill(names, ids, current);
        notifyDataSetChanged();
    }

    public List<DataBean> getData() {
        // Returns the live list, so setChecked on its beans changes what the next getView draws.
        return data;
    }

    /** The id of the checked tag, or null when none is checked. */
    public Object getCheckedId() {
        // Returns the first checked bean's id. More than one bean can be checked if callers set
        // them so.
        for (DataBean bean : data) {
            if (bean.isChecked()) {
                return bean.getId();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        final DataBean bean = data.get(position);
        // A new view is made on every call, with no recycling.
        TextView view = new TextView(context);
        view.setText(bean.getName());
        view.setSelected(bean.isChecked());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset, and then a click does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, bean);
                }
            }
        });
        return view;
    }
}
