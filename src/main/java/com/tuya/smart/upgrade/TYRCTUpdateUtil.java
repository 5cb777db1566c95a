/*
 * Runs the app's update check for a page and shows the answer on that page. A shared instance
 * holds a weak reference to the page last passed to getInstance, and check asks ApkUpdateModel.
 * The result's status then picks one of three answers: offer the download, offer the install, or
 * show a toast. Call getInstance right before check, because every call to it replaces the page.
 */
package com.tuya.smart.upgrade;

import android.content.Context;

import com.syteno.stencil.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.model.ApkUpdateModel;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

import java.lang.ref.WeakReference;

import unnamed.ToastUtil;

/**
 * Runs where the app's panel runtime can't open a device's panel: the app's own update check (as
 * About's "Check for updates"), whose answer shows on the page that asked.
 */
public class TYRCTUpdateUtil {

    /**
     * One instance for the whole process, created lazily under the class lock.
     */
    private static TYRCTUpdateUtil instance;
    /**
     * Weak, so holding the helper doesn't keep a closed page alive; check does nothing once the
     * page is gone.
     */
    private WeakReference<Context> context;

    public static synchronized TYRCTUpdateUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TYRCTUpdateUtil();
        }
        // Set on every call, not only on creation, so the latest caller's page receives the
        // answer.
        instance.context = new WeakReference<>(context);
        return instance;
    }

    public void check() {
        // Read once into a strong local so the page stays reachable while the callback runs.
        final Context page = context.get();
        if (page == null) {
            return;
        }
        L.d("TYRCTUpdateUtil", "app update check for the panel runtime");
        new ApkUpdateModel(page).checkUpdate(new ApkUpdateModel.UpdateCallback() {
            @Override
            public void onUpdateChecked(UpdateDOWrapper wrapper) {
                // UNDOWNLOADING carries an UpdateBean to offer, while DOWNLOADED and DOWNLOADING
                // carry an UpdateDO. Anything else, NONEWVERSION included, ends in the
                // no-new-version toast.
                switch (wrapper.status) {
                    case UNDOWNLOADING:
                        UpdateUtil.showDonwloadDialog(page, wrapper.getUpdateBean(), null);
                        break;
                    case DOWNLOADED:
                        UpdateUtil.showInstallDialog(page, wrapper.updateDO, null);
                        break;
                    case DOWNLOADING:
                        ToastUtil.showToast(page, page.getString(R.string.update_downloading, wrapper.updateDO.version));
                        break;
                    default:
                        ToastUtil.showToast(page, page.getString(R.string.update_no_new_version));
                        break;
                }
            }
        });
    }
}
