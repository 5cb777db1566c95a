/*
 * Drives the personal-center Mist template. It builds the first template state from the
 * presenter's menu list and the current user's nickname, contact name and avatar. It then acts as
 * the presenter's view, pushing later changes through updateState. The NodeEvent handlers work
 * together: redImage records each red-dot ImageView by menu position, so onItemClick can hide it
 * before passing the click to the presenter. The presenter is created in the constructor and
 * released in destroy, and partial updates build up in one shared map.
 */
package com.tuya.smart.personal.mist.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.tuya.smart.personal.mist.bean.PersonItem;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.PersonalCenterPresenter;
import unnamed.FragmentRefreshBusEvent;

public class PersonCenterControllerFamily extends ItemController implements IPersonalCenterView {

    /**
     * Keys under which the user fields go into the template state; init and the update methods put
     * the same names.
     */
    private static final String KEY_HEAD_PIC = "head_pic_url";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_DEFAULT_ICON = "head_default_icon";
    private static final String KEY_NICK_NAME = "nick_name";

    private String mNickname;
    private String mUserName;

    /**
     * Shared by every partial update and never cleared, so each updateState call also resends keys
     * set earlier, e.g. after setUserName then setNickName both user_name and nick_name are sent.
     */
    private Map mUpdateState = new HashMap<>();
    /**
     * Red-dot ImageViews keyed by menu position, filled by redImage and read by onItemClick.
     */
    private Map<Integer, ImageView> imgMap = new HashMap<>();

    protected PersonalCenterPresenter mPersonalCenterFragmentPresenter;

    public PersonCenterControllerFamily(MistItem mistItem) {
        super(mistItem);
        // The presenter gets this object as its view, so its callbacks arrive in the
        // IPersonalCenterView methods below.
        mPersonalCenterFragmentPresenter = new PersonalCenterPresenter(mistItem.getMistContext().context, this);
    }

    /**
     * Builds the first state: data holds one PersonItem per menu entry, with position equal to its
     * index, and size holds the entry count; init then adds the user fields. Unlike
     * updateViewWithAdapter, no entry is skipped here.
     */
    @Override
    public TemplateObject initialState() {
        TemplateObject state = new TemplateObject();
        ArrayList<MenuBean> menuList = mPersonalCenterFragmentPresenter.loadMenuList();
        List<PersonItem> itemList = new ArrayList<>();
        for (int i = 0; i < menuList.size(); i++) {
            PersonItem personItem = new PersonItem();
            personItem.setImageResId(menuList.get(i).getIconResId());
            personItem.setTitle(menuList.get(i).getTitle());
            personItem.setPosition(i);
            personItem.isRedDot = menuList.get(i).isNeedShowRedDot();
            itemList.add(personItem);
        }

        state.put("data", itemList);
        state.put("size", menuList.size());

        init(state);
        return state;
    }

