/*
 * Feeds a ListView with title and sub-title rows taken from a list of MenuBean objects. getView
 * fills each row from getItem, and ViewHolder.get caches the row's child views on the row itself,
 * so a recycled row is not searched again with findViewById. The list given to the constructor is
 * shared with the caller, and setData rewrites that same list in place rather than replacing it.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of menu rows (title and sub-title), e.g. a device's functions.
 */
public class MenuListAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's Context and used by getView to inflate new rows.
     */
    private final LayoutInflater mInflater;
    /**
     * Starts as an empty list, so a null list passed to the constructor still leaves getCount at
     * 0.
     */
    private List<MenuBean> mMenuBeans = new ArrayList<>();

    /**
     * The caller's list is kept, not copied.
     */
    public MenuListAdapter(Context context, ArrayList<MenuBean> menuBeans) {
        mInflater = LayoutInflater.from(context);
        if (menuBeans != null) {
            mMenuBeans = menuBeans;
        }
    }

    /**
     * The copy is taken before clear() because the caller may pass the very list this adapter
     * holds; clearing first would empty it and then add nothing. A null argument throws from the
     * ArrayList copy constructor.
     */
    public void setData(List<MenuBean> menuBeans) {
        List<MenuBean> beans = new ArrayList<>(menuBeans);
        mMenuBeans.clear();
        mMenuBeans.addAll(beans);
    }

    @Override
    public int getCount() {
        return mMenuBeans.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return mMenuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so the same item gets a new id after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only when there is no row to recycle, and only then is the layout
        // inflated; otherwise the old row's views are refilled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scene_menu_list_item, parent, false);
        }
        MenuBean bean = getItem(position);
        TextView title = ViewHolder.get(convertView, R.id.menu_list_title);
        TextView subTitle = ViewHolder.get(convertView, R.id.menu_list_sub_title);
        title.setText(bean.getTitle());
        subTitle.setText(bean.getSubTitle());
        return convertView;
    }

    /**
     * Finds a row's views once and keeps them on the row.
     */
    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            // The cache is a SparseArray keyed by view id and kept as the row's tag under
            // menu_list_layout, so it moves with the row when the row is recycled.
            SparseArray<View> holder = (SparseArray<View>) view.getTag(R.id.menu_list_layout);
            if (holder == null) {
                holder = new SparseArray<>();
                view.setTag(R.id.menu_list_layout, holder);
            }
            View child = holder.get(id);
            // A child is looked up with findViewById only on its first request for this row; a
            // null result is stored but is searched for again next time because of this check.
            if (child == null) {
                child = view.findViewById(id);
                holder.put(id, child);
            }
            return (T) child;
        }
    }
}
