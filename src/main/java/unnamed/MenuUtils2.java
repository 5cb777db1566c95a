/*
 * Builds the menu models for the About and Mine screens as ServerMenuBean objects holding one
 * ordered block of IMenuBean entries. Each entry gets a title from string resources, a click tag,
 * and a target. The target is an action keyword, a route from MenuUrlUtils, or a page address, and
 * many entries set needToken to "0". Which optional entries appear depends on the language
 * setting, theme attributes, a boolean resource, the signed-in user's region, saved config URLs
 * and GlobalConfig.DEBUG. iconResIds maps icon name strings to drawable ids for lookup by name.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.ServerMenuBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MenuUtils2 {

    /**
     * Public and mutable, filled once in the static block; its keys match icon names set on Mine
     * entries, such as "ty_feedback_icon".
     */
    public static Map<String, Integer> iconResIds = new HashMap<>();

    static {
        iconResIds.put("ty_myscene_icon", R.drawable.personal_my_scene);
        iconResIds.put("ty_adduser_icon", R.drawable.personal_about_adduser);
        iconResIds.put("personal_message_icon", R.drawable.personal_message_icon);
        iconResIds.put("ty_feedback_icon", R.drawable.personal_about_feedback);
        iconResIds.put("ty_about_icon", R.drawable.personal_about_about);
        iconResIds.put("ty_about_help", R.drawable.personal_about_help);
        iconResIds.put("personal_me_verify", R.drawable.personal_me_verify);
        iconResIds.put("personal_me_heart", R.drawable.personal_me_heart);
        iconResIds.put("ty_me_scan", R.drawable.personal_me_syis);
        iconResIds.put("personal_task_add", R.drawable.personal_task_add);
        iconResIds.put("ty_me_ico", R.drawable.personal_echo);
        iconResIds.put("ty_camera_dev_nick", R.drawable.personal_op_device);
        iconResIds.put("ty_camera_username", R.drawable.personal_op_me);
        iconResIds.put("ty_camera_serial", R.drawable.personal_op_key);
        iconResIds.put("ty_camera_invert", R.drawable.personal_op_mirror);
        iconResIds.put("ty_camera_monitor_quality", R.drawable.personal_op_monitor);
        iconResIds.put("ty_camera_version", R.drawable.personal_op_check_update);
        iconResIds.put("ty_camera_formart", R.drawable.personal_op_format);
    }

    /**
     * Entries come out in a fixed order: rate, then the website or about-app page when available,
     * privacy and open source when isPrivateNeed, then current version and version check. The
     * version entry gets no click value, unlike the others.
     */
    public static ServerMenuBean buildAboutMenu(Context context, boolean isPrivateNeed) {

        String url = "";
        boolean isCn = false;
        // TY_LANG 0 follows the system locale; 1 forces Chinese, and any other stored value forces
        // non-Chinese.
        int local = StorageHelper.getIntValue("TY_LANG", 0);
        if (local == 0) {
            isCn = TuyaUtil.isZh(AppContextHolder.getAppContext());
        } else {
            switch (local) {
                case 1:
                    isCn = true;
                    break;
                default:
                    isCn = false;
                    break;
            }
        }
        TypedArray themeTypedArray = context.obtainStyledAttributes(new int[]{
                R.attr.is_faq_private_get_from_native,
                R.attr.is_website_shown,
        });

        themeTypedArray.recycle();
        ServerMenuBean menuBean = new ServerMenuBean();
        ArrayList<IMenuBean> block_1 = new ArrayList<>();

        /*start add rate us*/
        IMenuBean menu_features = new IMenuBean();
        // The rate entry targets the keyword "rate" rather than a URL.
        menu_features.setTitle(AppContextHolder.getAppContext().getString(R.string.rate_us));
        menu_features.setTarget("rate");
        menu_features.setClick("1");
        menu_features.setNeedToken("0");
        block_1.add(menu_features);
        /*end add rate us*/
        String packageName = GlobalConfig.getApplication().getPackageName();
        /*start add website*/
        if (packageName.equals("com.tuya.smart")) {
            IMenuBean menu_website = new IMenuBean();
            menu_website.setTitle(context.getString(R.string.ty_about_syteno));
            menu_website.setClick("1");
            menu_website.setTarget("https://www.vendor.example");
            menu_website.setNeedToken("0");
            block_1.add(menu_website);
        } else {
            String url_cn = "file:///android_asset/custom_manufactory_intro.html";
            String url_en = "file:///android_asset/custom_manufactory_intro_en.html";
            String url_define = "";
            // Both branches read the same link resource; only the bundled asset path depends on
            // language.
            if (isCn) {
                url = url_cn;
                url_define = context.getString(R.string.custom_manufactory_intro_link);
            } else {
                url = url_en;
                url_define = context.getString(R.string.custom_manufactory_intro_link);
            }
            // The entry is skipped only when the asset is missing and the link string is empty. A
            // non-empty link replaces the asset path even when the asset exists.
            if (!assetExists(context, url) && TextUtils.isEmpty(url_define)) {
                // neither a bundled intro page nor a configured link
            } else {
                IMenuBean menu_website = new IMenuBean();
                // This check uses the context's locale, not the TY_LANG choice above, so the two
                // can differ. Chinese titles join the strings directly, other languages with a
                // space.
                if (TuyaUtil.isZh(context)) {
                    menu_website.setTitle(context.getString(R.string.about) + context.getString(R.string.app_name));
                } else {
                    menu_website.setTitle(context
                            .getString(R.string.about) + " " + context.getString(R.string.app_name));
                }

                menu_website.setClick("1");
                if (!TextUtils.isEmpty(url_define)) {
                    url = url_define;
                }
                menu_website.setTarget(url);
                menu_website.setNeedToken("0");
                block_1.add(menu_website);
            }
        }
        /*end add website*/
        if (isPrivateNeed) {

            /*privacy*/

            IMenuBean menu_private = new IMenuBean();
            menu_private.setTitle(AppContextHolder.getAppContext().getString(R.string.privacy));
            // The target is an empty string when no privacy URL has been saved.
            menu_private.setTarget(getPrivacyUrl());
            menu_private.setClick("1");
            menu_private.setNeedToken("0");
            block_1.add(menu_private);

            /*end add privacy*/

            IMenuBean menu_source = new IMenuBean();
            menu_source.setTitle(AppContextHolder.getAppContext().getString(R.string.set_sourcecomponent));
            // Points at a page bundled in the app's assets.
            menu_source.setTarget("file:///android_asset/open_source_description.html");
            menu_source.setClick("1");
            menu_source.setNeedToken("0");
            block_1.add(menu_source);
        }

        /*start add version*/
        IMenuBean menu_version = new IMenuBean();
        menu_version.setTitle(AppContextHolder.getAppContext().getString(R.string.current_version));
        menu_version.setTarget("version");
        menu_version.setNeedToken("0");
        block_1.add(menu_version);
        /*end add version*/

        /*start add online upgrade*/
        IMenuBean menu_online_upgrade = new IMenuBean();
        menu_online_upgrade.setTitle(AppContextHolder.getAppContext().getString(R.string.version_check));
        menu_online_upgrade.setClick("1");
        // Like "rate" and "version", "checkVersion" is a keyword target, not a URL.
        menu_online_upgrade.setTarget("checkVersion");
        menu_online_upgrade.setNeedToken("0");
        block_1.add(menu_online_upgrade);
        /*end add online upgrade*/
        menuBean.setBlock_1( block_1);

        return menuBean;

    }

    /**
     * Returns the saved common_config_privacy value, or "" when it is null or empty, so the result
     * is never null.
     */
    public static String getPrivacyUrl() {
        String url = PreferencesUtil.getString("common_config_privacy");
        String targetUrl = "";
        if (!TextUtils.isEmpty(url)) {
            targetUrl = url;
        }
        return targetUrl;
    }

    /**
     * Entries in order: family, message center, order, scan, FAQ, more services, feedback,
     * settings, then two debug-only entries. The order entry appears only for region AY or SH with
     * mall support. Family, message, scan, FAQ and feedback set both an icon name and a drawable
     * id; the debug entries set only an icon name.
     */
    public static ServerMenuBean buildMineMenu(Context context) {
        TypedArray themeTypedArray = context.obtainStyledAttributes(new int[]{
                R.attr.is_about_menu_faq_need,
                R.attr.is_taste_support,
                R.attr.is_scan_support,
                R.attr.is_scene_support,
                R.attr.is_echo_support,
                R.attr.is_google_home_support,

        });
        // Indices follow the attribute array order: 0 is is_about_menu_faq_need and 2 is
        // is_scan_support. Both default to true when the theme does not define them.
        boolean faqNeed = themeTypedArray.getBoolean(0, true);
        boolean isScanSupport = themeTypedArray.getBoolean(2, true);
        // All needed values are read before recycle, because a recycled TypedArray must not be
        // read again.
        boolean isMallSupport = context.getResources().getBoolean(R.bool.is_mall_support);
        themeTypedArray.recycle();

        ArrayList<IMenuBean> block_1 = new ArrayList<>();

        /*start add family*/
        IMenuBean menu_family = new IMenuBean();
        menu_family.setTitle(context.getString(R.string.family_manage));
        menu_family.setClick("family");
        menu_family.setIcon("ty_adduser_icon");
        menu_family.setIconResId(R.drawable.personal_about_adduser);
        menu_family.setTarget(MenuUrlUtils.buildUrl("family_manage"));
        block_1.add(menu_family);
        /*end add family*/

        /*start add message center*/
        IMenuBean menu_message = new IMenuBean();
        menu_message.setTitle(context.getString(R.string.message_center));
        menu_message.setClick("about");
        menu_message.setIcon("personal_message_icon");
        menu_message.setIconResId(R.drawable.personal_message_icon);
        menu_message.setTarget(MenuUrlUtils.buildUrl("messageCenter"));
        block_1.add(menu_message);

        // With no signed-in user there is no order entry. The region comparison is exact and
        // case-sensitive, and isMallSupport must also be true.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            Domain domain = user.getDomain();
            if ((domain.getRegionCode().equals("AY") || domain.getRegionCode().equals("SH")) && isMallSupport) {
                IMenuBean menu_store = new IMenuBean();
                menu_store.setTitle(context.getString(R.string.ty_profile_myorder));
                menu_store.setClick("order");
                menu_store.setTarget(MenuUrlUtils.buildUrl("mall_user_center"));
                block_1.add(menu_store);
            }
        }

        /*end add clound store*/
        /*start add scan*/
        if (isScanSupport) {
            IMenuBean menu_scan = new IMenuBean();
            menu_scan.setTitle(context.getString(R.string.ty_profile_scan));
            menu_scan.setClick("scan");
            menu_scan.setIcon("ty_me_scan");
            menu_scan.setIconResId(R.drawable.personal_me_syis);
            menu_scan.setTag("scan");
            // This route carries a query parameter, extra_source_from=1, unlike the other routed
            // entries.
            menu_scan.setTarget(MenuUrlUtils.buildUrl("scan?extra_source_from=1"));
            block_1.add(menu_scan);
        }

        /*end add scan*/
        if (faqNeed) {
            /*start add faq*/
            IMenuBean menu_faq = new IMenuBean();
            menu_faq.setTitle(AppContextHolder.getAppContext().getString(R.string.feedback_faq));
            menu_faq.setClick("1");
            menu_faq.setIcon("ty_about_help");
            menu_faq.setIconResId(R.drawable.personal_about_help);
            menu_faq.setNeedToken("0");
            // When no FAQ config is saved, the target is an empty string rather than null.
            String url = PreferencesUtil.getString("common_config_faq");
            String targetUrl = "";
            if (!TextUtils.isEmpty(url)) {
                targetUrl = url;
            }
            menu_faq.setTarget(targetUrl);
            block_1.add(menu_faq);
            /*end add faq*/
        }
        /*start add more service*/
        IMenuBean menuMore = new IMenuBean();
        menuMore.setTitle(context.getString(R.string.personal_more_services));
        menuMore.setClick("more_service");
        menuMore.setTarget(MenuUrlUtils.buildUrl("more_service"));
        block_1.add(menuMore);
        /*end add more service*/
        /*start add feedback*/
        IMenuBean menu_feed_back = new IMenuBean();
        menu_feed_back.setTitle(context.getString(R.string.menu_title_feed_back));
        menu_feed_back.setClick("feedback");
        menu_feed_back.setIconResId(R.drawable.personal_about_feedback);
        menu_feed_back.setIcon("ty_feedback_icon");
        menu_feed_back.setTarget(MenuUrlUtils.buildUrl("helpAndFeedBack"));
        block_1.add(menu_feed_back);
        /*start add setting*/
        IMenuBean menu_setting = new IMenuBean();
        menu_setting.setTitle(context.getString(R.string.activity_title_setting));
        menu_setting.setClick("setting");
        menu_setting.setTarget(MenuUrlUtils.buildUrl("setting"));
        block_1.add(menu_setting);
        /*end add setting*/
        /*test for debug*/
        L.d("MenuUtils", "GlobalConfig:" + GlobalConfig.getFlavor());
        // The React Native and environment-switch entries are appended, at the end of the list,
        // only when GlobalConfig.DEBUG is true.
        if (GlobalConfig.DEBUG) {
            /*React Native 测试*/
            IMenuBean menu_rn = new IMenuBean();
            menu_rn.setTitle("React Native");
            menu_rn.setClick("rn");
            menu_rn.setIcon("personal_message_icon");
            menu_rn.setTarget(MenuUrlUtils.buildUrl("rn"));
            block_1.add(menu_rn);
            /*env*/
            IMenuBean menu_env = new IMenuBean();
            menu_env.setTitle("测试环境切换");
            menu_env.setClick("env");
            menu_env.setIcon("personal_message_icon");
            menu_env.setTarget(MenuUrlUtils.buildUrl("env"));
            block_1.add(menu_env);


        }
        /*test for debug*/
        ServerMenuBean menuBean = new ServerMenuBean();
        menuBean.setBlock_1(block_1);
        return menuBean;
    }

    private static boolean assetExists(Context context, String url) {
        AssetManager assetManager = context.getAssets();
        boolean exist;
        try {
            assetManager.open(url.replace("file:///android_asset/", ""));
            exist = true;
        } catch (IOException e) {
            e.printStackTrace();
            exist = false;
        }
        return exist;
    }

}
