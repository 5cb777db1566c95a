/*
 * Builds the update dialogs and hands the download to the system DownloadManager. Confirming the
 * download dialog calls download, which enqueues the package and writes its version, address and
 * download id to the private "app_update" preferences. getDownload reads those values back as an
 * UpdateDO. The install dialog asks the DownloadManager for the file of a given download id and
 * opens it with the package installer. Both dialogs do their own work first and then call the
 * optional listener.
 */
package com.tuya.smart.upgrade;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.syteno.stencil.R;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;

/**
 * The app update's dialogs and its download: a download is handed to the system's download
 * manager and remembered (version, address, id) until a newer version replaces it.
 */
public class UpdateUtil {

    /**
     * Name of the preference file that holds the single remembered download; each download
     * overwrites its three keys.
     */
    private static final String PREFS = "app_update";

    public interface UpdateDownloadDialogListener {
        void onCancel();

        void onSubmit(UpdateBean updateBean);
    }

    public interface UpdateInstallDialogListener {
        void onInstall(UpdateDO updateDO);
    }

    /**
     * Offers the new version; confirming starts its download.
     */
    public static AlertDialog showDonwloadDialog(final Context context, final UpdateBean updateBean,
                                                 final UpdateDownloadDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_new_version, updateBean.getVersion()))
                .setMessage(updateBean.getDesc())
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download is queued before the listener hears of it, so onSubmit runs
                        // with the request already enqueued.
                        download(context, updateBean);
                        if (listener != null) {
                            listener.onSubmit(updateBean);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    /**
     * Offers to install a downloaded version.
     */
    public static AlertDialog showInstallDialog(final Context context, final UpdateDO updateDO,
                                                final UpdateInstallDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_install, updateDO.version))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        // Null when the download with that id hasn't finished or no longer exists;
                        // then no installer opens, but the listener is still told.
                        Uri apk = manager.getUriForDownloadedFile(updateDO.downloadId);
                        if (apk != null) {
                            // The read-permission flag lets the installer open the content URI the
                            // download manager returns, and NEW_TASK lets a non-activity context
                            // start it.
                            context.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(apk, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        if (listener != null) {
                            listener.onInstall(updateDO);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Hands the version's package to the download manager and remembers the download.
     */
    public static UpdateDO download(Context context, UpdateBean updateBean) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The bean's url is the source and its version is the notification title; nothing else
        // about the request is set here.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateBean.getUrl()));
        request.setTitle(updateBean.getVersion());
        // enqueue returns at once with the id the download manager gives this download; the file
        // arrives later.
        long id = manager.enqueue(request);
        UpdateDO updateDO = new UpdateDO(updateBean.getVersion(), updateBean.getUrl(), id);
        // All three keys go into one edit, and apply writes them in the background without
        // blocking the click.
        prefs(context).edit().putString("version", updateDO.version).putString("url", updateDO.url)
                .putLong("downloadId", id).apply();
        return updateDO;
    }

    /**
     * The remembered download, null when there is none.
     */
    public static UpdateDO getDownload(Context context) {
        SharedPreferences prefs = prefs(context);
        String version = prefs.getString("version", null);
        // The version key alone decides whether a download is remembered; when it exists, a
        // missing url or id reads back as null or -1.
        return version == null ? null : new UpdateDO(version, prefs.getString("url", null), prefs.getLong("downloadId", -1));
    }

    private static SharedPreferences prefs(Context context) {
        // Read and written through the application context, so every caller shares the one private
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
