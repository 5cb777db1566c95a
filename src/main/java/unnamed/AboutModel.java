package unnamed;

import android.content.Context;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.base.model.IAboutModel;

import java.util.ArrayList;

/**
 * The About page's rows: the app's version ("version"), the update check ("checkVersion") and
 * rating the app ("rate"); a menu the cloud sends becomes rows the same way.
 */
public class AboutModel extends BaseModel implements IAboutModel {

    public AboutModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        ServerMenuBean menu = new ServerMenuBean();
        ArrayList<IMenuBean> items = new ArrayList<>();
        items.add(new IMenuBean(mContext.getString(R.string.about_version), AppContextHolder.getAppConfig().getVersionName(),
                "version", "about_version"));
        items.add(new IMenuBean(mContext.getString(R.string.about_check_update), "", "checkVersion", "about_check_version"));
        items.add(new IMenuBean(mContext.getString(R.string.about_rate), "", "rate", "about_rate"));
        menu.setBlock_1(items);
        return buildMenus(menu);
    }

    public ArrayList<MenuBean> buildMenus(ServerMenuBean serverMenuBean) {
        ArrayList<MenuBean> menus = new ArrayList<>();
        if (serverMenuBean == null || serverMenuBean.getBlock_1() == null) {
            return menus;
        }
        for (IMenuBean item : serverMenuBean.getBlock_1()) {
            MenuBean menu = new MenuBean();
            menu.setTitle(item.getTitle());
            menu.setSubTitle(item.getSubTitle());
            menu.setTag(item.getTag());
            menu.setData(item);
            menus.add(menu);
        }
        return menus;
    }

    @Override
    public void onDestroy() {
    }
}
