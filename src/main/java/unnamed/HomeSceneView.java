/*
 * Shows a home-screen pager of pinned manual scenes and forwards taps to a SceneListPresenter. A
 * caller gets the singleton with getInstance, which records the activity weakly. It then calls
 * createView, which copies that activity into a strong field, inflates and binds the layout,
 * builds the presenter and adapter, and asks for a refresh. The presenter reports back through
 * updateSceneList and the other ISceneListView callbacks. release tears the presenter down and
 * drops the singleton, so the next getInstance starts from a fresh object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.adapter.HomeScenePagerAdapter;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.widget.ViewPagerIndicator;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HomeSceneView implements ISceneListView {
    private static HomeSceneView instance;
    /**
     * Static and weak so the singleton does not by itself keep an activity alive; each getInstance
     * call replaces it with the latest activity.
     */
    private static WeakReference<Activity> activityRef;
    private ViewPager scenePager;
    private LinearLayout dotLayout;
    private ViewPagerIndicator indicator;
    private RelativeLayout homeLayout;
    private Activity activity;
    private View rootView;
    private SceneListPresenter presenter;
    private HomeScenePagerAdapter adapter;

    /**
     * Every call overwrites activityRef, even when the existing instance is returned, so
     * createView uses whichever activity was passed last.
     */
    public static HomeSceneView getInstance(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        if (instance == null)
            instance = new HomeSceneView();
        return instance;
    }

    private HomeSceneView() {
    }

    public void refresh() {
        if (presenter != null)
            presenter.refresh2();
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Must run after getInstance; the activity is read here because the indicator, presenter
        // and adapter built below all take it.
        activity = activityRef.get();
        rootView = inflater.inflate(R.layout.scene_house_home_view, container, attachToRoot);
        bindViews();
        // The presenter has to exist before initAdapter, whose click listener calls it, and before
        // the refresh two lines down.
        initPresenter();
        initAdapter();
        presenter.refresh2();
        return rootView;
    }

    private void bindViews() {
        homeLayout = (RelativeLayout) rootView.findViewById(R.id.home_scene_lay);
        scenePager = (ViewPager) rootView.findViewById(R.id.scenePager);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.dot_lay);
        indicator = new ViewPagerIndicator(activity,dotLayout,0);
        scenePager.addOnPageChangeListener(indicator);
    }

    private void initAdapter() {
        adapter = new HomeScenePagerAdapter(activity);
        scenePager.setAdapter(adapter);
        adapter.setGridItemClickListener(new HomeScenePagerAdapter.GridItemClickListener() {
            @Override
            public void onGridItemClick(SmartSceneBean data) {
                // The current home's admin flag decides below what the tapping user may do.
                HomeBean found = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeBean();
                // A scene with an id is an existing one and goes to onSceneClick with the admin
                // flag; one without an id opens manual editing, which only admins may reach.
                if (data.getId() != null) {
                    presenter.onSceneClick(data, found.isAdmin());
                } else {
                    if (found.isAdmin()) {
                        presenter.openManualEdit(data);
                    } else {
                        showNoPermissionDialog();
                    }
                }
            }
        });
    }

    private void initPresenter() {
        // Kept across repeated createView calls on the same instance until release sets it back to
        // null.
        if (presenter == null)
            presenter = new SceneListPresenter(activity, this);
    }

    public void release() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (activity != null) {
            activityRef.clear();
            activityRef = null;
        }
        // Clearing the singleton means a later getInstance builds a new view with no presenter or
        // bound views.
        instance = null;
    }

    @Override
    public void updateSceneList(Map<String, List<SmartSceneBean>> datas) {
        // Only the "manual" group is shown; scenes not flagged top are dropped, and at most 120
        // are kept.
        List<SmartSceneBean> smartDatas = datas.get("manual");
        List<SmartSceneBean> smartDatas2 = new ArrayList<>();
        for (SmartSceneBean bean : smartDatas) {
            if (bean.isTop() && smartDatas2.size() < 120) {
                smartDatas2.add(bean);
            }
        }
        adapter.resetData(smartDatas2);
        rootView.setVisibility(View.VISIBLE);
        // Example: three top scenes show the page dots and a 90 dp strip; one or two hide the dots
        // but keep 90 dp; none hides the whole view.
        if (smartDatas2.size() > 2) {
            dotLayout.setVisibility(View.VISIBLE);
            setTopHeight(90);
        } else if (smartDatas2.size() > 0 && smartDatas2.size() <=2){
            setTopHeight(90);
            dotLayout.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void setTopHeight(float dp) {
        ViewGroup.LayoutParams p = homeLayout.getLayoutParams();
        p.height = dpToPx(activity,dp);
        homeLayout.setLayoutParams(p);
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 25 dp at density 1.5 is
        // 37.5, plus 0.5 gives 38.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void setBgs(ArrayList<String> urls) {

    }

    @Override
    public void showExecuteDialog(SmartSceneBean data) {
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(data));
        // The presenter's whole scene map travels as a Serializable extra next to the JSON of the
        // chosen scene.
        intent.putExtra("extra_scene_contain", (Serializable) presenter.getSceneMap());
        ActivityUtils.startActivity(activity, intent, 5, false);
    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadFinish() {

    }


    @Override
    public void removeScene(SceneMenuBean data) {

    }

    @Override
    public void updateFail(int groupPosition, int position, String errorMessage) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void showToast(int msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void showNoPermissionDialog() {
        // The dialog is shown only while the weakly held activity still exists and is not
        // finishing.
        if (activityRef != null && activityRef.get() != null && (!activityRef.get().isFinishing())) {
            FamilyDialogUtils.showConfirmDialog(activity, activity.getString(R.string.ty_member_not_operate), activity.getString(R.string.ty_contact_manager), activity.getString(R.string.ty_smart_scene_pop_know), null);
        }
    }

}
