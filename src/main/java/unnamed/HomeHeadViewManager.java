/*
 * Builds the home page header and places a DashBoardView inside it, then forwards refresh and
 * release calls to that view. createView must run before refreshData, because the dashboard view
 * exists only after it.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.view.IHomeHeadView;
import com.syteno.stencil.utils.TemperatureUtils;

/**
 * 首页头部视图管理器，承载看板视图
 */
public class HomeHeadViewManager implements IHomeHeadView {

    private View headView;
    private DashBoardView dashBoardView;

    private LinearLayout headContainer;

    private final Activity activity;

    public HomeHeadViewManager(Activity activity) {
        this.activity = activity;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        headView = inflater.inflate(R.layout.homepage_layout_head_view, container, attachToRoot);
        headContainer = headView.findViewById(R.id.ll_home_head_view);
        dashBoardView = new DashBoardView(activity);
        // The dashboard view is created without being attached, and it is added to headContainer
        // only when it is non-null.
        View rootView = dashBoardView.createView(inflater, container, false);
        if (rootView != null) {
            headContainer.addView(rootView);
        }
        return headView;
    }

    public void refreshData(long homeId) {
        L.i("HomeHeadViewManager", "getData");
        // Nothing is loaded for home id 0.
        if (homeId != 0 && dashBoardView != null) {
            // 加载看板，温度单位：2 华氏，1 摄氏
            JSONObject params = new JSONObject();
            // A Fahrenheit setting sends tempUnit 2 and anything else sends 1, so a Celsius user
            // sends {"tempUnit":1}.
            int tempUnit = TemperatureUtils.isFahrenheit() ? 2 : 1;
            params.put("tempUnit", tempUnit);
            dashBoardView.loadDashBoard(homeId, 3, params);
        }
    }

    public void release() {
        if (dashBoardView != null) {
            dashBoardView.onDestroy();
        }
    }
}
