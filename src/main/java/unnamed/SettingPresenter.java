/*
 * Handles the settings screen. Menu taps and switch toggles are matched by substring of the menu
 * tag and dispatched to cache clearing, language choice, the about page, the echo guide or network
 * diagnosis. Switches write preferences, push state or crash-report state. The model reports
 * through mHandler. Messages 909 and 1201 both reload the menu items from the model and close the
 * loading dialog. The spinner shown in the constructor therefore stays up until one of them
 * arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.netdiagnosis.NetDiagnosisConfig;
import com.tuya.netdiagnosis.ui.NetDiagnosisActivity;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.personal.base.activity.EchoGuideActivity;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UmengHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SettingPresenter extends BasePresenter {

    private Context context;
    private ISettingView view;
    private ISettingModel model;

    public SettingPresenter(Context context, ISettingView view) {
        this.context = context;
        this.view = view;
        // The model posts to mHandler, so its updates reach handleMessage.
        model = new SettingModelImpl(context, mHandler);
        model.refreshPushStatus();
        LoadingDialogUtil.showLoading(context, R.string.loading);
    }

    public void onActivityResult(Activity actvity, int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
    }

    public void onSettingClick(MenuBean menuBean) {
        String tag = menuBean.getTag();
        // Matching uses contains, so the first branch whose key appears anywhere in the tag wins.
        // Tags with none of the keys are ignored.
        if (tag.contains("setting_cache_clear")) {
            clearCache();
        } else if (tag.contains("setting_lang_switch")) {
            switchLanguage();
        } else if (tag.contains("setting_about")) {
            openUri(menuBean);
        } else if (tag.contains("setting_echo")) {
            openEchoGuide(menuBean);
        } else if (tag.contains("setting_net")) {
            startNetDiagnosis();
        }
    }

    private void startNetDiagnosis() {
        // configs holds every MQTT url followed by the service host in the last slot. For example,
        // two MQTT urls give three entries with the host at index 2; no MQTT urls leave only the
        // host.
        String []urls = TuyaSmartNetWork.getMqttUrl();
        String []configs = new String[urls.length + 1];
        for (int i = 0; i < urls.length; i++) {
            configs[i] = urls[i];
        }
        configs[configs.length - 1] = TuyaSmartNetWork.getServiceHostUrl();
        NetDiagnosisConfig.setUrls(configs);
        Intent intent = new Intent(context, NetDiagnosisActivity.class);
        context.startActivity(intent);
    }

    private void openUri(MenuBean menuBean) {
        String uri = menuBean.getUri();
        // A menu item without a uri does nothing.
        if (!TextUtils.isEmpty(uri)) {
            UrlRouter.open(context, uri);
        }
    }

    private void openEchoGuide(MenuBean menuBean) {
        final String tag = menuBean.getTag();
        // Dispatch matched on "setting_echo" anywhere in the tag, but only this exact tag opens
        // the guide. The context must be an Activity for the cast.
        if (!TextUtils.isEmpty(tag) && tag.equals("start_notifysetting_echo")) {
            ActivityUtils.gotoActivity((Activity) context, EchoGuideActivity.class, 0, false);
        }
    }

    public void onSwitchChanged(MenuBean menuBean, boolean ischeck) {
        // Same first-match substring rule as onSettingClick; tags matching no key are ignored.
        String tag = menuBean.getTag();
        if (tag.contains("setting_voice")) {
            setVoiceEnabled(ischeck);
        } else if (tag.contains("setting_vibration")) {
            setShakeEnabled(ischeck);
        } else if (tag.contains("setting_push")) {
            model.setPushEnabled(ischeck);
        } else if (tag.contains("setting_widget_tool")) {
            // the widget tool switch is ignored here
        } else if (tag.contains("setting_crash")) {
            setCrashReportEnabled(ischeck);
        }
    }

    private void setCrashReportEnabled(boolean ischeck) {
        HashMap<String, String> config = new HashMap<>();
        // The analytics event records the new state as "1" or "0".
        config.put("crash", ischeck ? "1" : "0");
        UmengHelper.event(context, "setting_crash", config);

        CrashReportService crashReportService = (CrashReportService) AppContextHolder.getInstance().getService(CrashReportService.class.getName());
        if (ischeck) {
            // Enabling starts crash reporting only if it is not already running. Disabling while
            // it runs restarts the app.
            if (!crashReportService.buglyOpen()) {
                crashReportService.initBugly();
            }
        } else {
            if (crashReportService.buglyOpen()) {
                crashReportService.restartApp(context);
            }
        }
    }

    private void setVoiceEnabled(boolean isChecked) {
        HashMap<String, String> config = new HashMap<>();
        config.put("voice", isChecked ? "1" : "0");
        UmengHelper.event(context, "setting_voice", config);

        // The toggle is stored as a boolean preference under this key; no other action is taken
        // here.
        PreferencesUtil.set("setting_voice_state", isChecked);
    }

    private void setShakeEnabled(boolean isChecked) {
        HashMap<String, String> config = new HashMap<>();
        config.put("shake", isChecked ? "1" : "0");
        UmengHelper.event(context, "setting_shake", config);

        PreferencesUtil.set("setting_shake_state", isChecked);
    }


    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }

    private void clearCache() {
        LoadingDialogUtil.showLoadingText(context, context.getString(R.string.ty_cache_cleaning));
        // File deletion runs on the executor, off the main thread. Completion is posted as 1201 so
        // the dialog and list are updated on the handler's thread.
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {
                List<String> cachePathList = model.getCacheDirs();
                for (String path : cachePathList) {
                    File cacheFile = new File(path);
                    FileUtil.deleteRecursively(cacheFile);
                }
                mHandler.sendEmptyMessage(1201);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 909:
                view.updateItems(model.getSettingMenus());
                LoadingDialogUtil.dismissLoading();
                break;
            case 1201:
                LoadingDialogUtil.dismissLoading();
                view.updateItems(model.getSettingMenus());
                break;
        }
        return super.handleMessage(msg);
    }

    public void switchLanguage() {
        DialogUtil.showSingleChoiceDialog(context, context.getString(R.string.select_more), model.getLangArray(),
                model.getLangIndex(), new DialogUtil.SingleChoiceDialogInterface() {
                    @Override
                    public void onChoose(DialogInterface dialog, int which) {
                        // Picking the current language does nothing.
                        if (model.getLangIndex() != which) {
                            model.setLangIndex(which);

                            // The index is stored under TY_LANG and applied before the activities
                            // are finished and the app relaunches, so the restarted app uses the
                            // new language.
                            StorageHelper.setIntValue("TY_LANG", which);
                            AccountUtil.applyLanguage(AppContextHolder.getAppContext(), model.getLangIndex());
                            Constant.finishActivity();
                            AccountUtil.relaunchApp(context);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

    }

}
