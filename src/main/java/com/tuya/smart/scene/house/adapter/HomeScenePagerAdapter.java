/*
 * Splits the scenes into pages of two. Each page's grid is built on demand in instantiateItem, and
 * a tap on a cell hands that cell's scene to the listener. resetData replaces the whole list;
 * since getItemPosition returns POSITION_NONE, the pager then destroys and rebuilds every page
 * instead of keeping old grids.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.widget.SceneGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的场景：每页一行两个（SceneGridViewAdapter 的格子），点击格子交给 GridItemClickListener
 */
public class HomeScenePagerAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 2;

    private final Context mContext;
    private final List<SmartSceneBean> mScenes = new ArrayList<>();
    private GridItemClickListener mGridItemClickListener;

    public interface GridItemClickListener {
        void onGridItemClick(SmartSceneBean data);
    }

    public HomeScenePagerAdapter(Context context) {
        this.mContext = context;
    }

    public void setGridItemClickListener(GridItemClickListener listener) {
        mGridItemClickListener = listener;
    }

    public void resetData(List<SmartSceneBean> scenes) {
        mScenes.clear();
        mScenes.addAll(scenes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 5 scenes give (5 + 1) / 2 = 3 pages, 4 give 2, and none give 0.
        return (mScenes.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For 5 scenes, page 2 covers index 4 up to min(5, 6) = 5, a single scene. The slice is
        // copied, so later changes to mScenes do not reach a page already shown or its click
        // indices.
        final List<SmartSceneBean> page = new ArrayList<>(
                mScenes.subList(position * PAGE_SIZE, Math.min(mScenes.size(), (position + 1) * PAGE_SIZE)));
        SceneGridView grid = new SceneGridView(mContext);
        // The column count equals the page size, so each page is exactly one row.
        grid.setNumColumns(PAGE_SIZE);
        grid.setAdapter(new SceneGridViewAdapter(mContext, page));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (mGridItemClickListener != null) {
                    // index is the cell's position within this page's copy, not within the whole
                    // list.
                    mGridItemClickListener.onGridItemClick(page.get(index));
                }
            }
        });
        container.addView(grid);
        // The grid itself is the page key, and isViewFromObject matches it by identity.
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