    /**
     * With no logged-in user nothing is added, so the template sees only data and size. The
     * nickname falls back to a set-nickname prompt. The user name prefers the mobile number, then
     * the email, then a bind-phone prompt. Exactly one avatar key is put: the default icon name
     * when the picture URL is empty, else the URL.
     */
    private void init(TemplateObject state) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // 昵称
        if (null != user) {

            mNickname = user.getNickName();
            if (TextUtils.isEmpty(mNickname)) {
                mNickname = mistItem.getMistContext().context.getString(R.string.click_set_neekname);
            }

            // 手机号
            mUserName = user.getMobile();
            if (TextUtils.isEmpty(mUserName)) {
                mUserName = user.getEmail();
                if (TextUtils.isEmpty(mUserName)) {
                    mUserName = AppContextHolder.getAppContext().getString(R.string.click_bind_phone);
                }
            }

            state.put(KEY_USER_NAME, mUserName);
            state.put(KEY_NICK_NAME, mNickname);
            // 用户头像
            String url = user.getHeadPic();
            if (TextUtils.isEmpty(url)) {
                state.put(KEY_DEFAULT_ICON, getDefaultByUserName());
            } else {
                state.put(KEY_HEAD_PIC, url);
            }
        }
    }

    private String getHeadPicUrl() {
        String uid = getHeadPicUrl(TuyaHomeSdk.getUserInstance().getUser());
        return uid;
    }


    /**
     * Yields null when there is no user or the picture is null or empty, so callers need only
     * TextUtils.isEmpty.
     */
    private String getHeadPicUrl(User user) {
        return user == null ? null : user.getHeadPic() == null ? null : TextUtils.isEmpty(user.getHeadPic()) ? null : user.getHeadPic();
    }

    /**
     * The state map must hold an Integer position, since a null would fail on unboxing; a missing
     * isRedDot counts as false. For a red-dot item, the view stored by redImage for that position
     * is hidden first. If no view was stored, the click still reaches the presenter.
     */
    public void onItemClick(NodeEvent event, Object state) {

        Map map = (Map) state;
        int position = (int) map.get("position");
        Boolean isRedDot = (Boolean) map.get("isRedDot");
        if (isRedDot == null) {
            isRedDot = false;
        }
        if (isRedDot) {
            ImageView imageView = imgMap.get(position);
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        mPersonalCenterFragmentPresenter.onMenuItemClick(position);
    }

    /**
     * state must be an Integer position; a later call with the same position replaces the stored
     * view.
     */
    public void redImage(NodeEvent event, Object state) {
        ImageView imageView = (ImageView) event.view;
        imgMap.put((int) state, imageView);
    }


    /**
     * The presenter's callbacks for closing, toasts and loading do nothing in this controller.
     */
    @Override
    public void finishActivity() {

    }

    @Override
    public void showToast(String content) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(int resId) {

    }

    @Override
    public void hideLoading() {

    }

    public void gotoSetting(NodeEvent event, Object state) {
        mPersonalCenterFragmentPresenter.gotoSetting();
    }

    /**
     * Casts the Mist context to Activity, so the item must have been created with an Activity
     * context.
     */
    public void gotoPersonalInfoActivity(NodeEvent event, Object state) {
        ActivityUtils.gotoActivity((Activity) mistItem.getMistContext().context,
                PersonalInfoActivity.class, 0, false);
    }

    private String generateShowUserName() {
        if (TextUtils.isEmpty(mNickname)) {
            return mUserName;
        } else {
            return mNickname + " | " + mUserName;
        }
    }

    /**
     * An empty name becomes the bind-phone prompt before being put under user_name and sent with
     * the rest of the shared map.
     */
    @Override
    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
        if (TextUtils.isEmpty(this.mUserName)) {
            this.mUserName = AppContextHolder.getAppContext().getString(R.string.click_bind_phone);
        }
        mUpdateState.put(KEY_USER_NAME, this.mUserName);
        updateState(mUpdateState);
    }

    /**
     * Same fallback pattern with the set-nickname prompt. After the template update it posts a
     * FragmentRefreshBusEvent, the type that FragmentRefreshEvent.onEvent takes, on the SDK event
     * bus.
     */
    @Override
    public void setNickName(String mNickname) {
        this.mNickname = mNickname;
        if (TextUtils.isEmpty(this.mNickname)) {
            this.mNickname = mistItem.getMistContext().context.getString(R.string.click_set_neekname);
        }
        mUpdateState.put(KEY_NICK_NAME, this.mNickname);
        updateState(mUpdateState);
        TuyaSdk.getEventBus().post(new FragmentRefreshBusEvent());
    }

    /**
     * A fixed icon name, not derived from the user name.
     */
    private String getDefaultByUserName() {
        return "personal_user_icon_default";
    }

    /**
     * Re-reads the current user's picture and puts head_pic_url when present, otherwise
     * head_default_icon. Keys from earlier calls stay in the shared map, so both may be sent
     * together.
     */
    @Override
    public void updateHeadPic() {
        String headPicUrl = getHeadPicUrl();
        if (!TextUtils.isEmpty(headPicUrl)) {
            mUpdateState.put(KEY_HEAD_PIC, headPicUrl);
            updateState(mUpdateState);
        } else {
            mUpdateState.put(KEY_DEFAULT_ICON, getDefaultByUserName());
            updateState(mUpdateState);
        }
    }

    /**
     * Rebuilds data from the presenter's menu, dropping entries tagged myscene. Positions keep the
     * original index: if entry 1 of three is dropped, the items carry positions 0 and 2, so
     * onItemClick hands the presenter the original menu index.
     */
    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> mMenuList) {
        List<PersonItem> itemList = new ArrayList<>();
        L.i("EVENT_2", "onUpdate......." + mMenuList.size());
        for (int i = 0; i < mMenuList.size(); i++) {
            if ("myscene".equals(mMenuList.get(i).getTag())) {
                continue;
            }
            PersonItem personItem = new PersonItem();
            personItem.setImageResId(mMenuList.get(i).getIconResId());
            personItem.setTitle(mMenuList.get(i).getTitle());
            personItem.setPosition(i);
            personItem.isRedDot = mMenuList.get(i).isNeedShowRedDot();
            L.i("EVENT_data", mMenuList.get(i).getTitle() + ":" + mMenuList.get(i).isNeedShowRedDot());
            itemList.add(personItem);
        }
        mUpdateState.put("data", itemList);
        updateState(mUpdateState);
    }

    @Override
    public void destroy() {
        // The superclass is torn down first, then the presenter releases its resources.
        super.destroy();
        mPersonalCenterFragmentPresenter.onDestroy();
    }

}
