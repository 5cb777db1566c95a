/*
 * Second personal-center controller with a different menu and name display. Menu items carry icon
 * resource ids, and entries tagged "myscene" are skipped. The displayed name combines nickname and
 * account name as "nickname | account". The account name falls back from mobile to email to a
 * localized bind-phone prompt. Both name callbacks store their value and rebuild the combined
 * string, so they can arrive in any order. The shared update map, avatar handling and teardown
 * work as in the controller above.
 */
package com.tuya.smart.personal.mist.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.tuya.smart.personal.mist.bean.PersonItem;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.PersonalCenterPresenter;

public class PersonCenterController2 extends ItemController implements IPersonalCenterView{
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_HEAD_PIC="head_pic_url";
    private static final String KEY_DEFAULT_ICON="head_default_icon";

    /**
     * Account part of the shown name. init fills it from mobile, then email, then the bind-phone
     * prompt, and setUserName replaces it.
     */
    private String mUserName;
    private String mNickname;
    /**
     * Never cleared, so every update resends all keys set before it.
     */
    private Map mUpdateState = new HashMap();
    protected PersonalCenterPresenter mPersonalCenterFragmentPresenter;

    public PersonCenterController2(MistItem mistItem) {
        super(mistItem);
        mPersonalCenterFragmentPresenter = new PersonalCenterPresenter(mistItem.getMistContext().context,this);
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject state = new TemplateObject();
        ArrayList<MenuBean> menuList = mPersonalCenterFragmentPresenter.loadMenuList();
        List<PersonItem> itemList = new ArrayList<>();
        for(int i = 0; i < menuList.size(); i++){
            // The scene entry is not listed here
            if ("myscene".equals(menuList.get(i).getTag())) continue;
            PersonItem personItem = new PersonItem();
            // Icons come from resource ids, so unlike the other controller no entry is dropped for
            // a missing image name.
            personItem.setImageResId(menuList.get(i).getIconResId());
            personItem.setTitle(menuList.get(i).getTitle());
            // This is the index in the full menu list, so skipped "myscene" entries do not shift
            // later positions.
            personItem.setPosition(i);
            itemList.add(personItem);
        }
        state.put("data", itemList);
        init(state);
        return state;
    }
    /**
     * With nickname "Ann" and mobile "123" the name shows "Ann | 123". With an empty nickname and
     * no mobile, it shows the email alone. With no user at all, no keys are set.
     */
    private void init(TemplateObject state){
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if(user!=null){
            mNickname = user.getNickName();
            mUserName = user.getMobile();
            if (TextUtils.isEmpty(mUserName)) {
                mUserName = user.getEmail();
                if (TextUtils.isEmpty(mUserName)) mUserName = AppContextHolder.getContext().getString(R.string.click_bind_phone);
            }
            state.put(KEY_USER_NAME, generateShowUserName());
            String url = user.getHeadPic();
            if(TextUtils.isEmpty(url)){
                state.put(KEY_DEFAULT_ICON, getDefaultByUserName());
            }else{
                state.put(KEY_HEAD_PIC, url);
            }
        }
    }

    private String getHeadPicUrl(){
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String url = null;
        if(user != null){
            url = user.getHeadPic();
            url = TextUtils.isEmpty(url) ? null : url;
        }
        return url;
    }

    public void onItemClick(NodeEvent nodeEvent, Object i){
        mPersonalCenterFragmentPresenter.onMenuItemClick((Integer)i);
    }
    public void gotoSetting(NodeEvent nodeEvent, Object i){
        mPersonalCenterFragmentPresenter.gotoSetting();
    }
    public void gotoPersonalInfoActivity(NodeEvent nodeEvent, Object i){
        ActivityUtils.gotoActivity((Activity) mistItem.getMistContext().context,
                PersonalInfoActivity.class, 0, false);
    }
    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menuBeans) {

    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void showToast(String msg) {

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
    /**
     * A null or empty nickname drops the prefix and separator and leaves only the account name.
     */
    private String generateShowUserName(){
        return !TextUtils.isEmpty(mNickname) ? mNickname + " | " + mUserName : mUserName;
    }
    @Override
    public void setUserName(String userName) {
        // The given value replaces the mobile/email fallback result outright.
        mUserName = userName;
        mUpdateState.put(KEY_USER_NAME, generateShowUserName());
        updateState(mUpdateState);
    }

    @Override
    public void setNickName(String nickName) {
        // The new nickname is combined with the current account name.
        mNickname = nickName;
        mUpdateState.put(KEY_USER_NAME, generateShowUserName());
        updateState(mUpdateState);
    }

    private String getDefaultByUserName(){
        return "personal_user_icon_default";
    }
    @Override
    public void updateHeadPic() {
        // An empty or missing URL sets the default icon key. A non-empty one sets the picture URL.
        String url = getHeadPicUrl();
        if(!TextUtils.isEmpty(url)) {
            mUpdateState.put(KEY_HEAD_PIC, url);
            updateState(mUpdateState);
        } else {
            mUpdateState.put(KEY_DEFAULT_ICON, getDefaultByUserName());
            updateState(mUpdateState);
        }
    }

    @Override
    public void destroy() {
        // The base teardown runs first, then the presenter is released.
        super.destroy();
        mPersonalCenterFragmentPresenter.onDestroy();
    }
}
