/*
 * Backs the personal center screen: a menu list loaded from the model, the user's name fields, and
 * navigation to settings, the profile, the echo guide or menu URIs. The constructor registers on
 * the SDK event bus and onDestroy unregisters, so onDestroy must run to stop event delivery. A
 * menu-update event reloads the menu, and a personal-info event refreshes the nickname and head
 * picture. A what-4 message from the model carries a FAQ URL, which is written into the matching
 * menu entry.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.EchoGuideActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.event.PersonalUpdateMenuListEvent;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;

public class PersonalCenterPresenter extends BasePresenter implements PersonalUpdateMenuListEvent, PersonalInfoEvent {

    private final Context context;

    private final IPersonalCenterModel model;

    private final IPersonalCenterView view;

    private ArrayList<MenuBean> menuList;

    public PersonalCenterPresenter(Context context, IPersonalCenterView view) {
        this.context = context;
        this.view = view;
        this.model = new PersonalCenterModelImpl(context, mHandler);

        TuyaSdk.getEventBus().register(this);
    }

    public void gotoSetting() {
        ActivityUtils.gotoActivity((Activity) context, SettingActivity.class, 0, false);
    }

    public void updateUserInfo() {
        view.setNickName(model.getNickName());
        view.setUserName(model.getUserName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                Result result = (Result) msg.obj;
                // The Result's payload is taken to be the FAQ URL string.
                String faqUrl = (String) result.getObj();
                updateFaqUrl(faqUrl);
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void updateFaqUrl(String faqUrl) {
        // If the message arrives before loadMenuList has set menuList, the URL is dropped and the
        // view is not refreshed.
        if (menuList != null && menuList.size() > 0) {
            for (MenuBean menuBean : menuList) {
                // An entry matches only when its title equals the app's feedback_faq string in the
                // current locale. Every matching entry gets both the target and the URI.
                if (TextUtils.equals(menuBean.getTitle(), AppContextHolder.getAppContext().getString(R.string.feedback_faq))) {
                    menuBean.getData().setTarget(faqUrl);
                    menuBean.setUri(faqUrl);
                }
            }
            view.updateViewWithAdapter(menuList);
        }
    }

    public ArrayList<MenuBean> loadMenuList() {
        menuList = model.getMenuList();
        view.updateViewWithAdapter(menuList);
        return menuList;
    }


    public void onMenuItemClick(int position) {
        if (menuList != null) {
            MenuBean menuBean = menuList.get(position);
            // Clicks on null entries or dividers do nothing, not even the analytics event.
            if (menuBean == null || menuBean.isDivider())
                return;

            String event = menuBean.getEventName();
            if (!TextUtils.isEmpty(event)) {
                UmengHelper.event(context, event);
            }

            if (menuBean.isNeedShowRedDot()) {
                // The flag is cleared on the bean only, and this method makes no view call
                // afterwards.
                menuBean.setNeedShowRedDot(false);
            }

            String tag = menuBean.getTag();
            String uri;
            // The "echo" tag takes priority: such an item opens the echo guide screen and its URI
            // is never used.
            if (!TextUtils.isEmpty(tag) && tag.equals("echo")) {
                ActivityUtils.gotoActivity((Activity) context, EchoGuideActivity.class, 0, false);
            } else {
                uri = menuBean.getUri();
                String iconTag = menuBean.getIcon();
                // For the verify item the stored URI is replaced. A user with an empty mobile
                // number goes to binding, and any other user goes to changing the bound number.
                if (!TextUtils.isEmpty(iconTag) && iconTag.equals("personal_me_verify")) {
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    //如果用户未绑定手机，跳转绑定手机
                    if (TextUtils.isEmpty(user.getMobile())) {
                        uri = MenuUrlUtils.getMenuUri("bind_cellphone");
                    } else {
                        uri = MenuUrlUtils.getMenuUri("bind_cellphone_change");
                    }
                }

                // An item with no URI and no special tag records its event but opens nothing.
                if (!TextUtils.isEmpty(uri)) {
                    UrlRouter.open(context, uri);
                }
            }
        }

    }

    public void gotoPersonalInfo() {
        ActivityUtils.gotoActivity((Activity) context, PersonalInfoActivity.class, 0, false);
    }

    @Override
    public void onEvent(PersonalInfoEventModel event) {
        view.setNickName(model.getNickName());
        view.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        model.onDestroy();
    }

    @Override
    public void onEvent(PersonalUpdateMenuListEventModel event) {
        loadMenuList();
    }
}
