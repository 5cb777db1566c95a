package unnamed;

import android.app.Activity;

import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;

/**
 * 按 dp 状态处理群组点击
 */

public class DpStatusGroupHandler extends GroupDeviceHandler {
    /**
     * dpsCodes, panelUiId and the model come from the constructor and are passed straight to
     * getGroupDpStatus.
     */
    private String dpsCodes;
    private String panelUiId;
    private IDpStatusModel dpStatusModel;

    public DpStatusGroupHandler(Activity activity, IDpStatusModel dpStatusModel, String dpsCodes, String panelUiId, boolean isAdmin) {
        super(activity, isAdmin);
        this.dpStatusModel = dpStatusModel;
        this.dpsCodes = dpsCodes;
        this.panelUiId = panelUiId;
    }

    @Override
    int check2(GroupBean groupBean) {
        int result;
        if (dpStatusModel != null) {
            long groupId = groupBean.getId();
            int ret = dpStatusModel.getGroupDpStatus(panelUiId, groupId, dpsCodes);
            // -3 means no online member and -2 means no member at all; both show the no-device
            // dialog. Every status, including these two, then returns 3, so the caller still
            // handles the click.
            switch (ret) {
                case -3:
                    // The group is fetched again from the model. If it returns null,
                    // showNoDeviceDialog simply returns.
                    GroupBean desGroup1 = dpStatusModel.getGroupBean(groupId);
                    showNoDeviceDialog(desGroup1, activity.getString(R.string.group_no_online_device));
                    break;

                case -2:
                    GroupBean desGroup = dpStatusModel.getGroupBean(groupId);
                    showNoDeviceDialog(desGroup, activity.getString(R.string.group_no_device));
                    break;
            }
            result = 3;
        } else {
            // Without a status model the click stops.
            result = 4;
        }
        return result;
    }

    public int handle(GroupBean groupBean) {
        return handleClick(groupBean);
    }

    public void onHandleFailed() {
        cancelChain();
    }
}
