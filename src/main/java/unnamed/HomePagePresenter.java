/*
 * Presenter that listens on the SDK event bus for tab-change events and routes each one to the
 * home page with the matching tab; ten seconds after construction it also starts an iconfont
 * version check. The constructor registers with the bus and schedules message 9879. onDestroy must
 * run to cancel that message, destroy the iconfont model and unregister, otherwise the bus keeps a
 * reference to the presenter.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.HomePageChangeEvent;
import com.syteno.stencil.event.type.HomePageChangeEventModel;
import com.syteno.stencil.global.model.IconfontUpdateModel;

public class HomePagePresenter extends BasePresenter implements HomePageChangeEvent {

    protected Activity activity;
    private IconfontUpdateModel iconfontModel;

    public HomePagePresenter(Activity context) {
        super(context);
        activity = context;
        TuyaSdk.getEventBus().register(this);
        // 10000 ms delay; handleMessage receives the message on the presenter's handler.
        mHandler.sendEmptyMessageDelayed(9879, 10000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // result stays false even after 9879 is handled, so the base class also sees that message.
        boolean result = false;
        switch (msg.what) {
            case 9879:
                iconfontModel = new IconfontUpdateModel(activity);
                iconfontModel.getIconfontVersion();
                break;
        }

        if (!result) {
            result = super.handleMessage(msg);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if the presenter is destroyed within the first ten seconds, before message
        // 9879 has run.
        if (iconfontModel != null) {
            iconfontModel.onDestroy();
        }
        mHandler.removeMessages(9879);
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(HomePageChangeEventModel event) { // 切换tab事件
        int tab = event.getTab();
        // Tabs other than the personal and device-list ones are ignored.
        if (tab == HomePageChangeEventModel.TAB_PERSONAL) {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "home")
                    .putString("tab", "ty_personal"));
        } else if (tab == HomePageChangeEventModel.TAB_DEV_LIST) {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "home")
                    .putString("tab", "ty_device"));
        }
    }
}
