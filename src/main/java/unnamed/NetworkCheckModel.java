/*
 * Supplies the fixed list of three network-check steps. Each call builds fresh beans with ids "1"
 * to "3", in that order. The names are localized strings resolved through the stored context.
 * Resource ids are left at 0 and tips are null. No other state is kept, and onDestroy has nothing
 * to release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckModel extends BaseModel implements INetworkCheck.INetworkCheckModelView {

    /**
     * Held separately so createCheckItems can resolve the localized step names.
     */
    private Context context;

    public NetworkCheckModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public List<NetworkCheckBean> getCheckItems() {
        // A new list is built on every call, so a caller can modify it without affecting later
        // calls.
        return createCheckItems();
    }

    public List<NetworkCheckBean> createCheckItems(){
        List<NetworkCheckBean> beanList = new ArrayList<>();
        NetworkCheckBean bean1 = new NetworkCheckBean();
        bean1.setId("1");
        // Both resource ids start at 0 and tips start at null; nothing in this class sets other
        // values.
        bean1.setResId(0);
        bean1.setResBackId(0);
        bean1.setCheckTips(null);
        bean1.setCheckName(context.getString(R.string.ty_device_network_detect_pre_1));
        beanList.add(bean1);

        NetworkCheckBean bean2 = new NetworkCheckBean();
        bean2.setId("2");
        bean2.setResId(0);
        bean2.setResBackId(0);
        bean2.setCheckTips(null);
        bean2.setCheckName(context.getString(R.string.ty_device_network_detect_pre_2));
        beanList.add(bean2);

        NetworkCheckBean bean3 = new NetworkCheckBean();
        bean3.setId("3");
        bean3.setResId(0);
        bean3.setResBackId(0);
        bean3.setCheckTips(null);
        bean3.setCheckName(context.getString(R.string.ty_device_network_detect_pre_3));
        beanList.add(bean3);

        return beanList;
    }
}
