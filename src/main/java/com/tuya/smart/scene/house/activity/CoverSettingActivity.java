/*
 * Lets the user pick a scene cover from a two-column grid of image strings. The list comes from
 * the "defaultBg" extra when that extra is non-empty. Otherwise CoverSettingPresenter loads it and
 * reports back through updateData or getBgFail. Tapping an item posts a SceneUpdateModel on the
 * Tuya SDK event bus and closes the screen; the model carries EVENT_CHECK_COVER and a map with the
 * chosen string under "cover".
 */
package com.tuya.smart.scene.house.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.CoverSettingAdapter;
import com.tuya.smart.scene.house.view.ICoverSettingView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneUpdateModel;
import unnamed.CoverSettingPresenter;
import unnamed.DensityUtil3;
import unnamed.ToastUtil;

public class CoverSettingActivity extends BaseActivity implements CoverSettingAdapter.OnItemClickListener, ICoverSettingView {

    public static final String TAG = CoverSettingActivity.class.getSimpleName();
    /**
     * Event code that marks the posted SceneUpdateModel as a cover choice.
     */
    public static final int EVENT_CHECK_COVER = 2000;
    private CoverSettingAdapter mAdapter;
    private RecyclerView mRcv_cover;
    /**
     * Holds the same list the adapter shows, so a tapped position indexes the matching image. Both
     * are always replaced together.
     */
    private List<String> mImages;

    private CoverSettingPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_cover_setting);
        initToolbar();
        setTitle(R.string.ty_set_cover);
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
    }

    private void initView() {
        mRcv_cover = (RecyclerView) findViewById(R.id.rcv_cover);
    }

    private void initData() {

        mRcv_cover.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new CoverSettingAdapter(this);
        mRcv_cover.setAdapter(mAdapter);
        // The gap between columns is 8dp, converted to pixels for the screen density.
        mRcv_cover.addItemDecoration(new SpaceItemDecoration(DensityUtil3.dip2px(this, 8.0f)));

        mPresenter = new CoverSettingPresenter(this, this);
        //缓存上ArrayList
        ArrayList<String> defautBg = getIntent().getStringArrayListExtra("defaultBg");
        if (defautBg != null && defautBg.size() > 0) {
            mImages = defautBg;
            mAdapter.updataData(defautBg);
        } else {
            mPresenter.loadBackgrounds();
        }

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void OnItemClick(int position) {
        // The position comes from the adapter, whose data is the list held in mImages. For
        // example, position 3 posts the fourth string as "cover".
        String integer = mImages.get(position);
        Map<String, String> map = new HashMap<>();
        map.put("cover", integer);
        SceneUpdateModel model = new SceneUpdateModel(EVENT_CHECK_COVER, map);
        TuyaSdk.getEventBus().post(model);
        onBackPressed();
    }


    @Override
    public void updateData(List<String> backgrounds) {
        mImages = backgrounds;
        mAdapter.updataData(backgrounds);
    }

    @Override
    public void getBgFail(String error) {
        ToastUtil.showToast(this, error);

    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Column is chosen by position parity in the two-column grid. For example, position 4 gets
         * only a right offset and position 5 only a left one, so each adjacent pair is separated
         * by one space on each side of the divide.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // left column gets a right gap, right column a left gap
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space;
                outRect.left = 0;
            } else {
                outRect.right = 0;
                outRect.left = space;
            }
        }
    }
}
