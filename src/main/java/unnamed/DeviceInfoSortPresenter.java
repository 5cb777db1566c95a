/*
 * Presents the device-info sort screen: a sort model, a device-details model and a weather model
 * all answer through the shared mHandler, and handleMessage maps their codes onto
 * IDeviceInfoSortView. A device list that arrives under code 1500 is not shown here; it is
 * rebroadcast on the Tuya event bus as a DashBoardUpdateEvent of type 1003, which
 * DashBoardPresenter picks up to refresh the home dashboard. The presenter registers on the bus in
 * its constructor and unregisters in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.bean.WeatherBean;
import com.tuya.smart.homepage.dashboard.event.UpdateEvent;
import com.tuya.smart.homepage.dashboard.model.IGetDeviceDetailsModel;
import com.tuya.smart.homepage.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class DeviceInfoSortPresenter extends BasePresenter implements UpdateEvent {

    /**
     * These codes must equal the ones the models send; 101, 1 and 2 match DashBoardPresenter's
     * constants, which WeatherModel uses.
     */
    private static final int SUCCESS_DEV_INFO_LIST = 101;
    private static final int SUCCESS_WEATHER = 1;
    private static final int FAILED_DEV_INFO_LIST = 1501;
    private static final int FAILED_WEATHER = 2;
    private static final int FAILED_RESULT = 201;
    private WeatherModel weatherModel;

    // 看板 model
    private IGetDeviceDetailsModel detailsModel;
    private IDeviceInfoSortView view;
    private DeviceInfoSortModel sortModel;

    public DeviceInfoSortPresenter(Context context, IDeviceInfoSortView view) {
        // 排序 model
        sortModel = new DeviceInfoSortModel(context, mHandler);

        // 看板 model
        detailsModel = new DeviceDetailsModel(context, mHandler);
        this.view = view;
        TuyaSdk.getEventBus().register(this);

        // 查询天气
        weatherModel = new WeatherModel(context, mHandler);


    }

    /**
     * 处理 model 通过 mHandler 发回的结果
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The codes listed below are consumed with true; only unknown codes fall through to the
        // base handler.
        boolean deal = true;
        switch (msg.what) {
            // 天气获取成功，更新天气视图
            case SUCCESS_WEATHER:
                WeatherBean weaBean = (WeatherBean) ((Result) msg.obj).getObj();
                view.updateWeatherView(weaBean);
                break;
            // 表示获取数据成功更新adapter
            case SUCCESS_DEV_INFO_LIST:
                try {
                    // The payload is read as JSON text and parsed into DashBoardBean; any failure
                    // is printed, and the view is left as it was.
                    String result = ((Result) msg.obj).getObj().toString();
                    //  转换数据成dashboard数据
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result,
                            DashBoardBean.class);
                    //更新数据
                    view.updateData(beans);
                    // 数据更新异常
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 清空数据
            case FAILED_RESULT:
                // An empty list is sent rather than nothing, so the view drops the items it was
                // showing.
                view.updateData(new ArrayList<>());
                break;
            // 同步设备列表：发布事件表示数据加载完成
            case 1500:
                try {
                    String result = ((Result) msg.obj).getObj().toString();
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result,
                            DashBoardBean.class);
                    // Type 1003 is the only value DashBoardPresenter reacts to.
                    TuyaSdk.getEventBus().post(new DashBoardUpdateEvent(1003, beans));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Failed device or weather loads are consumed without changing the view.
            case FAILED_DEV_INFO_LIST:
                break;
            case FAILED_WEATHER:
                break;
            default:
                deal = super.handleMessage(msg);
                break;
        }
        return deal;
    }

    public void loadDeviceDetails(long gid, int limit, JSONObject params) {
        detailsModel.onDeviceDetailsLoaded(gid, limit, params);
    }

    public void sortDevices(ArrayList<DashBoardBean> dashBoardBeans) {
        // Sorting is handed to the model, and any result comes back through mHandler, not as a
        // return value.
        sortModel.sortDevices(dashBoardBeans);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        sortModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(DashBoardUpdateEvent updateModel) {

    }

    public void loadWeather(double lng, double lat) {
        weatherModel.loadWeather(lng, lat);
    }
}
