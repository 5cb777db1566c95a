/*
 * The constructor registers this presenter on the SDK event bus, and onDestroy is the only place
 * it unregisters, so every instance must be destroyed to stop receiving events.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.mist.event.FragmentRefreshEvent;
import com.tuya.smart.personal.mist.view.IFragmentRefreshView;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Presenter of the personal center page: re-renders the page's template whenever a
 * FragmentRefreshBusEvent is posted on the SDK event bus, from construction until onDestroy.
 */
public class MistPersonCenterPresenter extends BasePresenter implements FragmentRefreshEvent {

    private final IFragmentRefreshView view;

    public MistPersonCenterPresenter(Context context, IFragmentRefreshView view) {
        super(context);
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onEvent(FragmentRefreshBusEvent event) {
        // Every event calls refreshMist; none of the event's fields are read.
        view.refreshMist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
