/*
 * Searches for existing zigbee gateways. The constructor requests an activator token, starts a
 * 90-second not-found timer and registers for page-close events. The model replies on mHandler:
 * code 105 stores the token and starts the gateway search, 103 loads the found gateways, and 104
 * and 106 show an error toast. When gateways are found, the list page opens for the first one
 * after one second if the view is still running, and all of them go to GatewayRouter after 1.5
 * seconds. The timer either shows a retry dialog or, once the view is no longer running, stops the
 * scan and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.ZigbeeGatewayListActivity;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeGWModel;
import com.tuya.smart.tuyaconfig.base.model.IScanZigbeeGateway;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeGatewayScanPresenter extends BasePresenter implements PageCloseEvent {
    private Context context;
    private IScanZigbeeGateway view;
    private IDeviceTypeGWModel model;
    /**
     * Replaced with the model's list on each loadGateways call.
     */
    private List<HgwBean> gateways = new ArrayList<>();
    private String gwId;
    /**
     * Stored on code 105 and passed on when the list page opens; it is null until then.
     */
    private String token;

    public ZigbeeGatewayScanPresenter(Context context, IScanZigbeeGateway view) {
        super(context);

        this.context = context;
        this.view = view;
        this.model = new ZigbeeGatewayModel(context, mHandler);

        // The search begins only once the token arrives as code 105, so the token request always
        // comes before the search.
        model.requestActivatorToken();
        scheduleNotFoundCheck();
        TuyaSdk.getEventBus().register(this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103: {
                loadGateways();
                break;
            }
            case 104: {
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            }
            case 105:
                // The token is read from the model before the search starts, so it is already set
                // when code 103 later opens the list page.
                token = model.getActivatorToken();
                model.searchGateway();
                break;
            case 106: {
                //get bind token failed
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            }
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void scheduleNotFoundCheck() {
        //after one and a half minutes, present the search  failed dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //If the user holds the scanning interface and does not exit, the prompt box needs to be displayed.
                if (view.getRunningState()) {
                    showNotFoundDialog();
                } else {
                    //If the user is outside the scanning interface, do not prompt the user to search.
                    stopScan();
                    view.finishActivity();
                }
            }
        }, 90000);
    }

    private void showNotFoundDialog() {
        L.i("ScanZigbeeGatewayPresenter", "ty_add_device_again===" + context.getString(R.string.ty_add_device_again));
        // The positive button restarts the whole cycle: a fresh token request and a new 90-second
        // timer.
        DialogUtil.showQuestionDialog(context, context.getString(R.string.ty_zigbee_gateway_not_found), null, context.getString(R.string.ty_add_device_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is dismissed on every click; the positive branch dismisses it again,
                // and any other button finishes the activity.
                dialogInterface.dismiss();
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    dialogInterface.dismiss();
                    model.requestActivatorToken();
                    scheduleNotFoundCheck();
                } else {
                    view.finishActivity();
                }
            }
        });
    }

    /**
     * Runs on code 103. Only the first gateway's id is used for the list page, while every gateway
     * is passed to GatewayRouter. An empty list does nothing, leaving the not-found timer to
     * report.
     */
    void loadGateways() {
        // get all existed gateways.
        gateways = model.getGatewayList();
        if (gateways.size() > 0) {
            gwId = gateways.get(0).getGwId();

            //open zigbee gateway list when view is shown.
            if (view.getRunningState()) {
                // The list page opens 1000 ms after loading, before the router hand-off at 1500
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads gwId and token when the task runs, not when it was scheduled.
                        openGatewayList(context, token, gwId);
                    }
                }, 1000);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GatewayRouter.handleGateways(gateways);
                }
            }, 1500);
        }

    }

    /**
     * Open zigbee gateway list page.
     *
     * @param context activity context.
     * @param token   bind token.
     * @param gwId    gateway id.
     */
    public static void openGatewayList(Context context, String token, String gwId) {
        Intent intent = new Intent(context, ZigbeeGatewayListActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("devid", gwId);
        // The cast requires context to be an Activity.
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    public void stopScan() {
        // Stopping the scan tears down the model; onDestroy makes the same call.
        model.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // Any page-close event finishes the scanning activity.
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration made in the constructor.
        super.onDestroy();
        model.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
