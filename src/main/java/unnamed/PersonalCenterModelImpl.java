/*
 * Supplies the personal-center screen with user details and menu entries. Construction starts a
 * fetch of the common configuration. On success it stores the privacy value and, when the FAQ
 * value has changed, stores the new value and reports it through resultSuccess with code 4.
 * toMenuBean copies an IMenuBean into a MenuBean, adding event names and a red-dot flag for
 * certain icons and tags. The name and contact getters read the SDK's current user and return an
 * empty string when no user is logged in.
 */
package unnamed;

import android.content.Context;
import android.text.SpannedString;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;

/**
 * 个人中心信息
 */
public class PersonalCenterModelImpl extends BasePersonalModel implements IPersonalCenterModel {

    private PersonalBusiness configModel;

    public PersonalCenterModelImpl(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        // The request starts as soon as the model exists, so code 4 reaches callers
        // asynchronously, and only when the FAQ value differs from the stored one.
        initConfigListener();
    }

    private void initConfigListener() {
        configModel = new PersonalBusiness();
        configModel.getCommonConfig(new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String errorMsg) {
                // failure is ignored
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String errorMsg) {
                PreferencesUtil.set("common_config_privacy", commonConfigBean.getPrivacy());
                String orgFaqUrl = PreferencesUtil.getString("common_config_faq");
                String newFaqUrl = commonConfigBean.getFaq();
                // TextUtils.equals treats two nulls as equal, so a FAQ missing on both sides
                // reports nothing; a first value differs from the stored null and is reported.
                if (!TextUtils.equals(orgFaqUrl, newFaqUrl)) {
                    PreferencesUtil.set("common_config_faq", newFaqUrl);
                    resultSuccess(4, newFaqUrl);
                }
            }
        });
    }

    @Override
    public MenuBean toMenuBean(IMenuBean iMenuBean) {
        MenuBean menuBean = new MenuBean();
        menuBean.setIcon(iMenuBean.getIcon());
        menuBean.setIconResId(iMenuBean.getIconResId());
        menuBean.setTitle(iMenuBean.getTitle());
        // Empty subtitles and targets are left unset rather than copied as empty strings.
        if (!TextUtils.isEmpty(iMenuBean.getSubTitle())) {
            menuBean.setSubTitle(new SpannedString(iMenuBean.getSubTitle()));
        }
        if (!TextUtils.isEmpty(iMenuBean.getTarget())) {
            menuBean.setUri(iMenuBean.getTarget());
        }
        if ("personal_me_verify".equals(iMenuBean.getIcon())) {
            menuBean.setEventName("event_profile_phone");
        }
        if ("personal_message_icon".equals(iMenuBean.getIcon())) {
            // The red dot reflects whatever value of the global flag was stored last.
            boolean hasNew = PreferencesGlobalUtil.getBoolean("message_has_new");
            menuBean.setNeedShowRedDot(hasNew);
        }
        if(!TextUtils.isEmpty(iMenuBean.getTag())&& "taste".equals(iMenuBean.getTag())){
            switch (iMenuBean.getTag()){
                case "taste":
                    menuBean.setEventName("event_experience_in_person_center");
                    break;
                case "scan":
                    menuBean.setEventName("event_scan_enter");
                    break;
                default:
                    break;
            }
        }
        // The tag and the whole source bean are attached last, so click handling can reach the
        // original entry.
        menuBean.setTag(iMenuBean.getTag());
        menuBean.setData(iMenuBean);
        return menuBean;
    }

    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null ? "" : user.getNickName();
    }

    @Override
    public String getMobileOrUsername() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String str;
        if (user == null) {
            str = "";
        } else {
            str = user.getMobile();
            // Falls back to the username only when no mobile is stored, and keeps it only if
            // AccountUtil accepts it as a phone number, so a username like an email address yields
            // "".
            if (TextUtils.isEmpty(str)) {
                str = user.getUsername();
                if (!AccountUtil.isPhoneNumber(str)) {
                    str = "";
                }
            }
        }
        return str;
    }

    @Override
    public ArrayList<MenuBean> getMyMenus() {
        return getMenuList("my");
    }
}
