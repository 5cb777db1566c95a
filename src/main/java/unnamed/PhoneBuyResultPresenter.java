/*
 * Listens for a purchase result event and, only when the event reports success, tells the view to
 * show its success state.
 */
package unnamed;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.house.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.house.view.IPhoneBuyView;

public class PhoneBuyResultPresenter extends BasePresenter implements PhoneBuyResultEvent{

    private IPhoneBuyView view;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(SuccessEvent model) {
        if(model.isSuccess()){
            view.showSuc();
        }
    }
}
