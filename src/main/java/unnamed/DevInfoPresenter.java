/*
 * Loads device details for the details screen and copies chosen values to the clipboard. The
 * constructor hands mHandler to a DevInfoModelImpl, whose results come back as messages to
 * handleMessage: what 1 toasts the error text of a Result, and what 2 passes the Result's list to
 * the view. The context must be an Activity, since the device id is read from the intent that
 * launched it.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter {
    private Context context;
    private final IDevInfoView view;
    private IDevInfoModel model;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        this.context = context;
        this.view = view;
        this.model = new DevInfoModelImpl(context, mHandler);
    }

    /**
     * A missing or empty intent_devid extra sends no request, so the view is never updated.
     */
    public void requestDevInfo() {
        String devId = ((Activity) context).getIntent().getStringExtra("intent_devid");
        if (!TextUtils.isEmpty(devId)) {
            model.getDevInfo(devId);
        }
    }

    public void copyToClipboard(String value) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Acme", value);
        // Set the clipboard's primary clip.
        cm.setPrimaryClip(clip);
        ToastUtil.showToast(context, context.getString(R.string.ty_copied));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                ToastUtil.showToast(context, result.getError());
                break;
            case 2:
                result = (Result) msg.obj;
                ArrayList rowMenus = (ArrayList) result.getObj();
                view.updateData(rowMenus);
                break;
            default:
                break;
        }
        // After either case the message still goes to the base handler, and its return value is
        // passed on.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
