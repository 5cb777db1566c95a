/*
 * Connects the echo guide view to a model that is created with the presenter's inherited handler,
 * which lets the model post results back. start does no work yet, so onDestroy is the only call
 * that matters here.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.base.view.IEchoGuideView;

import java.util.ArrayList;
import java.util.List;

public class EchoGuidePresenter extends BasePresenter {
    private Context context;
    private final IEchoGuideView view;

    private final EchoGuideModel model;
    private List<ThirdIntegrationBean> thirdIntegrationList;

    public EchoGuidePresenter(Context context, IEchoGuideView view) {
        this.context = context;
        this.view = view;
        model = new EchoGuideModel(context, mHandler);
        thirdIntegrationList = new ArrayList<ThirdIntegrationBean>();
    }

    public void start() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is created per presenter, so each presenter releases its own model here, after
        // the base cleanup.
        model.onDestroy();
    }

}
