/*
 * Shared base of the pairing presenters: it turns the page's tip answers into replies on the event
 * bus and drives cancel and stop through the view. cancelConfig first tears down the flow in the
 * view and only then calls the subclass hook, so the hook runs after the view has already
 * cancelled.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IBaseConfigView;

/**
 * Base of the gateway pairing presenters: answers the page's message tips, and cancels or stops the
 * flow. Subclasses open the binding step and say what a cancel means to them.
 */
public abstract class BaseConfigPresenter extends BasePresenter implements MessageTipRequestEvent {

    protected final Context context;
    protected final IBaseConfigView baseView;

    public BaseConfigPresenter(Context context, IBaseConfigView view) {
        super(context);
        this.context = context;
        this.baseView = view;
    }

    public abstract void showGatewayBindFragment(String devId, String token);

    public abstract void onConfigCancelled();

    /**
     * The user's answer to a tip goes back to the step that asked (by the request's id and mode).
     */
    public void onMessageTipResult(MessageTipRequestEventModel model, boolean confirmed) {
        // The tip is hidden even when model is null; only the reply is skipped then, so no answer
        // is sent for it.
        baseView.hideMessageTip();
        if (model != null) {
            EventSender.sendMessageTipResponse(model.getId(), model.getFrom(), confirmed);
        }
    }

    public void cancelConfig() {
        baseView.cancelConfigFlow();
        onConfigCancelled();
    }

    /**
     * The binding steps stop their activators when their fragments go, so stopping removes them.
     */
    public void stopConfig() {
        baseView.clearFragments();
    }
}
