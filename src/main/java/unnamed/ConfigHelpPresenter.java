/*
 * Opens the EZ or AP help page from a URL passed in the hosting activity's intent, then closes
 * that activity; the context must be an Activity for every call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

public class ConfigHelpPresenter extends BasePresenter {
    private Context                 context;
    private final IConfigHelpView   view;
    /**
     * Created with the inherited handler and destroyed along with the presenter in onDestroy.
     */
    private final ConfigHelpHandler helper;

    public ConfigHelpPresenter(Context context, IConfigHelpView view) {
        this.context = context;
        this.view = view;
        helper = new ConfigHelpHandler(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }


    public void openEzHelp() {
        String url = ((Activity) context).getIntent().getStringExtra("EZ_HELP_URL");
        // An empty or missing URL opens nothing, but the activity is finished in either case.
        if (!TextUtils.isEmpty(url)) {
            DeviceConfigPresenter.openWebView((Activity)context, url);
        }
        ((Activity)context).finish();
    }

    public void openApHelp() {
        String url = ((Activity) context).getIntent().getStringExtra("AP_HELP_URL");
        if (!TextUtils.isEmpty(url)) {
            DeviceConfigPresenter.openWebView((Activity)context, url);
        }
        ((Activity)context).finish();
    }
}
