/*
 * Drives the home dashboard screen: a device-details model and a weather model post their results
 * to the shared mHandler, and handleMessage maps each message code onto IDashBoardView. It also
 * listens on the Tuya event bus, so a DashBoardUpdateEvent of type 1003 replaces the list on
 * screen. The home tip and the cached list are filled straight from local time and a stored
 * preference string. onDestroy must be called to release both models and leave the bus.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.bean.WeatherBean;
import com.tuya.smart.homepage.dashboard.event.UpdateEvent;
import com.tuya.smart.homepage.dashboard.view.IDashBoardView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class DashBoardPresenter extends BasePresenter implements UpdateEvent {

    /**
     * Codes the models send through mHandler; WeatherModel uses SUCCESS_WEATHER and FAIL_WEATHER,
     * and DeviceInfoSortPresenter repeats 101, 1 and 2 by value, so these numbers must stay in
     * step.
     */
    public static final int SUCCESS_DEVINFO_LIST = 101;
    public static final int SUCCESS_WEATHER = 1;
    public static final int FAIL_WEATHER = 2;
    public static final int SUCCESSLAYOUT = 201;

    private final Activity activity;
    private final IDashBoardView view;

    // 负责查询首页看板列表
    private DeviceDetailsModel dashBoardModel;

    // 查询天气
    private WeatherModel weatherModel;

    public DashBoardPresenter(Activity context, IDashBoardView iDashBoardView) {
        this.activity = context;
        this.view = iDashBoardView;
        // 查询看板
        dashBoardModel = new DeviceDetailsModel(context, mHandler);
        // 查询天气
        weatherModel = new WeatherModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 跳转到设备列表
     */
    public void openDeviceDetails() {
        ActivityUtils.gotoActivity(activity, DeviceDetailsActivity.class, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS_WEATHER:
                WeatherBean weather = (WeatherBean) ((Result) msg.obj).getObj();
                view.showWeather(weather);
                break;
            case FAIL_WEATHER:
                view.showWeatherError();
                break;
            case SUCCESS_DEVINFO_LIST:
                try {
                    // The payload is turned back into text and parsed as a JSON array of
                    // DashBoardBean; a parse or cast failure is only printed, and the view keeps
                    // its old list.
                    String result = ((Result) msg.obj).getObj().toString();
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result, DashBoardBean.class);
                    view.showDashBoardList(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SUCCESSLAYOUT:
                view.hideLoading();
                break;
            default:
                break;
        }

        // Every code, handled or not, is also passed to the base handler, and its answer is
        // returned.
        return super.handleMessage(msg);
    }

    /**
     * 加载看板
     *
     * @param homeId 家庭 id
     * @param limit  limit
     * @param params 请求参数
     */
    public void loadDashBoard(long homeId, int limit, JSONObject params) {
        dashBoardModel.onDeviceDetailsLoaded(homeId, limit, params);
    }

    /**
     * 查询天气
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public void loadWeather(double lon, double lat) {
        weatherModel.loadWeather(lon, lat);
    }

    public void showHomeTip() {
        HomeTipBean homeTipBean = new HomeTipBean();
        homeTipBean.setTimeText(TimeUtil.getSystemFormatDateTime());
        homeTipBean.setGreetText(TimeUtil.getHelloString(activity, Calendar.getInstance()));
        // The sunlight image is shown from 8:00 up to 20:00 and the night image otherwise, so
        // 19:59 still counts as day.
        if (DaytimeChecker.isDaytime(activity)) {
            homeTipBean.setImageId(R.drawable.homepage_dashboard_sunlight);
        } else {
            homeTipBean.setImageId(R.drawable.homepage_dashboard_night);
        }
        view.showHomeTip(homeTipBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dashBoardModel.onDestroy();
        weatherModel.onDestroy();
        // Undoes the registration made in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DashBoardUpdateEvent updateModel) {
        // Only type 1003, the code DeviceInfoSortPresenter posts with a synced device list,
        // updates the view.
        if (updateModel.getType() == 1003) {
            view.showDashBoardList(updateModel.getBeans());
        }
    }

    public void loadCachedDashBoard() {
        // Shows whatever list was stored as JSON text under the dashboardcache key.
        String cacheString = PreferencesGlobalUtil.getString("dashboardcache");
        ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(cacheString, DashBoardBean.class);
        view.showDashBoardList(beans);
    }
}
