/*
 * Feeds a two-page ViewPager: page 0 holds the live functions and page 1 the playback ones, each
 * as a vertical list of text items. The adapter keeps its own copies of both lists and a reference
 * to each page while that page exists, so the update methods can rebuild a page in place. A page
 * that does not exist yet is built from the lists when the pager instantiates it. Taps on enabled
 * items report the function id to the listener.
 */
package com.tuya.smart.camera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The control board's two pages, live and playback, each a row of its functions; a tap on a usable
 * function goes to the listener with its id.
 */
public class ControlBoardAdapter extends PagerAdapter {

    public interface OnPanelListener {
        void onFuncClick(String funcCode);
    }

    private final Context mContext;
    private final OnPanelListener mListener;
    private final List<ControlFuncBean> mPreview = new ArrayList<>();
    private final List<ControlFuncBean> mPlayback = new ArrayList<>();
    /**
     * Index 0 is live and 1 is playback; an entry is null until the pager creates that page and
     * again after it destroys it.
     */
    private final LinearLayout[] mPages = new LinearLayout[2];

    /**
     * Both lists are copied, so later changes to the caller's lists do not show until an update
     * call; the pager argument is not kept.
     */
    public ControlBoardAdapter(Context context, List<ControlFuncBean> preview, List<ControlFuncBean> playback, OnPanelListener listener, ViewPager pager) {
        mContext = context;
        mListener = listener;
        mPreview.addAll(preview);
        mPlayback.addAll(playback);
    }

    public void updateDataPreviewList(List<ControlFuncBean> list) {
        mPreview.clear();
        mPreview.addAll(list);
        bind(0);
    }

    public void updateDataPlayBackList(List<ControlFuncBean> list) {
        mPlayback.clear();
        mPlayback.addAll(list);
        bind(1);
    }

    /**
     * Rebuilds a page from scratch from its list: UN_ENABLE gives a disabled item, SELECT a
     * selected one, and UN_SELECT an enabled, unselected item.
     */
    private void bind(int position) {
        LinearLayout page = mPages[position];
        if (page == null) {
            return;
        }
        page.removeAllViews();
        for (final ControlFuncBean bean : position == 0 ? mPreview : mPlayback) {
            TextView item = new TextView(mContext);
            item.setText(bean.getName());
            item.setEnabled(bean.getStatus() != ControlFuncBean.STATUS.UN_ENABLE);
            item.setSelected(bean.getStatus() == ControlFuncBean.STATUS.SELECT);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled item and a null listener both drop the tap.
                    if (v.isEnabled() && mListener != null) {
                        mListener.onFuncClick(bean.getId());
                    }
                }
            });
            page.addView(item);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(position == 0 ? R.string.camera_tab_preview : R.string.camera_tab_playback);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(mContext);
        page.setOrientation(LinearLayout.VERTICAL);
        mPages[position] = page;
        bind(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mPages[position] = null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
