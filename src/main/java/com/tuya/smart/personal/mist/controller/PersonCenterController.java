/*
 * Mist controller for the personal-center screen that also serves as the presenter's view.
 * initialState loads the presenter's menu and keeps only entries whose icon key maps to a Mist
 * image. Each kept entry records its original index, which template clicks send back to the
 * presenter. It then fills user name and avatar from the SDK's current user. The presenter's
 * callbacks push partial updates through one shared map. Once a nickname has arrived, later plain
 * user names are ignored. destroy runs the base teardown, then the presenter's.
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
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.tuya.smart.personal.mist.bean.PersonItem;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PersonalCenterPresenter;

public class PersonCenterController extends ItemController implements IPersonalCenterView{
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_HEAD_PIC="head_pic_url";
    private static final String KEY_DEFAULT_ICON="head_default_icon";
    /**
     * Maps six menu icon keys to Mist image names. A menu entry whose key is missing here is left
     * off the screen.
     */
    private static Map<String,String> ICON_MAP=new HashMap<String,String>();
    /**
     * This map is never cleared, so each updateState call carries every key set so far. After
     * setNickName, a later updateHeadPic also resends user_name.
     */
    private Map mUpdateState = new HashMap();
    /**
     * Set only by setNickName. While true, setUserName has no effect, so a nickname always wins
     * over a user name.
     */
    private boolean hasNeekName=false;
    protected PersonalCenterPresenter mPersonalCenterFragmentPresenter ;

    static{
        ICON_MAP.put("ty_about_icon","personal_mist_about");
        ICON_MAP.put("personal_message_icon","personal_mist_news");
        ICON_MAP.put("ty_feedback_icon","personal_mist_opinion");
        ICON_MAP.put("ty_about_help","personal_mist_common");
        ICON_MAP.put("personal_me_heart","personal_mist_experience");
        ICON_MAP.put("ty_me_scan","personal_mist_scan_code");
    }
    public PersonCenterController(MistItem mistItem) {
        super(mistItem);
        // The presenter gets this controller as its view, so its callbacks arrive in the setter
        // methods below.
        mPersonalCenterFragmentPresenter=new PersonalCenterPresenter(mistItem.getMistContext().context,this);
    }

    /**
     * Returns "" for an unmapped or null key, because HashMap.get returns null there and
     * TextUtils.isEmpty treats null as empty.
     */
    private String getRealImageName(String icon){
        String name=ICON_MAP.get(icon);
        if(TextUtils.isEmpty(name)){
            name="";
        }
        return name;
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject state = new TemplateObject();
        ArrayList<MenuBean> menuList = mPersonalCenterFragmentPresenter.loadMenuList();
        List<PersonItem> itemList=new ArrayList<>();
        for(int i=0;i<menuList.size();i++){
            PersonItem personItem=new PersonItem();
            String imageName = getRealImageName(menuList.get(i).getIcon());
            // Menu entries without a mapped mist image are not shown
            if(TextUtils.isEmpty(imageName)){
                continue;
            }
            personItem.setImage(imageName);
            personItem.setTitle(menuList.get(i).getTitle());
            // The position is the index in the full menu list, not in itemList, so skipped entries
            // do not shift it. For menu [a mapped, b unmapped, c mapped] the items get positions 0
            // and 2.
            personItem.setPosition(i);
            itemList.add(personItem);
        }

        state.put("data",itemList);
        init(state);
        return state;
    }
    /**
     * The nickname is shown when it is non-empty, otherwise the username. The avatar URL is used
     * when it is non-empty, otherwise the default icon key. With no current user, neither key is
     * set.
     */
    private void init(TemplateObject state){
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if(user!=null){
            String nickName = user.getNickName();
            if(TextUtils.isEmpty(nickName)){
                state.put("user_name",user.getUsername());
            }else{
                state.put("user_name",nickName);
            }

            String url = user.getHeadPic();
            if(TextUtils.isEmpty(url)){
                state.put("head_default_icon",getDefaultByUserName());
            }else{
                state.put("head_pic_url",url);
            }
        }
    }
    /**
     * Returns null both when there is no user and when the URL is empty.
     */
    private String getHeadPicUrl(){
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String url=null;
        if(user!=null){
            url = user.getHeadPic();
            url=TextUtils.isEmpty(url)?null:url;
        }
        return url;
    }

    /**
     * The event argument must be an Integer. It is the menu position stored by initialState.
     */
    public void onItemClick(NodeEvent nodeEvent, Object i){
        mPersonalCenterFragmentPresenter.onMenuItemClick((Integer)i);
    }
    public void gotoSetting(NodeEvent nodeEvent, Object i){
        mPersonalCenterFragmentPresenter.gotoSetting();
    }
    public void gotoPersonalInfoActivity(NodeEvent nodeEvent, Object i){
        // The Mist context must be an Activity for this cast to succeed.
        ActivityUtils.gotoActivity((Activity) mistItem.getMistContext().context,
                PersonalInfoActivity.class, 0, false);
    }
    /**
     * The view callbacks from here to hideLoading have empty bodies, so presenter calls to them
     * change nothing on screen.
     */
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

    @Override
    public void setUserName(String userName) {
        if(!hasNeekName) {
            mUpdateState.put(KEY_USER_NAME, userName);
            updateState(mUpdateState);
        }
    }

    @Override
    public void setNickName(String nickName) {
        // The flag is set before the update, so any later setUserName is skipped.
        hasNeekName=true;
        mUpdateState.put(KEY_USER_NAME, nickName);
        updateState(mUpdateState);
    }

    /**
     * The same resource name is returned for every user.
     */
    private String getDefaultByUserName(){
        return "personal_user_icon_default";
    }
    @Override
    public void updateHeadPic() {
        // The user is read again from the SDK, so the avatar reflects the latest saved picture.
        String url = getHeadPicUrl();
        if(!TextUtils.isEmpty(url)) {
            mUpdateState.put(KEY_HEAD_PIC, url);
            updateState(mUpdateState);
        }else{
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
