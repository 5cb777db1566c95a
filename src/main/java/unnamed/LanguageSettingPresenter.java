/*
 * Lets the user pick an app language from the setting model's list. A new choice is stored, the
 * language is updated, activities are closed and the app restarts. It also opens the environment
 * screen through the URL router.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.Constant;

public class LanguageSettingPresenter extends BasePresenter {
    private Context context;
    private ISettingModel settingModel;

    public LanguageSettingPresenter(Context context) {
        this.context = context;
        settingModel = new SettingModelImpl(context, mHandler);
    }

    public void showLanguageDialog() {
        DialogUtil.showSingleChoiceDialog(context, context.getString(R.string.select_more), settingModel.getLanguages(), settingModel.getLanguageIndex()
                , new DialogUtil.SingleChoiceDialogInterface() {
                    @Override
                    public void onChoose(DialogInterface dialog, int which) {
                        // Picking the current language does nothing. A new index is kept in the
                        // model, saved under TY_LANG and applied, and only then do the activities
                        // close and the app restart.
                        if (settingModel.getLanguageIndex() != which) {
                            settingModel.setLanguageIndex(which);
                            StorageHelper.setIntValue("TY_LANG", which);
                            AccountUtil.updateLanguage(AppContextHolder.getApplication(), settingModel.getLanguageIndex());
                            Constant.finishActivity();
                            AccountUtil.restartApp(context);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }

    public void openEnvSetting() {
        String envUrl = "syteNo://env";
        UrlRouter.open(context, envUrl);
    }

}
