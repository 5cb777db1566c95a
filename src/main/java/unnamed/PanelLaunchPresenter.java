/*
 * Base presenter whose subclasses supply the Bundle that launches a panel.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public abstract class PanelLaunchPresenter extends BasePresenter {
    public abstract Bundle getLaunchOptions();
}
