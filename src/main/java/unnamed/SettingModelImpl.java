/*
 * Backs the settings screen. The constructor filters the language list by a theme attribute and
 * reads the saved language index. Push state is fetched from the server when the network is up and
 * read from preferences otherwise. Each change is saved and signalled to the handler with message
 * 909. getSettingMenus then assembles switch rows for sound, push and, when offered, crash
 * reporting, followed by rows for about, cache clearing and network diagnosis, plus language
 * switching outside the online environment. Cache directories are computed once and reused.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.push.PushStatusBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingModelImpl extends BaseModel implements ISettingModel {

    /**
     * Filled on first use by getCacheDirs and reused afterwards.
     */
    private List<String> cacheDirs;
    private List<String> langList;
    private int langIndex;

    private StencilHomeBusiness homeBusiness;
    /**
     * -1 means no state has been loaded yet; 0 and 1 come from the server or preferences and map
     * to the push switch's mode.
     */
    private int pushStatus = -1;

    public SettingModelImpl(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);

        homeBusiness = new StencilHomeBusiness();

        langList = new ArrayList<String>();
        String[] allLangs = mContext.getResources().getStringArray(R.array.setting_lang_list);

        // Reads a boolean theme attribute, false when absent, and recycles the array right away as
        // TypedArray requires.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{com.tuya.smart.base.R.attr.is_spain_support});
        boolean isSpainSupport = typedArray.getBoolean(0, false);
        typedArray.recycle();

        String langSpain = context.getString(R.string.lang_span);
        // Every language except the one matching lang_span is kept; that one is kept only when the
        // attribute is true.
        for (String lang : allLangs) {
            if (langSpain.equals(lang)) {
                if (isSpainSupport) {
                    langList.add(lang);
                }
            } else {
                langList.add(lang);
            }
        }
        // The index points into the filtered list, and getSettingMenus uses it to pick the
        // language subtitle.
        langIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void refreshPushStatus() {
        // Both paths end by sending message 909, so the caller only needs to wait for that
        // message.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            fetchPushStatus();
        } else {
            loadLocalPushStatus();
        }
    }

    private void loadLocalPushStatus() {
        // With nothing stored, the push state defaults to 1, which shows the switch on.
        pushStatus = PreferencesUtil.getInt("setting_push_status", 1);
        mHandler.sendEmptyMessage(909);
    }

    @Override
    public String[] getLangArray() {
        return langList.toArray(new String[langList.size()]);
    }

    @Override
    public int getLangIndex() {
        return langIndex;
    }

    @Override
    public void setLangIndex(int index) {
        // Only the in-memory index changes; the next getSettingMenus call uses it for the language
        // subtitle.
        langIndex = index;
    }

    @Override
    public void setPushEnabled(final boolean open) {
        // Sends 1 to enable and 0 to disable for this device's ID; the local state is saved only
        // when the callbacks below record it.
        homeBusiness.pushSwitch(PhoneUtil.getDeviceID(mContext), open ? 1 : 0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                // On the failure callback, the requested state is still recorded if the response
                // itself reports success.
                if (businessResponse.getSuccess()) {
                    savePushStatus(open ? 1 : 0);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                savePushStatus(open ? 1 : 0);
            }
        });
    }

    private void fetchPushStatus() {
        homeBusiness.pushStatusGet(PhoneUtil.getDeviceID(mContext), new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PushStatusBean pushStatusBean, String errorMsg) {
                // A failed fetch falls back to the stored value, so the screen still receives
                // message 909.
                loadLocalPushStatus();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PushStatusBean pushStatusBean, String errorMsg) {
                savePushStatus(Integer.valueOf(pushStatusBean.getIsPushEnable()));
            }
        });
    }

    private void savePushStatus(int type) {
        // Updates the field, persists it and notifies the handler, in that order, so the menu
        // rebuilt on message 909 reads the new value.
        pushStatus = type;
        // save
        PreferencesUtil.set("setting_push_status", type);
        // callback
        mHandler.sendEmptyMessage(909);
    }

    /**
     * Attaches an IMenuBean mirroring the tag, title and subtitle; a null subtitle becomes "" so
     * the copy never holds null.
     */
    private void fillMenuData(MenuBean menuBean) {
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(menuBean.getTag());
        iMenuBean.setTitle(menuBean.getTitle());
        iMenuBean.setSubTitle(menuBean.getSubTitle() != null ? menuBean.getSubTitle().toString() : "");
        menuBean.setData(iMenuBean);
    }

    @Override
    public List<MenuBean> getSettingMenus() {
        List<MenuBean> settingMenus = new ArrayList();

        MenuBean soundMenu = new MenuBean();
        soundMenu.setTitle(mContext.getString(R.string.setting_voice));
        boolean isEnabled = PreferencesUtil.getBoolean("setting_voice_state", false);
        // Switch mode 1 shows the switch on and 2 off; the sound setting defaults to off.
        soundMenu.setSwitchMode(isEnabled ? 1 : 2);
        soundMenu.setTag("start_feedbacksetting_voice");
        fillMenuData(soundMenu);
        settingMenus.add(soundMenu);

        MenuBean pushMenu = new MenuBean();
        pushMenu.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));

        int switchMode;
        // Push state 0 gives mode 2 (off) and 1 gives mode 1 (on); the initial -1, before any
        // load, gives mode 0.
        switch (pushStatus) {
            case 0:
                switchMode = 2;
                break;
            case 1:
                switchMode = 1;
                break;
            default:
                switchMode = 0;
                break;
        }
        pushMenu.setSwitchMode(switchMode);
        pushMenu.setTag("start_feedbacksetting_push");
        fillMenuData(pushMenu);
        settingMenus.add(pushMenu);

        //漏洞上报
        CrashReportService crashReportService = ((CrashReportService) AppContextHolder.getServiceRegistry().findServiceByName(CrashReportService.class.getName()));
        // The crash-report row is added only when the service asks for it, on when reporting is
        // open and off otherwise.
        if (crashReportService.showCrashSwitch()) {
            MenuBean crashReportMenu = new MenuBean();
            crashReportMenu.setTitle(AppContextHolder.getAppContext().getString(R.string.personal_crash_report));
            int switch_status = 1;
            if (!crashReportService.buglyOpen()) {
                switch_status = 2;
            }
            crashReportMenu.setSwitchMode(switch_status);
            crashReportMenu.setTag("start_feedbacksetting_crash");
            fillMenuData(crashReportMenu);
            settingMenus.add(crashReportMenu);
        }

        //关于
        MenuBean aboutMenu = new MenuBean();
        aboutMenu.setTitle(mContext.getString(R.string.menu_title_about));
        aboutMenu.setTag("start_notifysetting_about");
        fillMenuData(aboutMenu);
        aboutMenu.setIconResId(R.drawable.personal_about_about);
        aboutMenu.setIcon("ty_about_icon");
        aboutMenu.setUri(MenuUrlUtils.buildUri("about"));
        // setClick must follow fillMenuData, because getData only returns the bean that call
        // attaches.
        aboutMenu.getData().setClick("1");
        settingMenus.add(aboutMenu);

        MenuBean cacheMenu = new MenuBean();
        cacheMenu.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        // The size is measured at each getSettingMenus call, across all cache directories, so it
        // reflects the current state.
        String storageSizeForM = getCacheSize();
        cacheMenu.setSubTitle(new SpannableString(storageSizeForM));
        cacheMenu.setTag("start_othersetting_cache_clear");
        fillMenuData(cacheMenu);
        cacheMenu.getData().setClick("1");
        settingMenus.add(cacheMenu);


        MenuBean netDiagnoseMenu = new MenuBean();
        netDiagnoseMenu.setTitle(mContext.getString(R.string.network_diagnosis));
        netDiagnoseMenu.setTag("start_othersetting_net");
        fillMenuData(netDiagnoseMenu);
        netDiagnoseMenu.getData().setClick("1");
        settingMenus.add(netDiagnoseMenu);


        // The language row is left out in the online environment; elsewhere, its subtitle is the
        // language at langIndex in the filtered list.
        if (Wgine.getEnv() != ApiConfig.EnvConfig.ONLINE) {
            MenuBean langSwitchMenu = new MenuBean();
            langSwitchMenu.setTitle(mContext.getString(R.string.setting_lang_title));
            langSwitchMenu.setSubTitle(new SpannableString(langList.get(langIndex)));
            langSwitchMenu.setTag("start_othersetting_lang_switch");
            fillMenuData(langSwitchMenu);
            settingMenus.add(langSwitchMenu);
        }

        return settingMenus;
    }

    public String getCacheSize() {
        List<String> dirs = getCacheDirs();
        return StorageUtil.getStorageSizeForM(dirs);
    }

    @Override
    public List<String> getCacheDirs() {
        // Three subdirectories of the cache directory, plus the deletable cache directory, are
        // built once; later calls return the same list.
        if (cacheDirs == null) {
            cacheDirs = new ArrayList<String>();
            cacheDirs.add(StorageUtil.getTuyaCacheDirectory() + "/rn");
            cacheDirs.add(StorageUtil.getTuyaCacheDirectory() + "/h5");
            cacheDirs.add(StorageUtil.getTuyaCacheDirectory() + "/i18n");
            cacheDirs.add(StorageUtil.getTuyaDeletableCacheDirectory());
        }
        return cacheDirs;
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
    }

}
