/*
 * The camera is held only while the page is in the foreground: onResume opens it and starts a
 * preview into an offscreen texture, and onPause releases it, so each return to the page starts a
 * fresh scan. The decoding flag is what onPreviewFrame checks. Only onResume sets it, and a
 * decoded code or releaseCamera clears it.
 */
package com.tuya.smart.multimedia.qrcode.android;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.R;

import java.io.IOException;

/**
 * 扫码页：打开相机预览，每一帧交给 zxing 解二维码，解出第一个结果就停止解码并交给子类的 dealDecodeMsg。
 * releaseCamera 放开相机，页面不在前台时也放开。
 */
public abstract class CaptureActivity extends BaseActivity implements Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";

    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ty_profile_scan));
        findViewById(R.id.rl_permission_tip).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            if (previewTexture == null) {
                // The preview needs a target before it delivers frames; this texture is never
                // displayed and is kept across resumes.
                previewTexture = new SurfaceTexture(0);
            }
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(this);
            camera.startPreview();
            decoding = true;
        } catch (RuntimeException e) {
            L.e(TAG, "camera not available: " + e.getMessage());
            camera = null;
        } catch (IOException e) {
            L.e(TAG, "camera preview not available: " + e.getMessage());
            releaseCamera();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!decoding || camera == null) {
            return;
        }
        // Frames come in the default NV21 format, whose first width*height bytes are the luminance
        // plane read here; a 640x480 preview uses the first 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return; // no code in this frame
        } finally {
            // The same reader serves every frame, so it is reset after each attempt, hit or miss.
            reader.reset();
        }
        // Cleared before the subclass runs, so frames still queued are skipped and dealDecodeMsg
        // runs at most once per onResume.
        decoding = false;
        L.d(TAG, "decoded");
        dealDecodeMsg(text);
    }

    /**
     * The text of the code found in the camera's frames.
     */
    public abstract void dealDecodeMsg(String data);

    public void releaseCamera() {
        // Cleared first, so a frame that arrives during teardown returns early; once camera is
        // null, further calls do nothing more.
        decoding = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void finishActivity() {
        finish();
    }
}
