/*
 * Drives an about screen: it loads menu entries from AboutModel into the view, routes each tapped
 * entry by its target string, and runs an app update check. A tap goes from onMenuItemClick
 * through handleMenuTarget to one of five actions: the URL router, the app market, the update
 * check, a build-details toast, or nothing. The update check shows a loading dialog and passes
 * this presenter to ApkUpdateModel as the callback, and the answer arrives in onUpdateChecked.
 * handleMenuTarget and handleMessage share the version tap counter; handleMessage clears it when
 * the delayed message 153 arrives.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.personal.base.model.ApkUpdateModel;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.tuya.smart.personal.base.model.IAboutView;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;

public class AboutPresenter extends BasePresenter implements ApkUpdateModel.UpdateCallback {

    protected final Context context;
    private IAboutModel aboutModel;
    private IAboutView view;
    /**
     * List that onMenuItemClick reads by position; loadMenus or setMenuBeans replaces it, and
     * while it is still null, taps are ignored.
     */
    private ArrayList<MenuBean> menuBeans;
    private ApkUpdateModel apkUpdateModel;
    private Dialog loadingDialog;

    private static final int DELAY_TIME = 1000;
    /**
     * Number of taps on the version entry so far; it goes back to zero when message 153 arrives or
     * after the build details are shown.
     */
    private int versionTapCount = 0;

    public AboutPresenter(Context context, IAboutView view) {
        this.context = context;
        this.view = view;
        // The model gets the same handler that carries message 153.
        aboutModel = new AboutModel(context, mHandler);
        apkUpdateModel = new ApkUpdateModel(context);
    }

    public void setMenuBeans(ArrayList<MenuBean> menuBeans) {
        this.menuBeans = menuBeans;
    }

    public void loadMenus() {
        menuBeans = aboutModel.getMenuList();
        view.updateViewWithAdapter(menuBeans);
    }

    public ArrayList<MenuBean> buildMenus(ServerMenuBean serverMenuBean) {
        // The cast holds because the constructor always assigns an AboutModel.
        ArrayList<MenuBean> menulist = ((AboutModel) aboutModel).buildMenus(serverMenuBean);
        return menulist;
    }

    public void onMenuItemClick(int position) {
        if (menuBeans != null) {
            MenuBean data = menuBeans.get(position);
            IMenuBean serverBean = data.getData();
            // Dividers, and entries without data or a target, are skipped without any feedback.
            if (!data.isDivider() && serverBean != null && serverBean.getTarget() != null) {
                handleMenuTarget(serverBean, data);
            }
        }
    }

    /**
     * Tests the target in a fixed order and returns false only when no branch matched, so a caller
     * can tell whether the target was handled. The route and web branches match by prefix and are
     * case-sensitive, 'checkVersion' and 'version' are compared ignoring case, and 'rate' must
     * match exactly.
     */
    protected boolean handleMenuTarget(IMenuBean serverBean, MenuBean menuBean) {
        String target = serverBean.getTarget();
        L.d("AboutPresenter", "target " + target);
        boolean hasDeal = true;
        if (target.startsWith("syteNo")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menuBean.getTitle());
            UrlRouter.open(context, target, bundle);
        } else if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("file://")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menuBean.getTitle());
            // Web targets also pass the entry's token flag, under the key needTaken.
            bundle.putString("needTaken", menuBean.getData().getNeedToken());
            UrlRouter.open(context, target, bundle);
        } else if (TextUtils.equals(serverBean.getTarget().toLowerCase(), "checkVersion".toLowerCase())) {
            checkVersion();
        } else if (TextUtils.equals(target, "rate")) {
            // If the market cannot be opened, a thank-you toast is shown instead.
            if (!TyCommonUtil.goToMarket(context)) {
                ToastUtil.showShortToast(context, R.string.ty_thanks);
            }
        } else if (TextUtils.equals(serverBean.getTarget().toLowerCase(), "version".toLowerCase())) {
            // Several quick taps on the version item show the build details
            versionTapCount++;
            // Removing the pending reset first means only the gap since the previous tap counts.
            // With taps at 0, 0.5, 1.2 and 1.9 seconds the count reaches 4 and the details show. A
            // gap longer than one second lets 153 fire, and counting starts again from zero.
            mHandler.removeMessages(153);
            if (versionTapCount > 3) {
                String versionMsg = "APP version " + AppContextHolder.getAppConfig().getVersionName() + ";Stencil Lib version 1.11.0;SDK version " + TuyaSmartNetWork.mSdkVersion;
                ToastUtil.showToast(context, versionMsg);
                versionTapCount = 0;
            } else {
                mHandler.sendEmptyMessageDelayed(153, DELAY_TIME);
            }
        } else {
            hasDeal = false;
        }
        return hasDeal;
    }

    private void checkVersion() {
        UmengHelper.event(context, "about_new_version");
        // Cancelling this dialog, whether the user does it or onUpdateChecked does, tears down the
        // update model.
        loadingDialog = LoadingDialogUtil.createProgressDialog(context, context.getString(R.string.checking), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                apkUpdateModel.onDestroy();
            }
        });
        loadingDialog.show();
        // The result comes back in onUpdateChecked.
        apkUpdateModel.checkUpdate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        aboutModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result;
        // Tap timeout elapsed: start counting again
        if (msg.what == 153) {
            versionTapCount = 0;
            result = true;
        } else {
            result = super.handleMessage(msg);
        }
        return result;
    }

    @Override
    public void onUpdateChecked(UpdateDOWrapper wrapper) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // cancel() also fires the cancel listener set in checkVersion, so
            // apkUpdateModel.onDestroy runs here too.
            loadingDialog.cancel();
        }
        // For any status other than the four handled here, the dialog closes and nothing else is
        // shown.
        switch (wrapper.status) {
            case DOWNLOADING:
                ToastUtil.showToast(context, context.getString(R.string.update_downloading, wrapper.updateDO.version));
                break;
            case NONEWVERSION:
                ToastUtil.showToast(context, context.getString(R.string.update_no_new_version));
                break;
            case DOWNLOADED:
                UpdateUtil.showInstallDialog(context, wrapper.updateDO, null);
                break;
            case UNDOWNLOADING: {
                // Declining the download asks the view to refresh its menu list; accepting only
                // shows a toast naming the version being downloaded.
                UpdateUtil.showDonwloadDialog(context, wrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                    @Override
                    public void onCancel() {
                        view.updateMenuList();
                    }

                    @Override
                    public void onSubmit(UpdateBean updateBean) {
                        ToastUtil.showToast(context, context.getString(R.string.update_downloading, updateBean.getVersion()));
                    }
                });
            }
            break;
            default:
                break;
        }
    }
}
