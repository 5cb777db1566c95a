/*
 * Builds the personal-info screen's menus and runs account actions for it. The constructor creates
 * the home business object and immediately requests extended user info. On success, that request
 * caches the info, copies its timezone onto the SDK user, and reports code 6. getMenus
 * concatenates three sections, in order: profile, region and account. Each section is built from
 * the SDK's current user and from stored preferences. Nickname changes and logout run
 * asynchronously and report through resultSuccess or resultError with paired codes (2/1 and 4/3).
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.UserExBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.MenuUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;

/**
 * 个人中心信息
 */
public class PersonalInfoModelImpl extends BaseModel implements IPersonalInfoModel {

    /**
     * Owned by this model and released in onDestroy, which cancels its pending user-info request.
     */
    private StencilHomeBusiness homeBusiness;

    /**
     * Stays null until requestUserInfo succeeds and is reset to null on failure; buildRegionMenus
     * prefers the SDK user's timezone while this is null.
     */
    private UserExBean userExInfo = null;

    public PersonalInfoModelImpl(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        homeBusiness = new StencilHomeBusiness();
        // Runs during construction, so the first getMenus call may come before the reply and show
        // the SDK user's own timezone.
        requestUserInfo();
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
    }

    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null ? "" : user.getNickName();
    }

    public String getMobile() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null ? "" : user.getMobile();
    }

    public void updateNickName(final String nickName) {
        // On success the new nickname is echoed back with code 2, so the view can update without
        // re-reading the user.
        TuyaHomeSdk.getUserInstance().reRickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(2, nickName);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1, errorCode, errorMsg);
            }
        });
    }

    public void logout() {
        // Success reports code 4 with true; failure passes the server's code and message with code
        // 3.
        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(4, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(3, errorCode, errorMsg);
            }
        });

    }

    public String getEmail() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null ? "" : user.getEmail();
    }

    public ArrayList<MenuBean> getMenus() {
        ArrayList<ArrayList<IMenuBean>> menusList = new ArrayList<>();
        menusList.add(buildProfileMenus());
        menusList.add(buildRegionMenus());
        menusList.add(buildAccountMenus());
        // Sections are flattened into one MenuBean list by MenuUtils, keeping the
        // profile-region-account order.
        return MenuUtils.IMenuBeansChangeToMenuBeans(menusList);
    }

    private ArrayList<IMenuBean> buildAccountMenus() {
        ArrayList<IMenuBean> menuBeanArrayList = new ArrayList<>();

        // Gesture rows appear only when the resource flag enables the feature.
        boolean isGessetEnabled = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support);
        if (isGessetEnabled) {
            // A stored gesture gives a switch row plus a change row; without one, a single row
            // shows "not set" and links to the gesture guide.
            boolean isGessureSet = isGestureSet();
            if (isGessureSet) {
                IMenuBean menuBean = new IMenuBean(R.string.ty_profile_gesture, "", "", "operate_gesture");
                if (GesturePasswordUtil.isGestureEnabled()) {
                    // Switch mode 1 shows the switch on and 2 shows it off, the same convention
                    // the settings model uses.
                    menuBean.setSwitchMode(1);
                } else {
                    menuBean.setSwitchMode(2);
                }
                menuBeanArrayList.add(menuBean);
                menuBeanArrayList.add(new IMenuBean(R.string.ty_change_gesture, "", "syteNo://change_gesture", "change_gesture"));
            } else {
                menuBeanArrayList.add(new IMenuBean(R.string.ty_profile_gesture, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "syteNo://gesture_guide", "gesture_password"));
            }
        }
        // The password and account-termination rows are always added at the end, whatever the
        // gesture state.
        menuBeanArrayList.add(new IMenuBean(R.string.ty_change_login_keyword, "", "", "change_password"));
        menuBeanArrayList.add(new IMenuBean(R.string.terminate_account, "", "", "terminate_account"));
        return menuBeanArrayList;

    }

    private ArrayList<IMenuBean> buildRegionMenus() {
        ArrayList<IMenuBean> menuBeanArrayList = new ArrayList<>();
        String timezoneId = "";
        // When extended info has arrived, its timezone wins; before that, the SDK user's own
        // timezone is used.
        if (userExInfo == null && TuyaHomeSdk.getUserInstance().getUser() != null) {
            timezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        } else {
            timezoneId = userExInfo.getTimezoneId();
        }


        // The temperature row always comes first, showing the current unit sign as its subtitle.
        menuBeanArrayList.add(new IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", "temperature_unit"));

        IMenuBean domainBeanBind = buildAccountRegionBean();
        // The account-region row is skipped when no region can be built, for example when no user
        // is logged in or no phone code is stored.
        if (domainBeanBind != null)
            menuBeanArrayList.add(domainBeanBind);

        // An empty timezone shows the "not set" text instead of a blank subtitle.
        if (TextUtils.isEmpty(timezoneId)) {
            menuBeanArrayList.add(new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", "timezone"));
        } else {
            menuBeanArrayList.add(new IMenuBean(R.string.ty_personalcenter_time_zone, timezoneId, "", "timezone"));
        }

        return menuBeanArrayList;
    }

    public static boolean isGestureSet() {
        // Defaults to false when the preference was never written.
        return PreferencesUtil.getBoolean("setting_set_gesture_password", false);
    }

    private ArrayList<IMenuBean> buildProfileMenus() {
        ArrayList<IMenuBean> createMenuBeanArrayList = new ArrayList<>();

        String nickName = getNickName();
        // An empty nickname is replaced by a prompt string, so the row never shows blank.
        if (TextUtils.isEmpty(nickName)) {
            nickName = mContext.getString(R.string.click_set_neekname);
        }

        createMenuBeanArrayList.add(new IMenuBean(R.string.ty_add_share_nickname, nickName, "", "nick_name"));

        IMenuBean phoneBeanBind = buildPhoneMenu();
        if (phoneBeanBind != null)
            createMenuBeanArrayList.add(phoneBeanBind);

        return createMenuBeanArrayList;
    }

    /**
     * Turns the user's phone code into region names by scanning the default country list. Every
     * country sharing that code is appended, separated by "/", in Chinese when the app runs in
     * Chinese and in English otherwise. With no matching country, the region is an empty string.
     */
    private static IMenuBean buildAccountRegionBean() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String phoneCode = user.getPhoneCode();
            if (phoneCode == null || phoneCode.isEmpty()) {
                return null;
            }

            String region = "";
            ArrayList<CountryBean> beanArrayList = ApiUrlProvider.getDefaultCountryData();
            for (CountryBean bean : beanArrayList) {
                if (phoneCode.equals(bean.getCode())) {
                    // The separator goes in only before the second and later names, so one match
                    // gives a bare name.
                    if (!region.isEmpty())
                        region += "/";
                    if (TyCommonUtil.isZh(TuyaSdk.getApplication())) {
                        region += bean.getChinese();
                    } else {
                        region += bean.getEnglish();
                    }
                }
            }

            // reverse the order of region names for phone code "1"
            if (TextUtils.equals(phoneCode, "1")) {
                // Rebuilds the string backwards; for two names "A/B" it runs with i=1 giving "B/"
                // and then i=0 giving "B/A".
                String[] split = region.split("/");
                region = "";
                for (int i = split.length - 1; i >= 0; i--) {
                    region += split[i];
                    if (i == 1) {
                        region += "/";
                    }
                }
            }
            return new IMenuBean(TuyaSdk.getApplication().getString(R.string.set_center_account), region, "0", "");
        }

        return null;
    }

    public void requestUserInfo() {
        homeBusiness.userInfoUpdate(new Business.ResultListener<UserExBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UserExBean userExBean, String errorMsg) {
                userExInfo = null;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserExBean userExBean, String errorMsg) {
                // A null bean on success leaves the cached info unchanged, and code 6 is sent only
                // when a logged-in user exists to receive the timezone.
                if (userExBean != null) {
                    userExInfo = userExBean;
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    if (user != null) {
                        user.setTimezoneId(userExBean.getTimezoneId());
                        resultSuccess(6, null);
                    }
                }
            }
        });
    }

    /**
     * Returns null when no user is logged in, so buildProfileMenus then omits the row.
     */
    private IMenuBean buildPhoneMenu() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        IMenuBean phoneMenuBean = null;
        if (user != null) {

            String mobileNumber = getMobile();
            String email = getEmail();

            // When the username differs from both mobile and email, the row is a phone-number row:
            // "never bound" if there is no mobile, otherwise the number, with a link to change it.
            if (!user.getUsername().equals(mobileNumber) && !user.getUsername().equals(email)) {
                if (TextUtils.isEmpty(mobileNumber)) {
                    phoneMenuBean = new IMenuBean(R.string.phone_number, TuyaSdk.getApplication().getString(R.string.never_bind), "", "bind_phone");
                } else {
                    phoneMenuBean = new IMenuBean(R.string.phone_number, mobileNumber, "syteNo://bind_cellphone_change", "bind_phone");
                }
            } else {
                // When the username is the mobile or the email, the row just shows the username,
                // built with a string title and "0" as its third argument.
                phoneMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.personal_devices_user_account), user.getUsername(), "0", "");
            }
        }
        return phoneMenuBean;
    }

}
