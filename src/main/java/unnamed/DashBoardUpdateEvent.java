/*
 * Event-bus message that pairs a type code with a dashboard bean list; DeviceInfoSortPresenter
 * posts it with type 1003, and DashBoardPresenter shows the list only for that type.
 */
package unnamed;

import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public class DashBoardUpdateEvent {
    private int type;
    private ArrayList<DashBoardBean> beans;

    public DashBoardUpdateEvent(int i, ArrayList<DashBoardBean> dashBoardBeans) {
        type = i;
        beans = dashBoardBeans;
    }

    public int getType() {
        return type;
    }

    public ArrayList<DashBoardBean> getBeans() {
        return beans;
    }
}
