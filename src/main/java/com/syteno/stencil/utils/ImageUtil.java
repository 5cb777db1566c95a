/*
 * Compresses a bitmap to JPEG, lowering the quality by 10 at each step until the output fits a
 * size limit.
 */
package com.syteno.stencil.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Picture helpers.
 */
public class ImageUtil {

    /**
     * The bitmap as JPEG of at most maxKb kilobytes, lowering the quality as far as needed.
     */
    public static byte[] compressImageOnByteArray(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Kilobytes are counted whole, so 2047 bytes count as 1. Quality stops at 10, so at most
        // nine retries run and the result may still exceed maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
