/*
 * Lets JS capture the current activity's whole window as a PNG in the app cache directory. On the
 * UI thread it draws the decor view into a bitmap, writes the file and passes its absolute path to
 * success. Every failure path instead calls fail with a message, and exactly one of the two
 * callbacks runs.
 */
package com.tuya.smart.panel.reactnative.viewshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileOutputStream;

/**
 * RN 模块 "TYRCTViewShot"：把面板当前画面存成 png（应用缓存目录），回调文件路径
 */
public class TYRCTViewShotModule extends ReactContextBaseJavaModule {

    public TYRCTViewShotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTViewShot";
    }

    @ReactMethod
    public void takeSnapshot(final Callback success, final Callback fail) {
        final Activity activity = getCurrentActivity();
        // Without a foreground activity there is nothing to draw, so the call fails at once.
        if (activity == null) {
            fail.invoke("no activity");
            return;
        }
        // Drawing views must happen on the UI thread, so the work and both callbacks run there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View root = activity.getWindow().getDecorView();
                // Before layout the decor view measures 0, and a zero-sized bitmap cannot be
                // created.
                if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                    fail.invoke("view not laid out");
                    return;
                }
                // ARGB_8888 uses 4 bytes per pixel; a 1080×1920 window needs about 8.3 MB.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // A millisecond timestamp keeps names distinct between calls. Nothing here deletes
                // old shots.
                File file = new File(activity.getCacheDir(), "panel_shot_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    success.invoke(file.getAbsolutePath());
                } catch (Exception e) {
                    fail.invoke(e.getMessage());
                } finally {
                    // Freed in every case once the compression has finished or failed.
                    bitmap.recycle();
                }
            }
        });
    }
}
