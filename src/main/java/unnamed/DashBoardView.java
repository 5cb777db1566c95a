/*
 * Builds and drives the home-page dashboard card: createView inflates the layout, wires the views
 * and the presenter, then asks the presenter for cached dashboard data. loadDashBoard checks the
 * current home's coordinates and either requests the dashboard list and weather through the
 * presenter or shows a set-location tip. The presenter calls back through the IDashBoardView
 * methods, and the card is shown only after both the list and the weather have arrived, tracked by
 * static flags shared by every instance. Clicks either open device details or route an admin to
 * the home location settings.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.adapter.DashBoardRcyAdapter;
import com.tuya.smart.homepage.dashboard.adapter.FlowLayoutManager;
import com.tuya.smart.homepage.dashboard.adapter.SpaceItemDecoration;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.bean.WeatherBean;
import com.tuya.smart.homepage.dashboard.view.IDashBoardView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;

public class DashBoardView implements View.OnClickListener, IDashBoardView {

    private View rootView;
    private final Activity activity;
    private RelativeLayout setLocationLayout;
    private RelativeLayout dashboardLayout;
    private RelativeLayout recyclerLayout;
    private TextView welcomeText;
    private TextView setLocationText;
    private TextView weatherText;
    private SimpleDraweeView dayNightImage;
    private RecyclerView recyclerView;
    /**
     * Created in initViews, so showDashBoardList must not run before createView.
     */
    private ArrayList<DashBoardBean> dashBoardBeans = null;
    private DashBoardRcyAdapter adapter;
    /**
     * Static, so these flags persist across instances; locationSet gates the card click, and the
     * other two gate the card's visibility.
     */
    private static boolean locationSet = false;
    private static boolean weatherLoaded = false;
    private static boolean dashboardLoaded = false;
    private DashBoardPresenter presenter;

    public DashBoardView(Activity activity) {
        this.activity = activity;
    }


    /**
     * Order matters: the views exist before the presenter is built, and the presenter exists
     * before loadData uses it.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        rootView = inflater.inflate(R.layout.homepage_layout_dashboard, container, attachToRoot);
        initViews();
        initPresenter();
        loadData();
        return rootView;
    }

    private void loadData() {
        presenter.loadCachedDashBoard();
    }

    @Override
    public void showDashBoardList(ArrayList<DashBoardBean> beans) {
        // Cleared first; on a null or empty result the method returns before updating the adapter
        // or the loaded flag.
        dashBoardBeans.clear();
        if (beans == null || beans.size() == 0) {
            return;
        }
        // 最多显示 3 条
        if (beans.size() > 3) {
            // Trims the caller's list in place: with 5 beans, items 3 and 4 are removed and the
            // first three are kept.
            beans.subList(3, beans.size()).clear();
        }
        dashBoardBeans.addAll(beans);
        adapter.updateData(dashBoardBeans);
        // Marks the list half as done; the weather half is set in showWeather.
        dashboardLoaded = true;
        L.i("DashBoardManager","更新dashboard：GET_WEATHER_OK："+weatherLoaded+"   GET_DASHBOARD_OK："+dashboardLoaded);
        // 天气和 dashboard 都加载成功才显示
        if (weatherLoaded && dashboardLoaded)
            ViewVisibility.show(dashboardLayout);
        else
            ViewVisibility.hide(dashboardLayout);
    }

    private void initPresenter() {
        presenter = new DashBoardPresenter(activity, this);
    }

    private void initViews() {
        setLocationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_set_home_location);
        dashboardLayout = (RelativeLayout) rootView.findViewById(R.id.fl_dashboard);
        dashboardLayout.setOnClickListener(this);
        welcomeText = (TextView) rootView.findViewById(R.id.tv_welcom);
        setLocationText = (TextView) rootView.findViewById(R.id.tv_set_home_location);
        setLocationText.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_deviceinfo_dashboard);
        recyclerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recycler);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(flowLayoutManager);
        // Items are separated by 30 dp, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil2.dip2px(activity, 30.0F)));
        dashBoardBeans = new ArrayList<>();
        adapter = new DashBoardRcyAdapter(activity);
        adapter.setOnRecyclerViewListener(new DashBoardRcyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any item tap opens the same details screen; the position is not used.
                presenter.openDeviceDetails();
            }
        });
        recyclerView.setAdapter(adapter);
        weatherText = (TextView) rootView.findViewById(R.id.tv_weather);
        dayNightImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_day_night);
    }

    public void onDestroy() {
        presenter.onDestroy();
    }


    @Override
    public void showHomeTip(HomeTipBean homeTipBean) {
        // The tip path hides the weather and list, shows the set-location prompt and clears
        // locationSet. It then makes the card visible without checking the loaded flags.
        updateLocationState(true);
        dayNightImage.setImageResource(homeTipBean.getImageId());
        welcomeText.setText(R.string.dashboard_welcome_home);
        setLocationText.setText(R.string.dashboard_not_have_location);
        dashboardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWeather(WeatherBean weatherBean) {
        // A null bean is ignored, leaving the current display untouched.
        if (weatherBean != null) {
            // Switches to the located layout, which also re-enables the card click through
            // locationSet.
            updateLocationState(false);
            weatherText.setText(weatherBean.getCondition());
            dayNightImage.setImageURI(weatherBean.getIconUrl());
            weatherLoaded = true;
            L.i("DashBoardManager","更新天气信息：GET_WEATHER_OK："+weatherLoaded+"   GET_DASHBOARD_OK："+dashboardLoaded);
            // If the dashboard list already arrived, this call completes the second flag and shows
            // the card; otherwise the card stays hidden until showDashBoardList runs.
            if (weatherLoaded && dashboardLoaded)
                ViewVisibility.show(dashboardLayout);
            else
                ViewVisibility.hide(dashboardLayout);
        }
    }

    public void loadDashBoard(final long gid, final int limit, final JSONObject object) {
        loadWithLocation(gid, limit, object);
    }

    /**
     * 当前家庭设置了经纬度时加载 dashboard 和天气，否则显示设置位置提示
     */
    private void loadWithLocation(final long gid, final int limit, final JSONObject object) {
        // With no current home (id 0), nothing is loaded and the card keeps its state.
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        if (homeId != 0L) {
            // Cached home details are used when present; otherwise they are fetched asynchronously
            // below.
            final HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (homeBean == null) {
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        L.i("DashBoardManager","homebean name:"+bean.getName()+" location  :"+bean.getLat()+" "+bean.getLon());
                        // Without a cached home, the dashboard list and the weather are loaded
                        // after the fetch.
                        if (bean.getLon() != 0 && bean.getLat() != 0) {
                            presenter.loadDashBoard(gid, limit, object);
                            presenter.loadWeather(bean.getLon(), bean.getLat());
                        } else
                            presenter.showHomeTip();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Only the error code is logged, and the card is left unchanged.
                        L.e("DashBoardManager",errorCode);
                    }
                });
            } else {
                L.i("DashBoardManager","cache  homebean name:"+homeBean.getName()+" location  :"+homeBean.getLat()+" "+homeBean.getLon());
                // Same rule as the fetched case: if either coordinate equals 0, the tip is shown.
                if (homeBean.getLon() == 0 || homeBean.getLat() == 0)
                    presenter.showHomeTip();
                else{
                    // Both requests go out here; the two loaded flags let the card appear
                    // whichever result reports last.
                    presenter.loadDashBoard(gid, limit, object);
                    presenter.loadWeather(homeBean.getLon(), homeBean.getLat());
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // Only the weather flag is reset here, while hideLoading resets the list flag; either call
        // hides the card until both loads report again.
        weatherLoaded = false;
        if (dashboardLayout != null)
            ViewVisibility.hide(dashboardLayout);
    }

    @Override
    public void hideLoading() {
        dashboardLoaded = false;
        if (dashboardLayout != null)
            ViewVisibility.hide(dashboardLayout);
    }


    /**
     * true shows the set-location prompt instead of the weather and list, and false does the
     * reverse; the choice is recorded in locationSet.
     */
    private void updateLocationState(boolean gotoSetLocation) {
        if (gotoSetLocation) {
            ViewVisibility.hide(weatherText);
            ViewVisibility.hide(recyclerLayout);
            ViewVisibility.show(setLocationLayout);
            locationSet = false;
        } else {
            ViewVisibility.show((View) weatherText);
            ViewVisibility.show(recyclerLayout);
            ViewVisibility.hide(setLocationLayout);
            locationSet = true;
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.fl_dashboard) {
            // The card opens details only after the located layout has been shown.
            if (locationSet)
                presenter.openDeviceDetails();
        }
        if (vId == R.id.tv_set_home_location) {
            long homeId = FamilyManager.getInstance().getCurrentHomeId();
            if (homeId != 0) {
                // Members who are not admins get an explanatory dialog instead of the settings
                // route.
                if (!FamilyManager.getInstance().getTuyaHome().getHomeBean().isAdmin()) {
                    String title = activity.getResources().getString(R.string.ty_member_not_operate);
                    String message = activity.getResources().getString(R.string.ty_contact_manager);
                    String cancel = activity.getResources().getString(R.string.ty_smart_scene_pop_know);
                    DialogUtil.showMessageDialog(activity, title, message);
                } else {
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
                    // Routes to the location settings page, passing the home's name and id as
                    // extras.
                    RouteBuilder builder = new RouteBuilder(activity, "family_location_setting");
                    Bundle bundle = new Bundle();
                    bundle.putString("familyName", homeBean.getName());
                    bundle.putLong("homeId", homeId);
                    builder.putExtras(bundle);
                    UrlRouter.execute(builder);
                }
            }
        }
    }
}
