/*
 * Turns the about menu that MenuUtils2 builds into the MenuBean rows the About page lists.
 * getMenuList reads one boolean from the current theme and passes it to MenuUtils2. buildMenus
 * then copies every entry of the menu's first block into a MenuBean, keeping its title, icon, tag
 * and target. The version row's subtitle is replaced with the app's version name.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannedString;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;

import java.util.ArrayList;

/**
 * The About page's rows, from MenuUtils2's about menu: rate us, the maker's site or the bundled
 * introduction, privacy and open-source notes (where the theme asks for them), version and update
 * check. The version row shows the app's version.
 */
public class AboutModel extends BaseModel implements IAboutModel {

    public AboutModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        // Read from the current theme; when the theme doesn't set the attribute, getBoolean's
        // default of true applies. The array is recycled right after this single read.
        TypedArray theme = mContext.obtainStyledAttributes(new int[]{R.attr.is_faq_private_get_from_native});
        boolean privacyNeeded = theme.getBoolean(0, true);
        theme.recycle();
        return buildMenus(MenuUtils2.buildAboutMenu(mContext, privacyNeeded));
    }

    public ArrayList<MenuBean> buildMenus(ServerMenuBean serverMenuBean) {
        ArrayList<MenuBean> menus = new ArrayList<>();
        // A missing menu or first block gives an empty list, never null.
        if (serverMenuBean == null || serverMenuBean.getBlock_1() == null) {
            return menus;
        }
        for (IMenuBean bean : serverMenuBean.getBlock_1()) {
            MenuBean menu = new MenuBean();
            menu.setTitle(bean.getTitle());
            menu.setIconResId(bean.getIconResId());
            menu.setTag(bean.getTag());
            menu.setUri(bean.getTarget());
            // The row whose target is "version" always shows the running app's version name and
            // ignores any subtitle its entry carries. Other rows get a subtitle only when their
            // own is non-empty.
            if ("version".equals(bean.getTarget())) {
                menu.setSubTitle(new SpannedString(AppContextHolder.getAppConfig().getVersionName()));
            } else if (!TextUtils.isEmpty(bean.getSubTitle())) {
                menu.setSubTitle(new SpannedString(bean.getSubTitle()));
            }
            menu.setData(bean);
            menus.add(menu);
        }
        return menus;
    }

    @Override
    public void onDestroy() {
    }
}
