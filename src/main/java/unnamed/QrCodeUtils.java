/*
 * Encodes the text into a zxing BitMatrix, copies each module into an int pixel array, and copies
 * that array into a new ARGB bitmap; zxing's failures come out as QrWriterException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成：zxing 的 QRCodeWriter 写出点阵，再画成黑白位图。
 */
public class QrCodeUtils {

    /**
     * @param content        二维码内容（UTF-8）
     * @param widthAndHeight 位图边长，像素
     */
    public static Bitmap encodeAsBitmap(String content, int widthAndHeight) throws QrWriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8, so non-ASCII text is encoded as such.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // zxing also throws IllegalArgumentException, for instance on empty content, so both
            // kinds are wrapped.
            throw new QrWriterException(e);
        }
        // The matrix's own size is used, because zxing returns a larger matrix when the code
        // cannot fit the size asked for.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major: with width 200, point (5, 3) lands at index 605.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
