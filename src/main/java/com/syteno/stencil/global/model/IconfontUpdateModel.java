/*
 * getIconfontVersion asks the cloud for the current version and url, and a new, non-empty version
 * starts a background thread that downloads the font. The download writes to a .part file beside
 * the target and moves it over the font. Only then does it store the version in preferences, so a
 * failed download is tried again at the next check. onDestroy sets destroyed and ends the request
 * helper; a download already past its first check runs to its end.
 */
package com.syteno.stencil.global.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 检查云端的 iconfont 版本，比本地记下的新就下载到 TYRCTFileUtil 的字体文件，首页列表下次加载时使用
 * (EnvUtils.needUseDownloadIconFont)。
 */
public class IconfontUpdateModel {

    private static final String TAG = "IconfontUpdateModel";
    private static final String KEY_VERSION = "iconfont_version";

    private final IconfontBusiness business = new IconfontBusiness();
    /**
     * volatile because the download thread reads it while onDestroy writes it from another thread.
     */
    private volatile boolean destroyed;

    public IconfontUpdateModel(Context context) {
    }

    public void getIconfontVersion() {
        business.getIconfont(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                L.d(TAG, "iconfont version failed: " + response.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // The check ends without downloading when the result is missing, the version or
                // url is empty, or the version equals the stored one. For example, stored "3" and
                // cloud "3" does nothing.
                if (result == null) {
                    return;
                }
                final String version = result.getString("version");
                final String url = result.getString("url");
                if (TextUtils.isEmpty(version) || TextUtils.isEmpty(url)
                        || version.equals(PreferencesGlobalUtil.getString(KEY_VERSION))) {
                    return;
                }
                // The network and file work run on a separate thread named after TAG, not inside
                // the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(version, url);
                    }
                }, TAG).start();
            }
        });
    }

    private void download(String version, String url) {
        File font = TYRCTFileUtil.getFontsFile();
        if (font == null || destroyed) {
            return;
        }
        // The font file is replaced only after the whole download has landed in the .part file, so
        // a broken transfer never overwrites a working font.
        File part = new File(font.getPath() + ".part");
        // Parent directories are created first, since Files.copy fails when they are missing.
        font.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(part.toPath(), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
            PreferencesGlobalUtil.set(KEY_VERSION, version);
        } catch (IOException e) {
            L.e(TAG, "iconfont download failed: " + e.getMessage());
            // On failure the partial file is removed and the version stays unrecorded.
            part.delete();
        }
    }

    public void onDestroy() {
        destroyed = true;
        business.onDestroy();
    }

    private static class IconfontBusiness extends Business {
        void getIconfont(ResultListener<JSONObject> listener) {
            ApiParams apiParams = new ApiParams("tuya.m.app.iconfont.get", "1.0");
            asyncRequest(apiParams, listener);
        }
    }
}
