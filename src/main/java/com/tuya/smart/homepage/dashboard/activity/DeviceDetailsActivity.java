/*
 * Shows the current home's dashboard items in a list that can be sorted by dragging, under a
 * weather header. onCreate builds the views, then a DeviceInfoSortPresenter loads the device
 * details and the weather; results come back through updateData and updateWeatherView. mDataList
 * is the shared state: a drag swaps its entries, and when the drag ends the whole list goes to
 * presenter.sortDevices. Only home admins can reorder the list, and other members get a tip dialog
 * as soon as a drag starts.
 */
package com.tuya.smart.homepage.dashboard.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.adapter.DeviceInfoSortAdapter;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.bean.WeatherBean;
import com.tuya.smart.homepage.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.DeviceInfoSortPresenter;
import unnamed.ToastUtil;

public class DeviceDetailsActivity extends BaseActivity implements IDeviceInfoSortView {

    private static final String TAG = "DeviceDetailsActivity";
    private SwipeMenuRecyclerView mRecycleViewSort;
    private DeviceInfoSortAdapter mAdapter;
    /**
     * The activity keeps this same instance for its whole life; updateData refills it in place,
     * and the move listener passes it to the adapter.
     */
    private ArrayList<DashBoardBean> mDataList = new ArrayList<>();
    private DeviceInfoSortPresenter mPresenter;
    private TextView tvCondition;
    private TextView tvCityInfo;
    private SimpleDraweeView ivWeatherIcon;

    /**
     * Kept so the anonymous listener can build the tip dialog and look up its strings.
     */
    private Context mContext;
    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.homepage_activity_device_details);
        mContext = this;
        // Order matters: initViews must create the RecyclerView and adapter before the presenter
        // can deliver data, and setListener needs mRecycleViewSort to exist.
        initToolbar();
        initMenu();
        initViews();
        initPresenter();
        setListener();
    }

    private void initPresenter() {
        mPresenter = new DeviceInfoSortPresenter(this, this);
        JSONObject object = new JSONObject();
        // The unit code is 2 when the app shows Fahrenheit and 1 otherwise.
        object.put("tempUnit", TemperatureUtils.isFahrenheit() ? 2 : 1);
        mPresenter.loadDeviceDetails(FamilyManager.getInstance().getCurrentHomeId(), 0, object);
        // Runs after mPresenter is assigned, because it calls loadWeather on it.
        checkoutHomeInfo();
    }

    private void setListener() {
        mRecycleViewSort.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // For a non-admin the list stays unchanged, but true is still returned.
                if (FamilyManager.getInstance().getTuyaHome().getHomeBean().isAdmin()) {
                    int fromPosition = srcHolder.getAdapterPosition();
                    int toPosition = targetHolder.getAdapterPosition();

                    // Example: dragging row 0 onto row 1 swaps entries 0 and 1 in mDataList, and
                    // notifyItemMoved makes the rows animate to match.
                    Collections.swap(mDataList, fromPosition, toPosition);
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                    // Gives the adapter this same list instance, so from now on the adapter and
                    // the activity read one list.
                    mAdapter.setMDataList(mDataList);
                }
                return true;// 自己控制数据源更改。
            }
            
        });
    }

    private void initViews() {
        mRecycleViewSort = (SwipeMenuRecyclerView) this.findViewById(R.id.rv_device_sort);
        mRecycleViewSort.setLayoutManager(new LinearLayoutManager(this));
        // A long press starts a drag, which reaches both listeners below.
        mRecycleViewSort.setLongPressDragEnabled(true);
        mAdapter = new DeviceInfoSortAdapter(this);
        tvCondition = (TextView) findViewById(R.id.tv_condition);
        tvCityInfo = (TextView) findViewById(R.id.tv_city_info);
        ivWeatherIcon = (SimpleDraweeView) findViewById(R.id.iv_weather);
        mRecycleViewSort.setAdapter(mAdapter);

        mRecycleViewSort.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // IDLE arrives when a drag or swipe ends, so the current order is sent to the
                // presenter to be saved. This also runs for non-admins, whose order has not
                // changed.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE){
                    mPresenter.sortDevices(mDataList);
                }

                // Checked at the start of a drag, so a non-admin sees the dialog before any row
                // could move.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !FamilyManager.getInstance().getTuyaHome().getHomeBean().isAdmin()){
                    DialogUtil.showTipDialog(mContext,
                            mContext.getString(R.string.ty_member_not_operate),
                            mContext.getString(R.string.ty_contact_manager));
                }
            }
        });

    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }


    @Override
    public void updateData(ArrayList<DashBoardBean> beans) {
        // Clears and refills instead of replacing the list, so any holder of this instance sees
        // the new contents.
        mDataList.clear();
        mDataList.addAll(beans);
        mAdapter.updateData(mDataList);
        // An empty result hides the list entirely instead of showing an empty view.
        if (mDataList.size()>0) {
            mRecycleViewSort.setVisibility(View.VISIBLE);
        } else {
            mRecycleViewSort.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }


    @Override
    public void updateWeatherView(WeatherBean weatherBean) {
        L.i(TAG, "updateWeatherView");
        if (null != weatherBean) {
            tvCondition.setText(weatherBean.getCondition());
            String temp = weatherBean.getTemp();
            String localTemp = TemperatureUtils.getLocalTemp(temp);
            // Example: city "Paris" with local temperature "20" gives "Paris 20°C"; the suffix
            // follows the same Fahrenheit setting used for tempUnit.
            String tempeture = String.format(TemperatureUtils.isFahrenheit() ? "%s %s°F" :"%s %s°C" ,weatherBean.getCity(),localTemp);
            tvCityInfo.setText(tempeture);

            ivWeatherIcon.setImageURI(weatherBean.getInIconUrl());
        }
    }

    public ArrayList<DashBoardBean> getUpdateDate() {
        return mDataList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }

    private void checkoutHomeInfo() {
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        // A home id of 0 means no current home, so no weather is requested.
        if (homeId != 0) {
            // The SDK's cached home bean is used if it exists; otherwise the details are fetched
            // asynchronously below.
            HomeBean homebeanCache = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (homebeanCache != null) {
                L.i(TAG, "cache  homebean name:" + homebeanCache.getName() + " location  :" + homebeanCache.getLat() + " " + homebeanCache.getLon());

                // A latitude or longitude of exactly 0 counts as no location, so both must be
                // nonzero before weather is loaded.
                if (homebeanCache.getLon() != 0 && homebeanCache.getLat() != 0) {
                    mPresenter.loadWeather(homebeanCache.getLon(), homebeanCache.getLat());
                }
            } else {
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        L.i(TAG, "homebean name:" + homeBean.getName() + " location  :" + homeBean.getLat() + " " + homeBean.getLon());

                        if (homeBean.getLon() != 0 && homeBean.getLat() != 0) {
                            mPresenter.loadWeather(homeBean.getLon(), homeBean.getLat());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On failure only the error code is logged, and the weather header keeps
                        // its layout defaults.
                        L.e("DeviceDetailsActivity", errorCode);
                    }

                });
            }
        }
    }


}
