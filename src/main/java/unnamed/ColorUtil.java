package unnamed;

import android.view.View;

public class ColorUtil {
    public static String colorToHex(View v, int colorId) {
        int c = v.getResources().getColor(colorId);
        // Masks pick the 8-bit channels, for example 0xFF3366CC gives r=0x33, g=0x66, b=0xCC.
        // Alpha is dropped.
        int r = (c & 16711680) >> 16;
        int g = (c & '\uff00') >> 8;
        int b = c & 255;
        // 每个分量补足两位
        return "#" + String.format("%02x%02x%02x", r, g, b);
    }
}
