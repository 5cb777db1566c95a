/*
 * A single callback that hands the page the encoded QR bitmap to display.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.graphics.Bitmap;

/**
 * The page that shows the pairing QR code for the device to read.
 */
public interface IQRCodeView {

    void showQRCode(Bitmap bitmap);
}
