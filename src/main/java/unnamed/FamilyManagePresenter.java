/*
 * Backs the family list screen: loadFamilies and saveFamilies ask the model to load or save. The
 * model reports through mHandler, where code 1 carries the family list, 2 a successful save and 3
 * a save failure. The view itself also serves as the Activity used to launch the family-setting
 * and add-family pages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.view.IFamilyManageView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class FamilyManagePresenter extends BasePresenter {
    private IFamilyManageModel model;
    private IFamilyManageView view;
    private Activity activity;

    public FamilyManagePresenter(Context context, IFamilyManageView view) {
        model = new FamilyManageModel(context, mHandler);
        this.view = view;
        // Casting the view means construction throws ClassCastException unless the view object is
        // an Activity. The context argument is used only by the model.
        this.activity = (Activity) view;

    }

    public void loadFamilies() {
        model.loadFamilyList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                List<FamilyBean> data = (List<FamilyBean>) result.obj;
                view.updateData(data);
                break;
            case 2:
                view.saveSuc();
                break;

            case 3:
                result = (Result) msg.obj;
                String errorMsg = result.error;
                String errorCode = result.errorCode;
                view.saveFail(errorMsg, errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    public void saveFamilies(List<FamilyBean> mDataList) {
        // Saving passes the whole list to collectHomeIds; the outcome comes back as message 2 or
        // 3.
        model.collectHomeIds(mDataList);
    }

    public void openFamilySetting(FamilyBean bean) {

        Intent intent = new Intent(activity, FamilySettingActivity.class);
        intent.putExtra("familyBean", bean);
        ActivityUtils.startActivityForResult(activity, intent, 5, 0, false);

    }

    public void openAddFamily() {
        // This opens the add-family template page for a result, with request code 20000 and no
        // extra params.
        TemplateActivityLauncher.startTemplateActivityForResult(AddFamilyActivity.class, activity, "family_add_family.mist", null, 20000);
    }

}
