/*
 * Ties an Activity's lifetime to two bus events: it registers on construction and finishes the
 * activity on a page-close event or on a family switch with a non-zero id. onDestroy unregisters
 * it from the bus.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.FamilyShiftEvent;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class ClosePagePresenter extends BasePresenter implements FamilyShiftEvent, PageCloseEvent {


    private Activity activity;

    public ClosePagePresenter(Activity activity) {
        this.activity = activity;
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        activity.finish();
    }

    @Override
    public void onEventMainThread(FamilyShiftModel familyShiftModel) {
        long familyId = familyShiftModel.getFamilyId();
        // A family id of 0 is ignored and the page stays open.
        if(familyId != 0) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
