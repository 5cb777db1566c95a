/*
 * Opens app pages and sends refresh actions: each method builds a route to a named target,
 * attaches string extras where needed, and executes it through the URL router.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class PageNavigator {
    /**
     * 打开设备配网页面
     */
    public void openAddDevice(Activity mActivity) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "addDevice"));
    }

    public void openGateway(Activity mActivity, String devId) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "smart_gateway").putString("devid", devId));
    }

    /**
     * 跳转未加入家庭的页面
     */
    public void openFamilyAction(Activity mActivity) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity,"familyAction").putString("action", "no_family"));
    }

    /**
     * 发送 mesh 刷新动作
     */
    public void openMeshRefresh(Context context){
        // Refresh actions travel as routes too, with the action name as the extra.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "meshAction").putString("action", "meshRefresh"));
    }

    /**
     * 发送场景界面刷新动作
     */
    public void openSceneUi(){
        // Takes no caller context, so the application context is used.
        UrlRouter.execute(UrlRouter.makeBuilder(AppContextHolder.getAppContext(), "sceneAction").putString("action", "sceneUiUpdate"));
    }

}
