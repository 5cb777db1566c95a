/*
 * Sends the running version name to the version-check API and turns the answer into an
 * UpdateDOWrapper for the callback. On success it compares the offered version with the download
 * UpdateUtil has recorded. When the two match, it asks the system DownloadManager for that
 * download's state. A failure and an empty answer both reach the callback as no new version.
 */
package com.tuya.smart.personal.base.model;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

import unnamed.AppContextHolder;

/**
 * Asks the cloud whether a newer version of the app than the running one is out and tells which:
 * none, one not downloaded yet, one being downloaded or one downloaded. A failed check counts as
 * no newer version.
 */
public class ApkUpdateModel extends Business {

    public interface UpdateCallback {
        void onUpdateChecked(UpdateDOWrapper wrapper);
    }

    /**
     * Needed for UpdateUtil and for looking up the download service; it is kept for the model's
     * lifetime.
     */
    private final Context context;

    public ApkUpdateModel(Context context) {
        this.context = context;
    }

    public void checkUpdate(final UpdateCallback callback) {
        ApiParams params = new ApiParams("tuya.m.app.version.check", "1.0");
        params.putPostData("version", AppContextHolder.getAppConfig().getVersionName());
        // No session required, so the check is sent without a logged-in user.
        params.setSessionRequire(false);
        asyncRequest(params, UpdateBean.class, new Business.ResultListener<UpdateBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UpdateBean bizResult, String apiName) {
                // Gives the same wrapper as a finished check with nothing newer, so callers can't
                // tell the two apart.
                callback.onUpdateChecked(new UpdateDOWrapper(UpdateDOWrapper.Status.NONEWVERSION, null, null));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UpdateBean bizResult, String apiName) {
                // wrap may query DownloadManager, so a small database lookup runs before the
                // callback.
                callback.onUpdateChecked(wrap(bizResult));
            }
        });
    }

    /**
     * Drops the check that is under way (its callback no longer comes); the model can check again.
     */
    @Override
    public void onDestroy() {
        cancelAll();
    }

    private UpdateDOWrapper wrap(UpdateBean latest) {
        // A null body is taken as nothing newer.
        if (latest == null) {
            return new UpdateDOWrapper(UpdateDOWrapper.Status.NONEWVERSION, null, null);
        }
        UpdateDO download = UpdateUtil.getDownload(context);
        // A recorded download of another version doesn't count. For example, a stored older
        // version with a newer offer gives UNDOWNLOADING with the new bean and no download.
        if (download == null || !latest.getVersion().equals(download.version)) {
            return new UpdateDOWrapper(UpdateDOWrapper.Status.UNDOWNLOADING, latest, null);
        }
        // Only reached when the recorded download matches the offered version.
        UpdateDOWrapper.Status status = downloadStatus(download.downloadId);
        if (status == null) {
            // the download is gone (failed or removed): offer it again
            return new UpdateDOWrapper(UpdateDOWrapper.Status.UNDOWNLOADING, latest, null);
        }
        // DOWNLOADED or DOWNLOADING, with both the offer and the recorded download, so the caller
        // also has the download's id.
        return new UpdateDOWrapper(status, latest, download);
    }

    /** DOWNLOADED, DOWNLOADING, or null for a download that failed or is gone. */
    private UpdateDOWrapper.Status downloadStatus(long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Filtered on the one id, so at most one row comes back.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        try {
            // No row means the system no longer has this download.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Pending, running and paused all map to DOWNLOADING; only success and failure get
            // their own result.
            return status == DownloadManager.STATUS_SUCCESSFUL ? UpdateDOWrapper.Status.DOWNLOADED
                    : status == DownloadManager.STATUS_FAILED ? null : UpdateDOWrapper.Status.DOWNLOADING;
        } finally {
            // Closed in finally so the cursor is released on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
