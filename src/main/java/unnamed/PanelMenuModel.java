/*
 * Builds the settings menu for a device or group panel, and filters extra control entries by the
 * device's attribute bits. getMenuList first stores the panel position in shared static state and
 * then picks a builder from the integer type. Each builder reads the admin flag and that position,
 * sometimes looks up the DeviceBean from the home SDK cache, assembles one or two sections of
 * IMenuBean entries and converts them with MenuUtils. The admin flag is loaded from the current
 * home when an instance is constructed, so menus reflect the role seen at the latest construction.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

public class PanelMenuModel extends BaseModel implements IThirdControlPanelMore {

    /**
     * Both fields are static, so every instance and the static menu builders share the admin flag
     * and the position set by the latest call to getMenuList(); two panels built at once see each
     * other's values.
     */
    private static boolean isAdmin;
    /**
     * Starts as an empty string, so builders called before any getMenuList treat the position as
     * absent; setPanelPosition keeps it non-null.
     */
    private static String panelPosition = "";

    /**
     * Each new instance refreshes the shared admin flag, which also changes what menus built
     * through other instances show.
     */
    public PanelMenuModel(Context ctx) {
        super(ctx);
        loadAdminState();
    }

    /**
     * Looks up the cached HomeBean for the current home id. When none is found the flag keeps its
     * previous value: false before any home was seen, or whatever an earlier instance loaded.
     */
    private void loadAdminState() {
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (homeBean != null) {
            isAdmin = homeBean.isAdmin();
        }
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Null and "" both store "", and any other text is stored as given, so the builders can test
     * emptiness with TextUtils.isEmpty without a null check.
     */
    private void setPanelPosition(String panelPosition) {
        if (!TextUtils.isEmpty(panelPosition)) {
            PanelMenuModel.panelPosition = panelPosition;
        }else{
            PanelMenuModel.panelPosition = "";
        }
    }

    /**
     * The position must be stored before dispatch because every builder reads the static field
     * rather than a parameter. Types map as 1 ZigBee-aware device menu, 2 full device menu, 3
     * group menu, 4 and 5 the two-entry action_dev_from menu, 6 device menu without network check,
     * 7 group edit menu, 8 device menu with category-gated update, and 9 basic device menu. Any
     * other value, such as 0 or 10, returns a new empty list. devId reaches only types 1, 2, 3 and
     * 8.
     */
    @Override
    public List<MenuBean> getMenuList(Context context, String devId, int type, String panelName, String panelPosition) {
        setPanelPosition(panelPosition);
        List<MenuBean> listMenu;
        switch (type) {
            case 1:
                listMenu = getZigbeeDeviceMenus(devId, panelName);
                break;
            case 2:
                listMenu = getDeviceMenusFull(devId, panelName);
                break;
            case 3:
                listMenu = getGroupMenus(devId, panelName);
                break;
            case 4:
                listMenu = getSharedFromMenus(panelName);
                break;
            case 5:
                listMenu = getSharedMenus(panelName);
                break;
            case 6:
                listMenu = getDeviceMenusNoNetwork(panelName);
                break;
            case 7:
                listMenu = getGroupEditMenus(panelName);
                break;
            case 8:
                listMenu = getDeviceMenusWithUpdate(devId, panelName);
                break;
            case 9:
                listMenu = getDeviceMenus(panelName);
                break;
            default:
                listMenu = new ArrayList<>();
                break;
        }
        return listMenu;
    }

    /**
     * Type 5: one section holding the action_dev_from entry that shows panelName, marked "0" where
     * the others use "1", followed by a feedback entry with a null second text; it builds exactly
     * what getSharedFromMenus builds for type 4.
     */
    private List<MenuBean> getSharedMenus(String panelName) {
        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();
        IMenuBean nameMenuBean = new IMenuBean(
                TuyaSdk.getApplication().getString(R.string.ty_share_beshared),
                panelName,
                "0",
                String.valueOf(R.id.action_dev_from));
        singleMenuList.add(nameMenuBean);

        IMenuBean feedbackMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title),
                null, "1", String.valueOf(R.id.action_feedback));
        singleMenuList.add(feedbackMenuBean);

        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Type 9: the first section holds rename, position, share, network check and device info, and
     * the second holds feedback plus, for admins, check update. A non-admin with no position gets
     * rename, network check and info, then feedback alone; an admin gets all seven entries.
     */
    private List<MenuBean> getDeviceMenus(String panelName) {
        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();

        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                panelName, "1", String.valueOf(R.id.action_rename)));
        // This position rule is shared by every builder: admins always see the entry, even with an
        // empty position, while other users see it only when a position was passed to getMenuList.
        if (isAdmin || !TextUtils.isEmpty(panelPosition)) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    panelPosition, "1", String.valueOf(R.id.action_dev_position)));
        }

        if (isAdmin) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication()
                    .getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        singleMenuList.add(new IMenuBean("", TuyaSdk.getApplication()
                .getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> singleMenuList2 = new ArrayList<>();
        IMenuBean feedbackMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title),
                "1", String.valueOf(R.id.action_feedback));
        singleMenuList2.add(feedbackMenuBean);
        // feedbackMenuBean is reused for the update entry; the feedback entry is already in the
        // list, so reassigning the variable does not remove it.
        if (isAdmin) {
            feedbackMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update),
                    "1", String.valueOf(R.id.action_check_update));
            singleMenuList2.add(feedbackMenuBean);
        }
        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        menuBeanList.add(singleMenuList2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Type 6: no network check and no feedback entry; admins also get share before the info entry
     * and group creation after it. The second section carries only check update, so for non-admins
     * it is empty but is still appended, and the result is always built from two sections.
     */
    private List<MenuBean> getDeviceMenusNoNetwork(String panelName) {

        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();
        IMenuBean nameMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                panelName, "1", String.valueOf(R.id.action_rename));
        singleMenuList.add(nameMenuBean);
        if (isAdmin || !TextUtils.isEmpty(panelPosition)) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    panelPosition, "1", String.valueOf(R.id.action_dev_position)));
        }

        if (isAdmin) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share),
                    "1", String.valueOf(R.id.action_share)));
        }
        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        if (isAdmin) {
            IMenuBean addGroupMenu = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create),
                    "1", String.valueOf(R.id.action_add_group));
            singleMenuList.add(addGroupMenu);
        }

        ArrayList<IMenuBean> singleMenuList2 = new ArrayList<>();
        if (isAdmin) {
            IMenuBean updateMenu = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update),
                    "1", String.valueOf(R.id.action_check_update));
            singleMenuList2.add(updateMenu);
        }
        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        menuBeanList.add(singleMenuList2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Type 8: the same first section as type 6 minus group creation, and no feedback entry. The
     * DeviceBean is fetched from the SDK cache by devId; if it is absent, the update entry is left
     * out even for admins.
     */
    private List<MenuBean> getDeviceMenusWithUpdate(String devId, String panelName) {
        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        IMenuBean nameMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                panelName, "1", String.valueOf(R.id.action_rename));
        singleMenuList.add(nameMenuBean);
        if (isAdmin || !TextUtils.isEmpty(panelPosition)) {
            IMenuBean positionMenu = new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    panelPosition, "1", String.valueOf(R.id.action_dev_position));
            singleMenuList.add(positionMenu);
        }

        if (isAdmin) {
            IMenuBean shareMenu = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share),
                    "1", String.valueOf(R.id.action_share));
            singleMenuList.add(shareMenu);
        }

        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> singleMenuList2 = new ArrayList<>();
        // no update entry when the first category ends with "04"
        if (isAdmin && devBean != null && !(devBean.getCategory().split(",")[0]).endsWith("04")) {
            IMenuBean updateMenu = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update),
                    "1", String.valueOf(R.id.action_check_update));
            singleMenuList2.add(updateMenu);
        }

        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        menuBeanList.add(singleMenuList2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Type 1: like type 9, but the network check and the update entry need a found DeviceBean that
     * is not a ZigBee sub-device, and share comes after the network check. An admin viewing a
     * sub-device gets rename, position, share and info, then feedback without update.
     */
    private static List<MenuBean> getZigbeeDeviceMenus(String devId, String panelName) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();
        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                panelName, "1", String.valueOf(R.id.action_rename)));
        if (isAdmin || !TextUtils.isEmpty(panelPosition)) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    panelPosition, "1", String.valueOf(R.id.action_dev_position)));
        }

        // A devId missing from the cache hides the network check, the same as a sub-device does.
        if (deviceBean != null && !deviceBean.isZigBeeSubDev()) {
            singleMenuList.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }
        if (isAdmin) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication()
                    .getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> singleMenuList2 = new ArrayList<>();
        IMenuBean feedbackMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title),
                "1", String.valueOf(R.id.action_feedback));
        singleMenuList2.add(feedbackMenuBean);
        if (isAdmin && deviceBean != null && !deviceBean.isZigBeeSubDev()) {
            feedbackMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update),
                    "1", String.valueOf(R.id.action_check_update));
            singleMenuList2.add(feedbackMenuBean);
        }
        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        menuBeanList.add(singleMenuList2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Type 4: the caller's panelName arrives as devfrom and fills the second text of the
     * action_dev_from entry; the menu is a single section.
     */
    private static List<MenuBean> getSharedFromMenus(String devfrom) {
        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();
        IMenuBean nameMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared),
                devfrom, "0", String.valueOf(R.id.action_dev_from));
        singleMenuList.add(nameMenuBean);
        IMenuBean feedbackMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title),
                null, "1", String.valueOf(R.id.action_feedback));
        singleMenuList.add(feedbackMenuBean);
        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Type 2: the fullest device menu. It applies the type 1 rules for network check and update,
     * and admins also get group creation right after share. Example: an admin on a found, non-sub
     * device sees rename, position, network check, share, create group and info, then feedback and
     * check update.
     */
    private static List<MenuBean> getDeviceMenusFull(String devId, String panelName) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();
        IMenuBean nameMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                panelName, "1", String.valueOf(R.id.action_rename));
        singleMenuList.add(nameMenuBean);
        if (isAdmin || !TextUtils.isEmpty(panelPosition)) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    panelPosition, "1", String.valueOf(R.id.action_dev_position)));
        }

        if (deviceBean !=null && !deviceBean.isZigBeeSubDev()) {
            singleMenuList.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately),
                    "1", String.valueOf(R.id.action_dev_network_check)));
        }
        if (isAdmin) {
            IMenuBean shareMenu = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share),
                    "1", String.valueOf(R.id.action_share));
            singleMenuList.add(shareMenu);

            IMenuBean addGroupMenu = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create),
                    "1", String.valueOf(R.id.action_add_group));
            singleMenuList.add(addGroupMenu);
        }
        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> singleMenuList2 = new ArrayList<>();
        IMenuBean feedbackMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title),
                "1", String.valueOf(R.id.action_feedback));
        singleMenuList2.add(feedbackMenuBean);
        if (isAdmin && deviceBean !=null && !deviceBean.isZigBeeSubDev()) {
            feedbackMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update),
                    "1", String.valueOf(R.id.action_check_update));
            singleMenuList2.add(feedbackMenuBean);
        }
        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        menuBeanList.add(singleMenuList2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Type 3: a single section using the group variants of rename and position. Unlike the device
     * menus, the share entry is not limited to admins and feedback sits in the same section; apart
     * from the position rule, only the edit-devices entry needs admin rights.
     */
    private static List<MenuBean> getGroupMenus(String devId, String panelName) {
        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();
        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename),
                panelName, "1", String.valueOf(R.id.action_group_rename)));
        if (isAdmin || !TextUtils.isEmpty(panelPosition)) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position),
                    panelPosition, "1", String.valueOf(R.id.action_group_position)));
        }

        if (isAdmin) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices),
                    "1", String.valueOf(R.id.action_edit_group)));
        }
        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group),
                "1", String.valueOf(R.id.action_share)));

        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title),
                "1", String.valueOf(R.id.action_feedback)));

        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    /**
     * Type 7: the first part of the type 3 menu without share and feedback, so a non-admin with no
     * position gets rename alone.
     */
    private static List<MenuBean> getGroupEditMenus(String panelName) {
        ArrayList<IMenuBean> singleMenuList = new ArrayList<>();
        singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename),
                panelName, "1", String.valueOf(R.id.action_group_rename)));
        if (isAdmin || !TextUtils.isEmpty(panelPosition)) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position),
                    panelPosition, "1", String.valueOf(R.id.action_group_position)));
        }

        if (isAdmin) {
            singleMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices),
                    "1", String.valueOf(R.id.action_edit_group)));
        }
        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<ArrayList<IMenuBean>>();
        menuBeanList.add(singleMenuList);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanList);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Delegates to filterAttributeBeans, which leaves the input list untouched and returns a new
     * list.
     */
    @Override
    public List<ThirdControlBean> filterThirdControlList(String devId,
                                    ArrayList<ThirdControlBean> thirdControlBeans) {
        return filterAttributeBeans(devId, thirdControlBeans);
    }

    // keeps the beans whose attribute bit is set on the device
    private List<ThirdControlBean> filterAttributeBeans(String devId, ArrayList<ThirdControlBean> thirdControlBeans) {
        List<ThirdControlBean> list = new ArrayList<>();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A devId with no cached DeviceBean yields an empty list, not the unfiltered input.
        if (dev == null) {
            return list;
        }
        for (int i = 0; i < thirdControlBeans.size(); i++) {
            ThirdControlBean bean = thirdControlBeans.get(i);
            // Each bean names one bit of the device attribute mask, and input order is kept.
            // Example: attribute 10 (binary 1010) keeps a bean with sign 1, since 1 << 1 = 2 and
            // 10 & 2 = 2, and drops one with sign 2, since 1 << 2 = 4 and 10 & 4 = 0.
            if ((dev.getAttribute() & (1 << bean.getAttributeSign())) != 0) {
                list.add(bean);
            }
        }
        return list;
    }


}
