/*
 * Shows third-party integrations as a vertical list with a header row, filled by
 * EchoGuidePresenter through the IEchoGuideView callbacks updateThirdIntegration and
 * showNoThirdIntegration. onCreate builds the views and adapter before it starts the presenter,
 * and onDestroy hands the end of the screen's life on to the presenter.
 */
package com.tuya.smart.personal.base.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.ThirdIntegrationAdapter;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.base.view.IEchoGuideView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.EchoGuidePresenter;

public class EchoGuideActivity extends BaseActivity implements IEchoGuideView {
    private static final String TAG = "EchoGuideActivity";
    private RecyclerView mRecyclerView;
    private View header;
    private View noThirdView;
    private ThirdIntegrationAdapter mAdapter;

    private EchoGuidePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_echo_guide);
        initToolbar();
        initMenu();
        initTitle();
        // initView must run before initAdapter, because initAdapter uses mRecyclerView and would
        // fail on a null field.
        initView();
        initAdapter();
        // The presenter starts last, so its callbacks find mAdapter and both views already set up.
        initPresenter();
    }

    private void initAdapter() {
        mAdapter = new ThirdIntegrationAdapter(this, new ArrayList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The header is inflated against the RecyclerView with attachToRoot false, so it gets that
        // parent's layout params without being added to it; the adapter shows it as the first row.
        header = LayoutInflater.from(this).inflate(R.layout.personal_integration_header_textview_layout, mRecyclerView, false);
        mAdapter.addHeaderView(header);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a one-pixel bottom offset, which leaves a one-pixel gap between
                // rows that works as a divider.
                outRect.set(0, 0, 0, 1);
            }
        });
        mAdapter.setmOnItemClickListener(new ThirdIntegrationAdapter.OnItemClickListener() {
        });
    }
    private void initMenu(){
        setDisplayHomeAsUpEnabled();
    }

    private void initTitle(){
        setTitle(getString(R.string.integration));
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_third_list);
        noThirdView = findViewById(R.id.no_third_integration);
    }

    private void initPresenter() {
        mPresenter = new EchoGuidePresenter(this, this);
        mPresenter.start();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is always created in onCreate, so it is non-null here.
        mPresenter.onDestroy();
    }

    public void updateThirdIntegration(List<ThirdIntegrationBean> thirdIntegrationBeans) {
        // setData replaces the adapter's list, and notifyDataSetChanged redraws every row,
        // including the header.
        mAdapter.setData(thirdIntegrationBeans);
        mAdapter.notifyDataSetChanged();
    }

    public void showNoThirdIntegration() {
        // Hides the list and shows the empty-state view in its place.
        mRecyclerView.setVisibility(View.GONE);
        noThirdView.setVisibility(View.VISIBLE);
    }
}
