/*
 * Gives the personal-centre model its menu and user name: getMenuList() returns getMyMenus() and
 * getUserName() returns getMobileOrUsername(). getMenuList(name) builds a MenuBean list from block
 * 1 of the mine menu, converting each entry with toMenuBean in the order the block holds them.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * 个人中心菜单的公共部分：菜单取自 MenuUtils2 构建的 "my" 菜单，子类把每一项转成 MenuBean
 */
public abstract class BasePersonalModel extends BaseModel implements IPersonalCenterModel {

    public BasePersonalModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        return getMyMenus();
    }

    /**
     * 只有 "my"（个人中心）一种菜单，其他名字得到空列表
     */
    protected ArrayList<MenuBean> getMenuList(String name) {
        ArrayList<MenuBean> menus = new ArrayList<>();
        if (!"my".equals(name)) {
            return menus;
        }
        ArrayList<IMenuBean> block = MenuUtils2.buildMineMenu(mContext).getBlock_1();
        // A null block gives an empty list, never null.
        if (block != null) {
            for (IMenuBean bean : block) {
                menus.add(toMenuBean(bean));
            }
        }
        return menus;
    }

    @Override
    public String getUserName() {
        return getMobileOrUsername();
    }

    @Override
    public void onDestroy() {
    }
}
